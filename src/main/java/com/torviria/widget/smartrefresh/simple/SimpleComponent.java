/*
 * Wraps a view so it can act as a RefreshHeader, and passes each refresh callback to an inner
 * RefreshHeader when one exists and is not this object. When no inner component is given, it
 * becomes the wrapped view itself if that view implements RefreshHeader. Without an inner
 * component, most callbacks do nothing and return 0 or false, while getSpinnerStyle and
 * onInitialized fall back to the wrapped view's layout params. When wrapper and inner component
 * are of opposite kinds (RefreshHeaderExtension against RefreshHeader2), the constructor mirrors a
 * MatchLayout inner view and onPairChanged moves header/footer states to the inner side. The text
 * and classics-style setters here do nothing.
 */
package com.torviria.widget.smartrefresh.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;
import ui.refresh.RefreshKernel;

import app.effect.callback.PairListener;

import constant.SpinnerStyle;
import constant.EffectNode;

/**
 * 简化组件：包装某个 View，并把回调转发给内部组件
 */
public abstract class SimpleComponent extends RelativeLayout implements RefreshHeader {

    /**
     * Target of every forwarded callback. Each forward also checks that it is not this object,
     * because calling the same method on itself would recurse without end.
     */
    public RefreshHeader innerComponent;
    /**
     * Filled lazily by getSpinnerStyle and then returned as is, so later changes to layout params
     * are not seen. Being public, a value set before the first call replaces the whole lookup.
     */
    public SpinnerStyle cachedSpinnerStyle;
    /**
     * Returned by getView; it is null only after the three-argument constructor, and getView then
     * returns this.
     */
    public View wrappedView;

    /**
     * A wrapped view that implements RefreshHeader becomes its own inner component; any other view
     * leaves forwarding off.
     */
    public SimpleComponent(View wrappedView) {
        this(wrappedView, wrappedView instanceof RefreshHeader ? (RefreshHeader) wrappedView : null);
    }

    public SimpleComponent(View wrappedView, RefreshHeader innerComponent) {
        // Takes its Context from the wrapped view, so wrappedView must be non-null or getContext
        // throws. The view is stored, not added as a child.
        super(wrappedView.getContext(), null, 0);
        this.wrappedView = wrappedView;
        this.innerComponent = innerComponent;
        // When wrapper and inner component are of opposite kinds (the pairing onPairChanged
        // translates) and the inner one uses MatchLayout, its view is mirrored vertically. A null
        // inner component fails both instanceof tests.
        if (this instanceof RefreshHeaderExtension && innerComponent instanceof RefreshHeader2 && innerComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            innerComponent.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader2 && innerComponent instanceof RefreshHeaderExtension && innerComponent.getSpinnerStyle() == SpinnerStyle.MatchLayout) {
            innerComponent.getView().setScaleY(-1);
        }
    }

    /**
     * Leaves all three fields null, so getView returns this and every forwarding method does
     * nothing until the fields are set.
     */
    public SimpleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int onFinish(@NonNull RefreshContent refreshContent, boolean success, boolean animates) {
        // Returns the inner component's result, or 0 when there is nothing to forward to.
        return innerComponent != null && innerComponent != this ? innerComponent.onFinish(refreshContent, success, animates) : 0;
    }

    @Override
    public boolean isSupportHorizontalDrag(boolean canHorizontalDrag) {
        // Without an inner component the answer is false, whatever canHorizontalDrag is.
        return innerComponent != null && innerComponent != this && innerComponent.isSupportHorizontalDrag(canHorizontalDrag);
    }

    @Override
    public boolean equals(Object o) {
        // Two headers also compare equal when they wrap the same view; for example, two
        // SimpleComponents built around one view are equal.
        return super.equals(o) || o instanceof RefreshHeader && getView() == ((RefreshHeader) o).getView();
    }

    /**
     * 样式
     */
    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Lookup order is cache, inner component, RefreshLayoutParams.spinnerStyle, height rule,
        // then DEFAULT; the first hit wins.
        if (cachedSpinnerStyle != null) {
            return cachedSpinnerStyle;
        }
        if (innerComponent != null && innerComponent != this) {
            // This result is not cached, so it follows any change in the inner component.
            return innerComponent.getSpinnerStyle();
        }
        ViewGroup.LayoutParams lp;
        if (wrappedView != null && (lp = wrappedView.getLayoutParams()) instanceof VSmartRefreshLayout.RefreshLayoutParams) {
            // A null spinnerStyle is stored here too, which leaves the cache empty so the height
            // rule below still runs.
            cachedSpinnerStyle = ((VSmartRefreshLayout.RefreshLayoutParams) lp).spinnerStyle;
            if (cachedSpinnerStyle != null) {
                return cachedSpinnerStyle;
            }
        }
        // Only height 0 or MATCH_PARENT enters the search; a fixed height such as 120 px goes
        // straight to DEFAULT.
        if (wrappedView != null && (lp = wrappedView.getLayoutParams()) != null) {
            // Height 0 or MATCH_PARENT picks the first values entry with scale set; if none has
            // it, DEFAULT is used.
            if (lp.height == 0 || lp.height == LayoutParams.MATCH_PARENT) {
                for (SpinnerStyle style : SpinnerStyle.values) {
                    if (style.scale) {
                        return cachedSpinnerStyle = style;
                    }
                }
            }
        }

