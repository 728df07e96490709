/*
 * Default methods for a toolbar menu group item view that keep its state in the LayoutParams from
 * VToolbarUtils.getItemViewLayoutParams. The param-based accessors do nothing, or return null, 0
 * or -1, when the implementor is not a View or has no such params. setViewGroupUIMode changes what
 * the item shows: it stores the new mode, and ensureChild then builds or reuses the button,
 * progress bar or checkbox for that mode. ensureChild applies the colors recorded earlier by the
 * setCustomCheck*Color setters and attaches the child, sized by getChildViewLayoutPrams. Click
 * listeners are wrapped by VToolbarChildViewWrapClickListener before they are stored in the
 * params.
 */
package androidx.appcompat.widget.view.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.view.VToolbarProgressbar;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView.LayoutParams;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarCheckBox.OnCheckTypeChangedListener;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;
import com.torviria.widget.toolbar.annotation.VMenuGroupItemViewMode;
import com.torviria.widget.toolbar.annotation.VMenuGroupViewSource.Type;

public interface IVToolbarGroupViewItem {

    /**
     * 更新横竖屏风格
     *
     * @param isLandStyle 是否使用横屏风格
     */
    void updateLandStyle(boolean isLandStyle);

    /**
     * 重设颜色
     */
    void resetDefColor();

    void setButtonViewMaxWidth(int margLeft);

