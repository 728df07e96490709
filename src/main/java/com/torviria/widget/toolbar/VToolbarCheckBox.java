/*
 * A checkbox menu item for VToolbar built on VCheckBox. Its frame color comes from a theme
 * resource shared by all instances, and it sizes itself to the menu group's minimum sizes.
 * preLoadCheckFrameColor has to run before construction, because init() reads that shared
 * resource. Clicks always land in this view's own onClick, which calls the caller's listener and
 * then the group item listener, and status changes are forwarded to a single
 * OnCheckTypeChangedListener. Landscape-style sizing follows a flag cached at construction and
 * refreshed on configuration changes.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.menu.IVToolbarGroupViewItem;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MeasureUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;
import com.torviria.widget.toolbar.annotation.VMenuGroupViewSource;

import widget.selection.style.OnStatusChangedListener;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarCheckBox extends VCheckBox implements OnStatusChangedListener, IVToolbarGroupViewItem, View.OnClickListener {
    private static final String TAG = "VToolbarCheckBox";
    protected VToolbar mVToolbar;
    private Context mContext;
    /**
     * Static, so each preLoadCheckFrameColor call changes the resource used by every instance that
     * later runs init() or getCurrentCheckFrameColor.
     */
    private static int menuIconTintResId = 0;
    /**
     * 0 means no custom frame color is set; getCurrentCheckFrameColor relies on this.
     */
    private int mCustomCheckFrameColor = 0;
    private int mCustomCheckBackgroundColor = 0;
    private OnCheckTypeChangedListener mOnCheckTypeChangedListener;
    // 编辑按钮额外的内边距
    private Rect mExtrPadding = new Rect();
    /**
     * Holds the caller's listener, while the view's registered click listener remains this object.
     */
    private View.OnClickListener mOnClickListener;//拦截获取mergeMenu功能点击监听
    /**
     * Chooses between the landscape and normal minimum sizes in onMeasure.
     */
    private boolean canUseLandStyle = false;//是否可以使用land样式

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public static void preLoadCheckFrameColor(VToolbar toolbar) {
        // The colour resource is first resolved for the toolbar's ROM, then passed through
        // ContextUtils.getGlobalThemeResId with the toolbar's global-theme flag. The second result
        // is the one kept.
        menuIconTintResId = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(toolbar, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        menuIconTintResId = ContextUtils.getGlobalThemeResId(toolbar.getContext(), menuIconTintResId, toolbar.isApplyGlobalTheme(),"window_Title_Color_light","color","vivo");
    }

    public VToolbarCheckBox(VToolbar toolbar, Context context) {
        super(context);
        this.mContext = context;
        this.mVToolbar = toolbar;
        init();
        this.setFontLimit(AiosUtils.isAios() ? 3 : 4);
        mExtrPadding.set(VToolbarUtils.romMergeMenuView_PaddingPx_uimodeitem_edit(toolbar));
        canUseLandStyle = mVToolbar.canUseLandStyle();
    }

    public void init() {
        this.setPadding(0,0,0,0);//去掉原来的padding
        this.setGravity(Gravity.CENTER);
        this.setCheckFrameColor(ResourceUtils.getColor(getContext(),menuIconTintResId));
        this.setCheckMultiStatusChangeListener(this);
        // Registers through super.setOnClickListener because the override below only stores a
        // caller's listener. This keeps onClick as the real handler, so the group item listener
        // fires on every click.
        this.setOnClickListenerInternal(this);//拦截用户设置的监听
        ColorUtils2.prepareView(this);
    }

    @Override
    public void onStatusChanged(CompoundButton buttonView, int status) {
        if(LogUtils.isDebug) LogUtils.debug(TAG,"onStatusChanged: status: " + status);
        if(mOnCheckTypeChangedListener != null) mOnCheckTypeChangedListener.onStatusChanged(buttonView,status);
    }

    @Override
    public void onClick(View v) {
        // Either listener may be null. The caller's listener gets the clicked view, and the group
        // listener always gets this checkbox.
        final OnClickListener listener = mergeGetViewClickListener(mOnClickListener);
        if (listener != null) {
            listener.onClick(v);
        }
        final OnClickListener groupItemViewClickListener = getGroupItemViewClickListenenr();
        if (groupItemViewClickListener != null) {
            groupItemViewClickListener.onClick(this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stores the listener instead of registering it, so a caller cannot displace the internal
        // onClick.
        mOnClickListener = mergeSetViewClickListener(l);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the cached flag so the next measure pass uses the matching minimum sizes.
        canUseLandStyle = mVToolbar.canUseLandStyle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int w, h;
        // Inside a toolbar menu group the minimums come from the group's layout params, either the
        // landscape pair or the normal pair. Anywhere else they come from the view's suggested
        // minimums.
        if(getLayoutParams() instanceof VToolbarMenuGroupView.LayoutParams) {
            VToolbarMenuGroupView.LayoutParams layoutParams = (VToolbarMenuGroupView.LayoutParams) getLayoutParams();
            // 编辑按钮加上额外的内边距
            if (VMenuGroupViewSource.Type.isEditBtn(layoutParams.getGroupViewSource())) {
                // Example: a measured width of 40 with left and right extra padding of 6 each
                // becomes 52 before the minimum is resolved.
                width = width + mExtrPadding.left + mExtrPadding.right;
                height = height + mExtrPadding.top + mExtrPadding.bottom;
            }
            w = MeasureUtils.resolveMinSize((canUseLandStyle ? layoutParams.mDefaultMinWidthLandstyle : layoutParams.mDefaultMinWidth), width);
            h = MeasureUtils.resolveMinSize((canUseLandStyle ? layoutParams.mDefaultMinHeightLandstyle : layoutParams.mDefaultMinHeight), height);
        }else {
            int minSuggestedWidth = getSuggestedMinimumWidth();
            int minSuggestedHeight = getSuggestedMinimumHeight();
            w = MeasureUtils.resolveMinSize(minSuggestedWidth, width);
            h = MeasureUtils.resolveMinSize(minSuggestedHeight, height);
        }
        this.setMeasuredDimension(w, h);
    }

    @Override
    public void updateLandStyle(boolean canUseLandStyle) {
        // The argument, not the cached field, chooses the minimum pair. Without menu-group layout
        // params there is nothing to update.
        VToolbarMenuGroupView.LayoutParams layoutParams = getItemViewLayoutParams();
        if(layoutParams == null) return;
        int w = canUseLandStyle ? layoutParams.mDefaultMinWidthLandstyle : layoutParams.mDefaultMinWidth;
        int h = canUseLandStyle ? layoutParams.mDefaultMinHeightLandstyle : layoutParams.mDefaultMinHeight;
        ColorUtils2.setMinSize(this,w,h);
    }

    @Override
    public @VCheckboxSelectType int getVCheckBoxSelectType() {
        return getCurrentCheckMultiStatus();
    }

    public void setVCheckboxCheckMultiStatus(@VCheckboxSelectType int type) {
        // Skips setCheckMultiStatus when the status is already equal, so no status-change callback
        // is produced.
        if(type == getCurrentCheckMultiStatus()) return;
        this.setCheckMultiStatus(type);
    }

    @Override
    public void setVCheckBoxSelectType(@VCheckboxSelectType int type,OnCheckTypeChangedListener changedListener) {
        // The early return comes before the listener is stored. When the type is unchanged, the
        // previously set listener stays in place.
        if(type == getCurrentCheckMultiStatus()) return;
        // Stored before the status changes, so it is already set for any status callback that the
        // change produces.
        setCheckTypeChangedListener(changedListener);
        if(LogUtils.isDebug) LogUtils.debug(TAG,"setVCheckBoxSelectType: selectType: " + type);
        this.setCheckMultiStatus(type);
    }

    @Override
    public int getCurrentCheckFrameColor(int status) {
        // Because 0 marks "unset", a custom frame color of 0 falls back to the shared theme
        // resource.
        if(mCustomCheckFrameColor != 0) return mCustomCheckFrameColor;
        return ResourceUtils.getColor(getContext(),menuIconTintResId);
    }

    @Override
    public void setCustomCheckFrameColor(int customCheckFrameColor) {
        // Turning off system-color following keeps the custom color from being replaced.
        // resetDefColor turns it back on.
        this.setFollowSystemColor(false);
        mCustomCheckFrameColor = customCheckFrameColor;
        setCheckFrameColor(customCheckFrameColor);
    }

    @Override
    public void setCustomCheckBackgroundColor(int color) {
        this.setFollowSystemColor(false);
        mCustomCheckBackgroundColor = color;
        setCheckBackgroundColor(color);
    }

    @Override
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean land) {

    }

    @Override
    public void setButtonViewMaxWidth(int maxWidth) {
        //复选框不限制最大宽度
    }

    @Override
    public void resetDefColor() {
        // Clearing both fields to 0 makes getCurrentCheckFrameColor return to the theme resource.
        mCustomCheckFrameColor = 0;
        mCustomCheckBackgroundColor = 0;
        this.setFollowSystemColor(true);
    }

    @Override
    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public void setOnClickListenerInternal(OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setCheckTypeChangedListener(OnCheckTypeChangedListener onCheckTypeChangedListener) {
        mOnCheckTypeChangedListener = onCheckTypeChangedListener;
    }

    /**
     * Both methods have default bodies, so an implementer overrides only the ones it needs.
     */
    public interface OnCheckTypeChangedListener {

        default void onStatusChanged(CompoundButton buttonView, int status) {

        }

        default long getCheckBoxAnimDelay() {
            return 0;
        }
    }

}