        // DEFAULT is cached as well, so once it is chosen, setting layout params later has no
        // effect.
        return cachedSpinnerStyle = SpinnerStyle.DEFAULT;
    }

    @NonNull
    @Override
    public View getView() {
        // Falls back to this object when no view was wrapped.
        return wrappedView == null ? this : wrappedView;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        // Colors are dropped when there is no inner component.
        if (innerComponent != null && innerComponent != this) {
            innerComponent.setPrimaryColors(colors);
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        // With an inner component, only it is initialized and this wrapper is not registered with
        // the kernel.
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onInitialized(kernel, height, maxDragHeight);
        } else if (wrappedView != null) {
            ViewGroup.LayoutParams lp = wrappedView.getLayoutParams();
            if (lp instanceof VSmartRefreshLayout.RefreshLayoutParams) {
                // Registers this wrapper, not the wrapped view, together with the layout params'
                // background color. Other layout param types register nothing.
                kernel.setRefreshHeader(this, ((VSmartRefreshLayout.RefreshLayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // This and the following movement and animation callbacks only forward; without an inner
        // component they have no effect.
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshContent refreshContent, int height, int maxDragHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onReleased(refreshContent, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshContent refreshContent, int height, int maxDragHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onStartAnimator(refreshContent, height, maxDragHeight);
        }
    }

    @Override
    public void onPullingDown(float percent, int offset, int footerHeight) {
        if (innerComponent != null && innerComponent != this) {
            innerComponent.onPullingDown(percent, offset, footerHeight);
        }
    }

    @Override
    public boolean isTransformed() {
        // False when there is no inner component.
        return innerComponent != null && innerComponent != this && innerComponent.isTransformed();
    }

    @Override
    public void onPairChanged(@NonNull RefreshContent refreshContent, @NonNull EffectNode oldSpinner, @NonNull EffectNode newSpinner) {
        if (innerComponent != null && innerComponent != this) {
            // 内外组件一个是头一个是尾时，把状态转换成内部组件对应的一侧
            if (this instanceof RefreshHeaderExtension && innerComponent instanceof RefreshHeader2) {
                // Only footer states are changed; header states already match the inner side and
                // pass through unchanged.
                if (oldSpinner.isFooter) {
                    oldSpinner = oldSpinner.toHeader();
                }
                if (newSpinner.isFooter) {
                    newSpinner = newSpinner.toHeader();
                }
            } else if (this instanceof RefreshHeader2 && innerComponent instanceof RefreshHeaderExtension) {
                // Mirror case: header states become footer states for an inner
                // RefreshHeaderExtension.
                if (oldSpinner.isHeader) {
                    oldSpinner = oldSpinner.toFooter();
                }
                if (newSpinner.isHeader) {
                    newSpinner = newSpinner.toFooter();
                }
            }
            PairListener pairListener;
            // innerComponent is assigned without a cast, so RefreshHeader is a subtype of
            // PairListener.
            if ((pairListener = innerComponent) != null) {
                pairListener.onPairChanged(refreshContent, oldSpinner, newSpinner);
            }
        }
    }


    /**
     * This and the following text setters ignore their arguments.
     */
    public void setTextLoading(String loadingStr) {
        return;
    }

    public void setTextPulling(String pullingStr) {
        return;
    }

    public void setTextRelease(String releaseStr) {
        return;
    }

    public void setTextRefreshing(String refreshingStr) {
        return;
    }

    public void setTextFinish(String finishStr) {
        return;
    }

    public void setTextFailed(String failStr) {
        return;
    }

    public void setNoMoreDataText(String noMoreDataText) {
        return;
    }

    public void setNoMoreDataTextAndButton(String noMoreDataText, String noMoreButtonText, View.OnClickListener listener) {
        return;
    }

    @Override
    public void setClassicsStyle(int mStyle) {
        return;
    }
}