    /**
     * 获取选中框控件
     *
     * @return child
     */
    default View getVCheckBox() {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return null;
        }
        return layoutParams.getVCheckBox();
    }

    /**
     * 获取按钮控件
     *
     * @return child
     */
    default View getBtnView() {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return null;
        }
        return layoutParams.getButtonView();
    }

    /**
     * 获取进度条控件
     *
     * @return child
     */
    default View getVProgressBar() {
        LayoutParams itemViewLayoutParams = getItemViewLayoutParams();
        if (itemViewLayoutParams == null) {
            return null;
        }
        return itemViewLayoutParams.getVProgressBar();
    }

    /**
     * 设置自定义选中框颜色，保存在布局参数中，创建选中框时会应用.
     *
     * @param checkFrameColor 或者 0
     * @see #setVCheckBoxSelectType
     */
    default void setCustomCheckFrameColor(@ColorInt int checkFrameColor) {
        // This only records the color in the params. It reaches the checkbox the next time
        // ensureChild runs in mode 5, and a stored 0 is skipped there, so the checkbox keeps its
        // own color.
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.setCustomCheckFrameColor(checkFrameColor);
    }

    /**
     * 设置checkbox选中后的背景色
     *
     * @param checkBackgroundColor 或者 0
     * @see #setVCheckBoxSelectType
     */
    default void setCustomCheckBackgroundColor(@ColorInt int checkBackgroundColor) {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.setCustomCheckBackgroundColor(checkBackgroundColor);
    }

    /**
     * 获取显示组类型
     *
     * @return 显示组类型，没有布局参数时为 0
     */
    default int getViewGroupUIMode() {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return 0;
        }
        return layoutParams.getViewGroupUIMode();
    }

    /**
     * 设置真实显示类型，并更新对应的子控件.
     *
     * @param viewGroupUIMode 显示类型
     */
    default void setViewGroupUIMode(int viewGroupUIMode) {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Returning early when the mode is unchanged stops ensureChild from running again and
        // re-attaching a child for the same mode.
        if (layoutParams.mViewGroupUIMode == viewGroupUIMode) {
            return;
        }
        int itemId = ((View) this).getId();
        // The mode must be stored before ensureChild runs, because ensureChild chooses which child
        // to build by reading mViewGroupUIMode back from these params. The item id read above is
        // then passed with the returned child to ColorUtils2.setViewId.
        layoutParams.mViewGroupUIMode = viewGroupUIMode;
        ColorUtils2.setViewId(ensureChild(), itemId);
    }

    /**
     * 设置checkbox的选中类型
     *
     * @param selectType 选中类型
     * @param listener   状态改变监听器，可以为空
     */
    default void setVCheckBoxSelectType(@VCheckboxSelectType int selectType, @Nullable VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.setVCheckBoxSelectType(selectType, listener);
    }

    /**
     * 选中框设置状态改变监听器.
     *
     * @param listener 状态改变监听器
     */
    default void setVCheckTypeChangedListener(VToolbarCheckBox.OnCheckTypeChangedListener listener) {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.setVCheckTypeChangedListener(listener);
    }

    /**
     * 获取选中框类型
     *
     * @return 选中框类型，没有选中框时为 -1
     * @see #setVCheckBoxSelectType
     */
    default @VCheckboxSelectType int getVCheckBoxSelectType() {
        View vCheckBox = getVCheckBox();
        // The instanceof test covers both a null checkbox and a view of another type, and both
        // give -1.
        if (!(vCheckBox instanceof VToolbarCheckBox)) {
            return -1;
        } else {
            return ((VToolbarCheckBox) vCheckBox).getVCheckBoxSelectType();
        }
    }

    @UiThread
    void loadVToolbarColorFromAttrs(TypedArray a, boolean useTheme);

    /**
     * @description: 获取item的监听器，没有布局参数时返回传入的监听器
     * @param: listener
     * @return: android.view.View.OnClickListener
     */
    default OnClickListener mergeGetViewClickListener(View.OnClickListener listener) {
        // When params exist, the stored wrapped listener is returned and the argument is not used.
        // The argument comes back only when there are no params.
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return listener;
        }
        return layoutParams.mOnClickListener;
    }

    /**
     * @description: 重新给item设置监听器，返回包装后的监听器
     * @param: listener
     * @return: android.view.View.OnClickListener
     */
    default OnClickListener mergeSetViewClickListener(View.OnClickListener listener) {
        // Wrapping happens before the params check, so callers get the wrapper in both cases. A
        // null listener comes back as null, and a listener that is already wrapped comes back
        // unchanged.
        OnClickListener mOnClickListener = VToolbarChildViewWrapClickListener.getWrapListener(getVToolbar(), listener);
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return mOnClickListener;
        }
        // It is stored here so that mergeGetViewClickListener can return it later.
        layoutParams.mOnClickListener = mOnClickListener;
        return mOnClickListener;
    }

    /**
     * This reads the separate group item listener field, not the one written by
     * mergeSetViewClickListener. It returns null when there are no params.
     */
    default OnClickListener getGroupItemViewClickListenenr() {
        LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return null;
        }
        return layoutParams.mGroupItemViewOnClickListener;
    }

    /**
     * 获取item的布局参数
     *
     * @return LayoutParams
     */
    default LayoutParams getItemViewLayoutParams() {
        // An implementor that is not a View has no item params, so the param-based defaults become
        // no-ops that return null, 0 or -1.
        if (!(this instanceof View)) {
            return null;
        }
        return VToolbarUtils.getItemViewLayoutParams((View) this);
    }

    /**
     * This is called only from setViewGroupUIMode, after that method's null check, so the params
     * are used here without a check. Mode 0 reuses the existing button view, mode 6 keeps or
     * creates the progress bar, and mode 5 keeps or creates the checkbox. Any other mode leaves
     * child null, which makes getChildViewLayoutPrams return null as well.
     */
    private View ensureChild() {
        VToolbar vToolbar = getVToolbar();
        Context context = vToolbar.getContext();
        View me = (View) this;
        LayoutParams layoutParams = VToolbarUtils.getItemViewLayoutParams(me);
        View child = null;
        int mViewGroupUIMode = layoutParams.mViewGroupUIMode;
        if (mViewGroupUIMode == 0) {
            child = layoutParams.mButtonView;
        } else if (mViewGroupUIMode == 6) {
            // The view is created on first use, or when the field holds a view of another type.
            // After that it is reused, so switching modes back and forth keeps the same instance.
            if (! (layoutParams.mVProgressBar instanceof VProgressBar)) {
                layoutParams.mVProgressBar = new VToolbarProgressbar(vToolbar, context);
            }
            child = layoutParams.mVProgressBar;
        } else if (mViewGroupUIMode == 5) {
            if (!(layoutParams.mVCheckBox instanceof VToolbarCheckBox)) {
                VToolbarCheckBox.preLoadCheckFrameColor(vToolbar);
                VToolbarCheckBox newCheckBox = new VToolbarCheckBox(vToolbar, context);
                layoutParams.mVCheckBox = newCheckBox;
                // This listener is installed once for each new checkbox. It reads
                // mVCheckTypeChangedListener from the params each time it is called, so a listener
                // set later through setVCheckTypeChangedListener takes effect without reinstalling
                // this one.
                newCheckBox.setCheckTypeChangedListener(new OnCheckTypeChangedListener() {
                    @Override
                    public long getCheckBoxAnimDelay() {
                        if (layoutParams.mVCheckTypeChangedListener != null) {
                            return layoutParams.mVCheckTypeChangedListener.getCheckBoxAnimDelay();
                        }
                        // When no user listener is set, the delay falls back to 150.
                        return 150L;
                    }

                    @Override
                    public void onStatusChanged(CompoundButton v, int checkType) {
                        // The params are looked up from the view v that is passed in, not from the
                        // captured item params. The callback is dropped once the mode is no longer
                        // 5, so a checkbox left behind after a mode change does not report.
                        LayoutParams itemViewLayoutParams = VToolbarUtils.getItemViewLayoutParams((View) v);
                        OnCheckTypeChangedListener l = itemViewLayoutParams.mVCheckTypeChangedListener;
                        if (l == null) {
                            return;
                        }
                        if (itemViewLayoutParams.mViewGroupUIMode != 5) {
                            return;
                        }
                        l.onStatusChanged(v, checkType);
                    }
                });
            }
            child = layoutParams.mVCheckBox;

            // 特殊处理 vcheckbox
            VToolbarCheckBox vCheckBox = ((VToolbarCheckBox) child);
            vCheckBox.setGravity(Gravity.CENTER);
            vCheckBox.requestLayout();
            vCheckBox.updateLandStyle(vToolbar.canUseLandStyle());
            @ColorInt
            int mCustomCheckFrameColor = layoutParams.mCustomCheckFrameColor;
            if (mCustomCheckFrameColor != 0) {
                vCheckBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
            }
            @ColorInt
            int mCustomCheckBackgroundColor = layoutParams.mCustomCheckBackgroundColor;
            if (mCustomCheckBackgroundColor != 0) {
                vCheckBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
            }
        }
        // The adjusted params and the child are passed, together with the item's parent, to
        // ColorUtils2.attachChild.
        LayoutParams childViewLayoutPrams = getChildViewLayoutPrams(me, child);
        ColorUtils2.attachChild(me.getParent(), me, child, childViewLayoutPrams);
        return child;
    }

    /**
     * 根据显示类型更新child的尺寸与边距
     *
     * @param me    item
     * @param child 子控件
     */
    default LayoutParams getChildViewLayoutPrams(View me, @Nullable View child) {
        if (child == null) {
            return null;
        }
        VToolbar vToolbar = getVToolbar();
        // The cast assumes the item's params are the menu group view's LayoutParams type. When the
        // params are missing, a WRAP_CONTENT object is created and returned to the caller, but it
        // is not set on me here.
        LayoutParams layoutParams = (LayoutParams) me.getLayoutParams();// 没有的话，新建 WRAP_CONTENT 的参数
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        // Edit-button items are sized by mode. Checkbox mode gets a minimum size from
        // getMinWidthHeightLandStyle, and progress bar mode also gets horizontal padding from
        // romMergeMenuView_PaddingPx_edit. Other modes get zero start and end margins and a
        // WRAP_CONTENT size. Non-edit items only have their start and end margins cleared.
        boolean isEditBtn = Type.isEditBtn(layoutParams.getGroupViewSource());
        boolean isVCheckBox = VMenuGroupItemViewMode.Type.isViewGropUIModeVCheckBox(layoutParams.mViewGroupUIMode);
        boolean isProgressBar = VMenuGroupItemViewMode.Type.isViewGropUIModeProgressBar(layoutParams.mViewGroupUIMode);
        if (isEditBtn) {
            if (isVCheckBox) {
                // Index 0 is passed as the minimum width and index 1 as the minimum height,
                // following the argument order of setMinWidthHeight.
                int[] mergeSelectViewHeightContainerWidth = layoutParams.getMinWidthHeightLandStyle();
                ColorUtils2.setMinWidthHeight(child, mergeSelectViewHeightContainerWidth[0], mergeSelectViewHeightContainerWidth[1]);
            } else if (isProgressBar) {
                Rect mergeSelectViewHeightContainerWidth2 = VToolbarUtils.romMergeMenuView_PaddingPx_edit(vToolbar);
                ColorUtils2.setHorizontalPadding(child, mergeSelectViewHeightContainerWidth2.left, mergeSelectViewHeightContainerWidth2.right);
                int[] mergeSelectViewHeightContainerWidth = layoutParams.getMinWidthHeightLandStyle();
                ColorUtils2.setMinWidthHeight(child, mergeSelectViewHeightContainerWidth[0], mergeSelectViewHeightContainerWidth[1]);
            } else {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        } else {
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(0);
        }
        return layoutParams;
    }

    /**
     * This supplies the toolbar used for the context, land style, padding and click wrapping.
     * ensureChild calls getContext on it directly.
     */
    VToolbar getVToolbar();

}
