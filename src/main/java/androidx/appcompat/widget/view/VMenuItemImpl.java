/*
 * Adapts one toolbar menu entry to the android.view.MenuItem interface. The entry is backed either
 * by a VMenuItemView built in initVMenuView or by a custom view that initCustomMenuItemView takes
 * from the item info. One of those init methods must run first, because the id, order and group
 * getters read the group and item info that they store. Title and icon setters can switch the
 * display mode through setMenuViewUIMode, which checks the mode against the group, clears
 * whichever of title or icon the new mode does not show, writes the mode back to the item info and
 * passes it to the view. Visibility, action-view and show-as-action changes go to the toolbar's
 * menu layout, which is looked up lazily and only for normal-menu groups.
 */
package androidx.appcompat.widget.view;

import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.breakpoint.VMenuLayoutViewGroup;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuItemInfo;

import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarLottieDrawableUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.annotation.VMenuGroupViewSource;

/**
 * 如欲使用横版布局，请使用setIcon(int iconResId,boolean useLandStyle)方法
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VMenuItemImpl implements MenuItem {
    private final Context mContext;//不为空
    /**
     * Group and item descriptors supplied by whichever init method runs; the id, order and mode
     * getters read them directly, so they must be set before those getters are used.
     */
    private VToolbarMenuGroupInfo mMenuGroupInfo;
    private VToolbarMenuItemInfo mMenuItemInfo;

    /**
     * Created only by initVMenuView; when it is null the item is backed by mCustomMenuItemView,
     * and most state queries fall back to that view.
     */
    private VMenuItemView mVMenuView;//可能为null

    private CharSequence mTitle;//menu的title，此变量使用时，需要判断mMenuView是否为null
    /**
     * Last tint lists handed to the text and icon setters; resetMenuItemTintDefault sets both back
     * to null.
     */
    private ColorStateList mTextTintList = null,mIconTintList = null;
    private PorterDuff.Mode mIconTintMode;
    private Intent mIntent = null;
    /**
     * -1 marks an icon that did not come from a resource: drawable icons, Lottie icons and
     * text-family modes all reset it to -1, and updateIconInfoLandstyle reapplies the icon only
     * when this holds a valid id.
     */
    @DrawableRes
    private int mIconResId = -1;
    private int mMenuItemSource = 0;//菜单项来源
    private String mLottieDrawableFileName = null; // lottie动画文件名称
    /**
     * Remembered so that the one-argument setIcon overloads reuse the last land-style choice.
     */
    private boolean canUseLandStyle;
    private boolean mCheckable;// 是否可勾选
    private boolean mChecked; // 是否被选中
    private boolean mIsActionViewExpanded = false;
    /**
     * Show-as-action flags; setActionView ORs extra bits into this value, and setShowAsAction
     * reports changes to the menu layout.
     */
    private int mShowAsAction = 2;
    /**
     * Last visibility passed to setVisible, used only to detect a real change before relayout and
     * before notifying the menu layout.
     */
    private int mCurrentVisibility = View.VISIBLE;//当前命令的显示状态

    private CharSequence mContentDescription;

    private View mActionView;
    private OnActionExpandListener mOnActionExpandListener;

    private VToolbar vtoolbar;
    /**
     * Menu layout fetched from the toolbar on first need and cached by getMenuLayout.
     */
    private VActionMenuViewInternal mMenuLayout;

    /**
     * View supplied by the item info in initCustomMenuItemView, used in place of mVMenuView for
     * custom items.
     */
    private View mCustomMenuItemView;

    public VMenuItemImpl(Context context) {
        mContext = context;
    }

    /**
     * 初始化菜单项视图
     * */
    public MenuItem initVMenuView(VToolbarMenuGroupInfo groupInfo, VToolbarMenuItemInfo menuItemInfo, VToolbar vtoolbar) {
        // Only the first call takes effect; later calls keep the existing view and info objects.
        if (mVMenuView != null) return this;
        this.vtoolbar = vtoolbar;
        mMenuGroupInfo = groupInfo;
        mMenuItemInfo = menuItemInfo;
        mVMenuView = new VMenuItemView(mContext, vtoolbar, this);
        ColorUtils2.setTag(mVMenuView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        // setTitle runs before the mode is applied and may itself request text mode, which through
        // setMenuViewUIMode can rewrite the mode stored in the item info; the next call then reads
        // that possibly rewritten mode.
        setTitle(menuItemInfo.getTitle());
        // An id already on the view wins; the menu id is used only when the view has none and the
        // id is positive, so ids of 0 or below never reach setId.
        if (mVMenuView.getId() == View.NO_ID && mMenuItemInfo.getMenuId() > 0) {
            mVMenuView.setId(mMenuItemInfo.getMenuId());
        }
        setMenuViewUIMode(menuItemInfo.getMenuViewUIMode());
        return this;
    }

    /** Aligns the item's content: the menu item view's text and icon, or a custom view in its slot. */
    public MenuItem setGravity(int gravity) {
        if (mVMenuView != null) {
            mVMenuView.setGravity(gravity);
        }
        if (mCustomMenuItemView != null) {
            android.view.ViewGroup.LayoutParams params = mCustomMenuItemView.getLayoutParams();
            if (params instanceof android.widget.FrameLayout.LayoutParams) {
                ((android.widget.FrameLayout.LayoutParams) params).gravity = gravity;
                mCustomMenuItemView.setLayoutParams(params);
            } else if (params instanceof android.widget.LinearLayout.LayoutParams) {
                ((android.widget.LinearLayout.LayoutParams) params).gravity = gravity;
                mCustomMenuItemView.setLayoutParams(params);
            }
        }
        return this;
    }

    public MenuItem initCustomMenuItemView(VToolbarMenuGroupInfo groupInfo, VToolbarMenuItemInfo menuItemInfo, VToolbar toolbar) {
        if (mActionView != null) return this;
        this.vtoolbar = toolbar;
        mMenuGroupInfo = groupInfo;
        mMenuItemInfo = menuItemInfo;
        // The custom view comes from the item info and may be null. No VMenuItemView is created on
        // this path, so icon, animation and mode calls that need it change nothing visible, and
        // getMenuViewUIMode reports -1.
        mCustomMenuItemView = menuItemInfo.getCustomView();
        ColorUtils2.setTag(mCustomMenuItemView, R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0, this);
        if (mCustomMenuItemView != null && mCustomMenuItemView.getId() == View.NO_ID && mMenuItemInfo.getMenuId() > 0) {
            mCustomMenuItemView.setId(mMenuItemInfo.getMenuId());
        }
        return this;
    }

    @Override
    public int getItemId() {
        // Reads the item info, so it works only after one of the init methods has run.
        return mMenuItemInfo.getMenuId();
    }

    @Override
    public int getGroupId() {
        // The group's view id serves as the MenuItem group id.
        return mMenuGroupInfo.getGroupViewId();
    }

    @Override
    public int getOrder() {
        return mMenuItemInfo.getOrder();
    }

    public int getGroupOrder() {
        return mMenuGroupInfo.getGroupViewOrder();
    }

    @Override
    @NonNull
    public MenuItem setTitle(CharSequence title) {
        // The mode switch runs before the title is stored: if the requested mode resolves to an
        // icon-family mode, setMenuViewUIMode clears mTitle and the view text, and the assignments
        // below then put the new title back.
        refreshSetMenuUIModeText(title);
        mTitle = title;
        if (mVMenuView != null) {
            mVMenuView.setText(title);
        }
        return this;
    }

    private void refreshSetMenuUIModeText(CharSequence title) {
        // Text-family modes already show the title, so the mode is left unchanged. Otherwise a
        // non-empty title switches the item to mode 4; a null title counts as empty.
        if (MenuViewUIMode.Type.isUIModeTxt(getMenuViewUIMode())) return;//如果是文字或加文字模式时
        // Mode 4 is only a request: setMenuViewUIMode passes it through
        // VToolbarUtils.checkMenuViewUIMode with the group info, which decides the mode actually
        // applied.
        if (!EffectParams.isEmpty(title == null ? null : title.toString()))
            setMenuViewUIMode(4);
    }

    @Override
    @NonNull
    public MenuItem setTitle(int title) {
        // Resolves the string resource through ResourceUtils and then takes the CharSequence path,
        // including its mode switch.
        setTitle(ResourceUtils.getString(mContext, title));
        return this;
    }

    @Override
    public CharSequence getTitle() {
        // The view's text comes first because setMenuViewUIMode can clear it; mTitle is the
        // fallback only when no VMenuItemView exists, as for custom items.
        if ((mVMenuView != null)) return mVMenuView.getText();
        return mTitle;
    }

    @Override
    public CharSequence getContentDescription() {
        return getContentDescriptionCompat();
    }

    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        return setContentDescriptionCompat(contentDescription);
    }

    public CharSequence getContentDescriptionCompat() {
        return mContentDescription;
    }

    public MenuItem setContentDescriptionCompat(CharSequence contentDescription) {
        // Stored here and applied to both the standard and the custom view, so the getter returns
        // this stored value whichever view the item has.
        mContentDescription = contentDescription;
        ColorUtils2.setContentDescription(mVMenuView, mContentDescription);
        ColorUtils2.setContentDescription(mCustomMenuItemView, mContentDescription);
        return this;
    }

    public int getMenuItemSource() {
        return mMenuItemSource;
    }

    public void setMenuItemSource(int itemSource) {
        mMenuItemSource = itemSource;
    }

    @Override
    @NonNull
    public MenuItem setIcon(@DrawableRes int iconResId) {
        mIconResId = iconResId;
        // Reuses the land-style choice from the last icon call.
        return setIcon(mIconResId, canUseLandStyle);
    }

    /*
    设置图标和是否是横版布局
    参数说明：
        int iconResId:资源图标id
        boolean useLandStyle:true,表示图标使用横版布局
    */
    public MenuItem setIcon(@DrawableRes int iconResId, boolean useLandStyle) {
        canUseLandStyle = useLandStyle;
        refreshSetMenuUIModeIcon(ResourceUtils.isValidResId(iconResId));
        // Stored after the mode refresh because a switch to a text-family mode resets mIconResId
        // to -1; assigning it here keeps the new id.
        mIconResId = iconResId;
        // Clearing the Lottie name marks the resource as the current icon source for
        // updateIconInfoLandstyle.
        mLottieDrawableFileName = null;
        if (mVMenuView != null) {
            // Any running icon animation is stopped before the drawable is replaced.
            mVMenuView.stopMenuItemIconAnimation();
            // The resource is resolved through VToolbarSymbolIconUtils rather than loaded
            // directly; without a VMenuItemView only the id and the land-style flag are kept.
            Drawable drawable = VToolbarSymbolIconUtils.get(mContext).getDrawableForId(mContext, iconResId, true);
            mVMenuView.setIcon(drawable);
        }
        return this;
    }

    @Override
    @NonNull
    public MenuItem setIcon(Drawable icon) {
        return setIcon(icon, canUseLandStyle);
    }

    /*
    设置图标drawable和是否是横版布局
    参数说明：
        Drawable drawable:drawable对象
        boolean useLandStyle:true,表示图标使用横版布局
    */
    public MenuItem setIcon(Drawable icon, boolean useLandStyle) {
        canUseLandStyle = useLandStyle;
        refreshSetMenuUIModeIcon(icon);
        // A plain drawable has no resource id or Lottie source, so updateIconInfoLandstyle will
        // not reapply it later.
        mIconResId = -1;
        mLottieDrawableFileName = null;
        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setIcon(icon);
        }
        return this;
    }

    /**
     * Requests icon mode 0 when the item is not already in an icon-family mode and the given
     * source looks usable: null, an empty String and an Integer that is not a valid resource id
     * are ignored, and any other non-null object counts as usable.
     */
    private void refreshSetMenuUIModeIcon(Object icon) {
        if (MenuViewUIMode.Type.isUIModeIcon(getMenuViewUIMode())) return;//如果是图标或加图标模式时
        if (icon != null) {
            boolean iconOK = true;
            if (icon instanceof String && EffectParams.isEmpty((String) icon))
                iconOK = false;
            else if (icon instanceof Integer && !ResourceUtils.isValidResId(EffectParams.toInt(icon, -1)))//非法icon
                iconOK = false;

            if (iconOK)
                setMenuViewUIMode(0);
        }
    }

    /**
     * Sets an animated Lottie icon from a file name; the resource id goes back to -1 so that
     * updateIconInfoLandstyle refreshes the Lottie drawable instead of a resource icon.
     * customIconSize and useLandStyle go straight to the view, which must exist for anything
     * beyond the stored fields to change.
     */
    public MenuItem setIconLottieDrawable(String lottieDrawableFileName, int customIconSize, boolean useLandStyle) {
        canUseLandStyle = useLandStyle;
        refreshSetMenuUIModeIcon(!EffectParams.isEmpty(lottieDrawableFileName));
        mIconResId = -1;
        mLottieDrawableFileName = lottieDrawableFileName;
        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setIconLottieDrawable(mLottieDrawableFileName, customIconSize, useLandStyle);
        }
        return this;
    }

    @Override
    public Drawable getIcon() {
        // Read from the view, so custom items and items not yet set up return null even after
        // setIcon.
        return mVMenuView == null ? null : mVMenuView.getIcon();
    }

    @Override
    public MenuItem setIconTintList(@Nullable ColorStateList iconTintList) {
        return setIconTintListCompat(iconTintList);
    }

    public MenuItem setIconTintListCompat(@Nullable ColorStateList iconTintList) {
        mIconTintList = iconTintList;
        // SRC_IN is the default blend mode when none was chosen, so a tint list set alone is
        // applied with SRC_IN; after resetMenuItemTintDefault clears the mode, the next call here
        // picks SRC_IN again.
        if (mIconTintMode == null) {
            mIconTintMode = PorterDuff.Mode.SRC_IN;
        }
        return setIconTintListCompat(iconTintList, mIconTintMode);
    }

    public MenuItem setIconTintListCompat(@Nullable ColorStateList iconTintList, PorterDuff.Mode iconTintMode) {
        mIconTintList = iconTintList;
        mIconTintMode = iconTintMode;
        if (mVMenuView != null)
            mVMenuView.getIcon();
        // Both values are stored even without a view, but only an existing VMenuItemView receives
        // them.
        if (mVMenuView != null)
            mVMenuView.setIconTint(iconTintList, mIconTintMode);
        return this;
    }

    public ColorStateList getIconTintListCompat() {
        return mIconTintList;
    }

    @Override
    public ColorStateList getIconTintList() {
        return getIconTintListCompat();
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode iconTintMode) {
        return setIconTintModeCompat(iconTintMode);
    }

    public MenuItem setIconTintModeCompat(PorterDuff.Mode iconTintMode) {
        mIconTintMode = iconTintMode;
        // Reapplies the current tint list, which may be null, with the new mode.
        setIconTintListCompat(mIconTintList, iconTintMode);
        return this;
    }

    public PorterDuff.Mode getIconTintModeCompat() {
        return mIconTintMode;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getIconTintModeCompat();
    }

    @Override
    @NonNull
    public MenuItem setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    @NonNull
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return 0;
    }

    @Override
    @NonNull
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return 0;
    }

    @Override
    @NonNull
    public MenuItem setCheckable(boolean checkable) {
        mCheckable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    @NonNull
    public MenuItem setChecked(boolean checked) {
        mChecked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public boolean isEnabled() {
        // State is read from the VMenuItemView when it exists and from the custom view otherwise,
        // while the setters in this group write to both views.
        return (mVMenuView != null) ? ColorUtils2.isEnabled(mVMenuView) : ColorUtils2.isEnabled(mCustomMenuItemView);
    }

    @Override
    @NonNull
    public MenuItem setEnabled(boolean enabled) {
        ColorUtils2.setEnabledState(mVMenuView, enabled);
        ColorUtils2.setEnabledState(mCustomMenuItemView, enabled);
        return this;
    }

    @NonNull
    public MenuItem setSelected(boolean selected) {
        ColorUtils2.setSelected(mVMenuView, selected);
        ColorUtils2.setSelected(mCustomMenuItemView, selected);
        return this;
    }

    @NonNull
    public MenuItem setAlpha(float alpha) {
        // Alpha is clamped to 0..1 before use, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        float clamp = Math.min(Math.max(alpha, 0), 1);
        ColorUtils2.setAlpha(mVMenuView, clamp);
        ColorUtils2.setAlpha(mCustomMenuItemView, clamp);
        return this;
    }

    public boolean isSelected() {
        return (mVMenuView != null) ? ColorUtils2.isSelected(mVMenuView) : ColorUtils2.isSelected(mCustomMenuItemView);
    }

    public float getAlpha() {
        return (mVMenuView != null) ? ColorUtils2.getViewAlpha((View) mVMenuView) : ColorUtils2.getViewAlpha(mCustomMenuItemView);
    }

    @NonNull
    public MenuItem setOnClickListener(@NonNull View.OnClickListener listener) {
        // The listener goes onto the views themselves, both the standard and the custom view.
        ColorUtils2.setOnClickListener(mVMenuView, listener);
        ColorUtils2.setOnClickListener(mCustomMenuItemView, listener);
        return this;
    }

    @Override
    @NonNull
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        return this;
    }

    public VToolbarMenuGroupInfo getMenuGroupInfo() {
        return mMenuGroupInfo;
    }

    public VToolbarMenuItemInfo getMenuItemInfo() {
        return mMenuItemInfo;
    }

    public void setMenuCustomIconSize(int size) {
        if (mVMenuView != null) {
            // Stops any icon animation before the view resizes its icon; custom items are
            // unaffected.
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setMenuCustomIconSize(size);
        }
    }

    public void setMenuViewUIMode(@MenuViewUIMode int menuViewUIMode) {
        // The requested mode is checked against the group, and a glass-effect color mode is
        // derived from the same request; both come from VToolbarUtils.
        int newMenuViewUIMode = VToolbarUtils.checkMenuViewUIMode(getMenuGroupInfo(), menuViewUIMode);
        int curMenuGroupGlassEffectColorMode = VToolbarUtils.checkMenuGroupGlassEffectMode(getMenuGroupInfo(), menuViewUIMode);
        // Text-family modes drop the icon source fields and icon-family modes drop the title; the
        // checks exclude each other, and the text check is made first.
        if (MenuViewUIMode.Type.isUIModeTxt(newMenuViewUIMode)) {
            mIconResId = -1;
            mLottieDrawableFileName = null;
        } else if (MenuViewUIMode.Type.isUIModeIcon(newMenuViewUIMode)) {
            mTitle = null;
            if (mVMenuView != null)
                ColorUtils2.setText(mVMenuView, null);
        }
        // The item info is written only when the applied mode differs from the stored one, so
        // afterwards it holds the applied mode, not the raw request.
        if (newMenuViewUIMode != mMenuItemInfo.getMenuViewUIMode()) {
            mMenuItemInfo.widthMenuViewUIMode(newMenuViewUIMode);
        }
        if (mVMenuView != null) {
            mVMenuView.setCurMenuViewUIMode(newMenuViewUIMode);
            mVMenuView.setMenuGroupViewGlassEffectColorMode(curMenuGroupGlassEffectColorMode);
        }
    }

    @MenuViewUIMode
    public int getMenuViewUIMode() {
        // -1 means there is no VMenuItemView, as for custom items or before initVMenuView; the
        // title and icon refresh helpers pass this value to the mode-family checks.
        return mVMenuView == null ? -1 : mVMenuView.getCurMenuViewUIMode();
    }

    public boolean isRunningMenuItemIconAnimation() {
        return mVMenuView == null ? false : mVMenuView.isRunningMenuItemIconAnimation();
    }

    public MenuItem startMenuItemIconAnimation() {
        if (mVMenuView == null) return this;
        mVMenuView.startMenuItemIconAnimation();
        return this;
    }

    public MenuItem stopMenuItemIconAnimation() {
        if (mVMenuView == null) return this;
        mVMenuView.stopMenuItemIconAnimation();
        return this;
    }

    public MenuItem resetMenuItemTintDefault() {
        if (mVMenuView != null) {
            // Stored tints are cleared only when a view exists, and the view then restores its
            // default tint; refreshMenuItemDefaultTint below does the same refresh but keeps the
            // stored values.
            mIconTintList = mTextTintList = null;
            mIconTintMode = null;
            mVMenuView.refreshDefaultTint();
        }
        return this;
    }

    public MenuItem refreshMenuItemDefaultTint() {
        if (mVMenuView != null) {
            mVMenuView.refreshDefaultTint();
        }
        return this;
    }

    public void updateIconInfoLandstyle(boolean isLandStyle) {
        canUseLandStyle = isLandStyle;
        // The flag is stored before the early return, so later setIcon calls use it even when no
        // view exists yet.
        if (mVMenuView == null) return;
        // A valid resource id sets the current drawable again so the view can apply the new style;
        // otherwise a Lottie file name triggers a Lottie update; with neither, only the flag
        // changes.
        if (ResourceUtils.isValidResId(getIconResId()))
            mVMenuView.setIcon(mVMenuView.getIcon());
        else if (!EffectParams.isEmpty(mLottieDrawableFileName))
            VToolBarLottieDrawableUtils.updateLottieDrawableLandstyle(mVMenuView, getLottieDrawableFileName(), isCanUseLandStyle());
    }

    @Override
    @NonNull
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    public ColorStateList getTextTintListCompat() {
        return mTextTintList;
    }

    public MenuItem setTextTintListCompat(@Nullable ColorStateList textTintList) {
        mTextTintList = textTintList;
        // Only the view receives the tint; the stored value stays available through
        // getTextTintListCompat.
        if (mVMenuView != null)
            mVMenuView.setTextColor(mTextTintList);
        return this;
    }


    @NonNull
    public MenuItem setCustomMenuTintFolllowSystemColor(boolean customMenuTintFolllowSystemColor) {
        if (mVMenuView != null) {
            mVMenuView.setCustomMenuTintFolllowSystemColor(customMenuTintFolllowSystemColor);
        }
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        // Repeat calls with the same flags do nothing; a change reaches the menu layout only when
        // the item belongs to a normal-menu group.
        if (mShowAsAction != actionEnum) {
            mShowAsAction = actionEnum;
            if (getMenuLayout() != null)
                getMenuLayout().onItemActionRequestChanged(this);
        }
    }

    @Override
    @NonNull
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    public int getShowAsAction() {
        return mShowAsAction;
    }

    public VActionMenuViewInternal getMenuLayout() {
        // Returns null for items without group info or whose group is not a normal menu, even if a
        // layout was cached earlier; otherwise the toolbar's menu layout is fetched once and cast
        // to VActionMenuViewInternal.
        if (mMenuGroupInfo == null || !VMenuGroupViewSource.Type.isNormalMenu(mMenuGroupInfo.getGroupViewSource()))//只有普通Menu才需要绑定menuLayout布局
            return null;
        if (mMenuLayout != null) return mMenuLayout;
        mMenuLayout = (VActionMenuViewInternal) vtoolbar.getMenuLayout();
        return mMenuLayout;
    }

    @Override
    @NonNull
    public MenuItem setActionView(@LayoutRes int actionLayoutId) {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout is inflated against a temporary LinearLayout with attachToRoot false, so the
        // view gets LinearLayout layout params without being added to any parent.
        setActionView(inflater.inflate(actionLayoutId, new LinearLayout(mContext), false));
        return this;
    }

    @Override
    @NonNull
    public MenuItem setActionView(View actionView) {
        mActionView = actionView;
        // The view is stored even when there is no menu layout, but the flags and the layout are
        // updated only when one exists.
        if (getMenuLayout() == null)
            return this;
        VToolbarUtils.setSaveFromParentEnableForParent(mActionView, getMenuLayout().isActionViewSaveFromParentEnabled());
        // If the value-1 flag is clear, 0x41 is ORed in; e.g. the default 2 becomes 0x43 (67),
        // while a value that already has it, such as 3, stays as it is.
        if (!EffectParams.hasFlag(mShowAsAction, 1)) mShowAsAction |= 0x41;
        getMenuLayout().onItemActionRequestChanged(this);
        return this;
    }

    @Override
    public View getActionView() {
        return mActionView;
    }

    @Override
    @NonNull
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean collapseActionView() {
        // Collapse reports success when there is nothing to collapse: no action view, not
        // expanded, or no menu layout.
        if(mActionView == null){
            return true;
        }

        if (!isActionViewExpanded()) {
            return true;
        }

        if(getMenuLayout() == null){
            return true;
        }

        // A listener returning false vetoes the collapse, and the method then returns false; with
        // no listener the menu layout collapses the item directly.
        if (mOnActionExpandListener == null || mOnActionExpandListener.onMenuItemActionCollapse(this))
            return getMenuLayout().collapseItemActionView(this);

        return false;
    }

    @Override
    public boolean expandActionView() {
        // Expand returns false whenever it cannot proceed, unlike collapse, which returns true in
        // the matching cases.
        if(!hasCollapsibleActionView()){
            return false;
        }
        if (isActionViewExpanded()) {
            return false;
        }

        if(getMenuLayout() == null){
            return false;
        }

        // As with collapse, a listener returning false stops the expansion before the menu layout
        // is asked.
        if (mOnActionExpandListener == null || mOnActionExpandListener.onMenuItemActionExpand(this))
            return getMenuLayout().expandItemActionView(this);

        return false;
    }

    @Override
    @NonNull
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        mOnActionExpandListener = listener;
        return this;
    }

    public boolean hasCollapsibleActionView() {
       // Any action view counts as collapsible; the show-as-action flags are not consulted.
       return mActionView != null;
    }

    @Override
    public boolean isActionViewExpanded() {
        return mIsActionViewExpanded;
    }

    @UnsupportedAppUsage
    public void setActionViewExpanded(boolean isExpanded) {
        // Without a menu layout the expanded flag is not changed at all.
        if (getMenuLayout() == null) return;
        mIsActionViewExpanded = isExpanded;
        // The flag is copied into the item view's layout params for the two container types it can
        // sit in, and the menu layout is then notified through onItemsChanged(false).
        ViewGroup.LayoutParams layoutParams = getVMenuView().getLayoutParams();
        if (layoutParams instanceof VMenuLayoutViewGroup.LayoutParams) {
            ((VMenuLayoutViewGroup.LayoutParams) layoutParams).mIsActionViewExpanded = isExpanded;
        } else if (layoutParams instanceof VToolbarMenuGroupView.LayoutParams) {
            ((VToolbarMenuGroupView.LayoutParams) layoutParams).mIsActionViewExpanded = isExpanded;
        }
        getMenuLayout().onItemsChanged(false);
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Override
    @NonNull
    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public boolean isVisible() {
        // Visibility comes from the standard view first, then the custom view; an item with
        // neither counts as visible only while its action view is expanded and visible.
        if (mVMenuView != null) return ColorUtils2.isVisible(mVMenuView);
        if (mCustomMenuItemView != null) return ColorUtils2.isVisible(mCustomMenuItemView);
        return isActionViewExpanded() && ColorUtils2.isVisible(getActionView());
    }

    @Override
    @NonNull
    public MenuItem setVisible(boolean visible) {
        // false maps to View.GONE, not INVISIBLE, so a hidden item gives up its space.
        return setVisible(visible ? View.VISIBLE : View.GONE);
    }

    public MenuItem setVisible(int visibility) {
        // The visibility is pushed to the views on every call, but relayout and the menu-layout
        // callback run only when it differs from mCurrentVisibility.
        ColorUtils2.setVisibility(mVMenuView, visibility);
        ColorUtils2.setVisibility(mCustomMenuItemView, visibility);
        if (mCurrentVisibility != visibility) {
            mCurrentVisibility = visibility;
            requestLayout();
            VActionMenuViewInternal menuView = getMenuLayout();
            if (menuView != null){
                menuView.onItemVisibleChanged(mMenuItemInfo.getMenuId(), visibility);
            }
        }
        return this;
    }

    private void requestLayout(){
        // Asks the parent of the attached view, checking the standard view first, to lay out
        // again; nothing happens when neither view has a parent.
        if(mVMenuView != null && mVMenuView.getParent() != null){
            mVMenuView.getParent().requestLayout();
        }else if(mCustomMenuItemView != null && mCustomMenuItemView.getParent() != null){
            mCustomMenuItemView.getParent().requestLayout();
        }
    }

    public View getVMenuView() {
        // The custom view is returned only when no standard view exists, which makes it the view
        // whose layout params setActionViewExpanded updates for custom items.
        return (mVMenuView == null && mCustomMenuItemView != null) ? mCustomMenuItemView : mVMenuView;
    }

    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    @Override
    @NonNull
    public MenuItem setTooltipText(CharSequence tooltipText) {
        return this;
    }

    public String getLottieDrawableFileName() {
        return mLottieDrawableFileName;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public boolean isCanUseLandStyle() {
        return canUseLandStyle;
    }

}
