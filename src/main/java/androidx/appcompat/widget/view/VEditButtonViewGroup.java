/*
 * Wraps a VEditLayoutButton in the shared frame container so a toolbar edit button can switch
 * between a text/icon button, a check box and a progress bar. The base class calls createChildView
 * from ensureChild when the UI mode is 0, and calls getChildViewLayoutPrams to place whichever
 * child is current. Most other methods forward text, icon, colour, size and loading-animation
 * calls to mChildView. Loading starts with startRightButtonLoading, can be checked with
 * isButtonLoading, and ends with stopButtonLoading or with finishButtonLoading, which swaps in new
 * text by animation. Side insets for the check-box and progress modes come from a toolbar-derived
 * rect that is computed once and then cached.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.ViewPropertyUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

/**
 * 框架layout合并VCheckBox内部制作
 *
 * @hide
 */
public class VEditButtonViewGroup extends VToolbarFrameLayoutMergVCheckBox<VEditLayoutButton> {

    @Override
    public VEditLayoutButton createChildView() {
        // This runs inside the base constructor's ensureChild, so only base-class fields such as
        // mContext and mVToolbar are ready here; this subclass's field initializers have not run
        // yet.
        mChildView = new VEditLayoutButton(mContext, null, com.torviria.widget.toolbar.R.attr.vToolBarEditButtonStyle, 0, mVToolbar);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mChildView, layoutParams);
        return mChildView;
    }

    public VEditButtonViewGroup(Context context, VToolbar vToolbar) {
        super(context, vToolbar, com.torviria.widget.toolbar.R.attr.vToolBarEditButtonStyle, 0);
    }

    public void finishButtonLoading(CharSequence text) {
        mChildView.setTextByAnim(text);
    }

    public CharSequence getButtonText() {
        return mChildView.getText();
    }

    @Override
    public FrameLayout.LayoutParams getChildViewLayoutPrams(View view) {
        // Copies the container's own width and height, which initAttr sets before the first
        // ensureChild, so getLayoutParams() must not be null when this is called.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                layoutParams.width, layoutParams.height);
        frameLayoutParams.gravity = Gravity.CENTER;
        // Mode 1 (check box) and mode 2 (progress bar) both inset the child by the cached rect's
        // left and right, applied as start and end margins; any other mode keeps only the centred
        // gravity.
        if (mViewGroupUIMode == 1) {
            // 勾选按钮
            Rect rect = getCurChildPaddingRelative();
            frameLayoutParams.setMarginStart(rect.left);
            frameLayoutParams.setMarginEnd(rect.right);
            return frameLayoutParams;
        } else if (mViewGroupUIMode == 2) {
            // 进度条
            Rect rect = getCurChildPaddingRelative();
            frameLayoutParams.setMarginStart(rect.left);
            frameLayoutParams.setMarginEnd(rect.right);
        }
        return frameLayoutParams;
    }

    /**
     * Cache for getCurChildPaddingRelative. Its null initializer runs after the base constructor,
     * which is harmless because construction happens in mode 0 and never reads it.
     */
    private Rect originPaddingRect = null;

    public Rect getCurChildPaddingRelative() {
        if (originPaddingRect != null) {
            return originPaddingRect;
        }
        // Built on the first call from a copy of the toolbar's rect and reused afterwards, so
        // later changes to the toolbar's value are not picked up.
        originPaddingRect = new Rect(VToolbarUtils.romMergeMenuView_PaddingPx_edit(mVToolbar));
        return originPaddingRect;
    }

    public int getCurChildPaddingStartEndCount() {
        Rect rect = getCurChildPaddingRelative();
        // Total horizontal inset; for example, left 12 and right 16 give 28.
        return rect.left + rect.right;
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft();
    }

    @MenuViewUIMode
    public int getEditBtnViewUIMode() {
        return mChildView.getCurMenuViewUIMode();
    }

    /**
     * 获取加载按钮当前展示的图片
     */
    public Drawable getImageDrawable() {
        if (mChildView == null) {
            return null;
        }
        return ((VEditLayoutButton) mChildView).getImageDrawable();
    }

    public boolean isButtonLoading() {
        return mChildView.isDrawableAnimationRunning();
    }

    public void restartButtonLoading() {
        mChildView.restartDrawableAnimationRunning();
    }

    public void setBtnIcon(int ic) {
        // 根据解析出的资源是否有效决定显示或隐藏
        int resId = VToolBarDefaultIcon.getInternalResource(ic, mContext, mVToolbar.getRomVersion(), ic);
        boolean isLegal = CanvasUtils.isValidResId(resId);
        ViewPropertyUtils.setVisibility(this, isLegal ? View.VISIBLE : View.GONE);
        ViewPropertyUtils.setVisibility(mChildView, isLegal ? View.VISIBLE : View.GONE);
        mChildView.setImageDrawable(ic);
    }

    public void setButtonAppearance(int v) {
        mChildView.setButtonAppearance(v);
    }

    public void setButtonBackground(int resid) {
        mChildView.setButtonBackground(resid);
    }

    public void setButtonIconColor(ColorStateList color) {
        mChildView.setButtonIconColor(color);
    }

    public void setButtonLoadingDrawableWidth(int w) {
        mChildView.setImageDrawableWidth(w);
    }

    public void setButtonStyle(
            int backgroundResId,
            int width,
            int height,
            int startTranslationX,
            int endTranslationX) {
        // button背景
        mChildView.setButtonBackground(backgroundResId);
        // button对其方式
        mChildView.setGravity(Gravity.CENTER);
        mChildView.setPaddingRelative(0, 0, 0, 0);
        // button的宽度设置
        if (width > -1) {
            // Lowers the minimum width so it cannot exceed the requested width. For example, a
            // minimum of 64px and a width of 40dp at density 1 give a minimum of 40px and a width
            // of 40px.
            ViewPropertyUtils.setMinWidth(mChildView, Math.min(mChildView.getMinimumWidth(), DensityUtils.dp2px(width)));
            mChildView.setWidth(DensityUtils.dp2px(width));
        }
        // button的高度设置
        if (height > -1) {
            ViewPropertyUtils.setMinHeight(mChildView, Math.min(mChildView.getMinimumHeight(), DensityUtils.dp2px(height)));
            mChildView.setHeight(DensityUtils.dp2px(height));
        }
        // Both branches write translationX, so when both offsets are set the end offset, applied
        // last, wins. For example, start 8 and end 4 at density 2 end at -8px.
        if (startTranslationX > -1) {
            // 清除起始padding，按偏移量向终点方向平移
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            mChildView.setTranslationX(DensityUtils.dp2px(startTranslationX));
        }
        if (endTranslationX > -1) {
            // 清除末尾padding，按偏移量向起点方向平移
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            mChildView.setTranslationX(-DensityUtils.dp2px(endTranslationX));
        }
    }

    public void setButtonText(CharSequence text, boolean isPaintFew) {
        ViewPropertyUtils.setVisibility(
                mChildView,
                TextUtils.isEmpty(String.valueOf(text)) ? GONE : VISIBLE);
        mChildView.setButtonText(text, isPaintFew);
    }

    public void setButtonTextColor(ColorStateList color, boolean changeButtonState) {
        mChildView.setButtonTextColor(color, changeButtonState);
    }

    public void setChildViewMaxWidth(int width) {
        if (!(mChildView instanceof VEditLayoutButton)) {
            return;
        }
        ViewPropertyUtils.setMaxWidth((VEditLayoutButton) mChildView, width);
    }

    public void setCurMenuViewUIMode(@MenuViewUIMode int curMenuViewUIMode) {
        mChildView.setCurMenuViewUIMode(curMenuViewUIMode);
    }

    public void setEditButtonMarqueeCount(int editButtonMarqueeCount) {
        mChildView.setEditButtonMarqueeCount(editButtonMarqueeCount);
    }

    public void setFontLimitedLevel(int level) {
        if (mChildView == null) {
            return;
        }
        ((VEditLayoutButton) mChildView).setFontLimitedLevel(level);
    }

    public void setRightButtonLoadingDrawableHeight(int h) {
        mChildView.setImageDrawableHeight(h);
    }

    public void startRightButtonLoading(Drawable loadingDrawable) {
        // The loading flag is set first. If the same drawable is already shown, the text is
        // cleared and its animation is restarted instead of setting it again; a matching null
        // drawable returns with only the flag set. A different drawable is swapped in by
        // animation.
        mChildView.setIsStartLoading(true);
        if (mChildView.getImageDrawable() == loadingDrawable) {
            if (loadingDrawable == null) {
                return;
            }
            mChildView.setButtonText("", true);
            restartButtonLoading();
        } else {
            mChildView.setImageDrawableByAnim(loadingDrawable);
        }
    }

    public void stopButtonLoading() {
        mChildView.stopDrawableLoading();
    }
}
