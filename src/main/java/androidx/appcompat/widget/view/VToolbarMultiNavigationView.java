/*
 * An image button for a toolbar that works in a navigation, menu-item or logo UI mode, chosen
 * through setMultiNavigationUImode. The mode decides which minimum size refreshWidthHeight and
 * updateLandStyle apply. It also decides whether onDraw draws the icon itself, centred inside
 * toIconBounds (menu-item mode), or leaves drawing to ImageButton, and whether the shared
 * CollapseItem scales while the toolbar collapses. Icons arrive through
 * setMultiNavigationIconResId or setMultiNavigationIcon. Every colour callback re-tints from
 * mMulitiNavigationTintResId, which loadVToolbarColorFromAttrs resolves. A click goes first to the
 * listener stored by setOnClickListener and then to the group item listener.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.menu.IVToolbarGroupViewItem;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;
import app.collapse.CollapsingCallback;
import app.counts.FontSymbolHelper;

import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.VToolbarMultiNavUIMode;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

public class VToolbarMultiNavigationView extends ImageButton implements CollapsingCallback, VThemeIconUtils.ISystemColorRom14, IVToolbarGroupViewItem, View.OnClickListener {
    /**
     * Sentinel for "no custom icon size"; isUseCustomIconSize compares mCustomIconSize against it,
     * so any other value overrides the computed sizes.
     */
    private static final int ICON_SIZE_INVALID = Integer.MAX_VALUE;
    private final VToolbar mVToolbar;
    /**
     * Two-element arrays, index 0 width and index 1 height, filled from toolbar defaults in
     * initAttr and read by updateLandStyle and refreshWidthHeight.
     */
    private int[] mDefaultNaviMinWidthHeight = new int[2];
    private int[] mDefaultNaviMinWidthHeightLandstyle = new int[2];
    private int[] mDefaultMenuWidthHeight = new int[2];
    private int[] mDefaultLogoWidthHeight = new int[2];
    private Context mContext;
    /**
     * Shared collapse state: configured in initCollapsedItem and refreshWidthHeight, and read by
     * getRealIconSizeLimited and updateIconWidthHeight.
     */
    private final CollapseItem mCollapsingItem = new CollapseItem();
    /**
     * Icon sizes for portrait, land style and with background, taken in that order from the array
     * initAttr loads.
     */
    private int mIconSize;
    private int mIconSizeLandstyle;
    private int mIconSizeNeedBg;
    /**
     * Only the night bits of uiMode; onConfigurationChanged compares them to detect a day/night
     * switch.
     */
    private int mCurrentUiMode;
    private boolean isCollapsingScaleEnable = true;
    /**
     * Created on first use in updateIconWidthHeight and then reused on every collapse step.
     */
    private Matrix mDrawMatrix = null;

    private Drawable mMultiNavigationIcon;
    private int mMultiNavigationIconResId;
    @VToolbarMultiNavUIMode
    private int mMultiViewUiMode = 0;

    private int mCustomIconSize = ICON_SIZE_INVALID;
    /**
     * Icon bounds used in menu-item mode; refreshIconBounds computes them and onDraw applies them
     * again before each draw.
     */
    private Rect toIconBounds = new Rect();
    private int navBtnDefaultTintCur;
    private int mMulitiNavigationTintResId;

    /**
     * Navigation mode always turns collapse scaling off, whatever isCollapsingScaleEnable says;
     * every other mode follows that flag.
     */
    @Override
    public CollapseItem getCollapsingItem(float lerpRatio, int index) {
        mCollapsingItem.setIndex(index);
        if (VToolbarMultiNavUIMode.Type.isNaviMode(mMultiViewUiMode)) {
            mCollapsingItem.setEnabled(false);
        } else if (VToolbarMultiNavUIMode.Type.isMenuItemMode(mMultiViewUiMode)) {
            mCollapsingItem.setEnabled(isCollapsingScaleEnable);
        } else {
            mCollapsingItem.setEnabled(isCollapsingScaleEnable);
        }
        return mCollapsingItem;
    }

    public VToolbarMultiNavigationView(VToolbar tempVToolbar, Context context) {
        this(tempVToolbar, context, null, R.attr.vToolbarNavigationButtonStyle, 0);
    }

    /**
     * mVToolbar must be assigned before initAttr and initCollapsedItem, because both read the
     * toolbar's defaults.
     */
    public VToolbarMultiNavigationView(VToolbar tempVToolbar, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mVToolbar = tempVToolbar;
        mContext = context;
        Configuration configuration = getResources().getConfiguration();
        mCurrentUiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initAttr();
        initCollapsedItem();
        ColorUtils.setViewType(this, 2);
        // This view registers itself as the real listener through super, so listeners passed to
        // setOnClickListener are stored and chained from onClick rather than replacing it.
        setOnClickListenerInternal(this);
    }

    public CollapseItem getCollapsingItem() {
        return mCollapsingItem;
    }

    /**
     * Fits the drawable into a box of iconSize, keeping its aspect ratio. For example, a 48x24
     * drawable with iconSize 24 becomes 24x12 after the width pass, and the height pass leaves it
     * so; a 24x48 one is shrunk to 12x24 by the height pass, which only runs while the height
     * exceeds iconSize. Square drawables and symbol drawables get the plain iconSize square.
     */
    private Rect configureIconBounds(Drawable drawable) {
        int[] wh = VToolbarUtils.getDrawableWidthHeight(drawable);
        // The target size comes from getRealIconSizeLimited, so a custom size or a collapsing end
        // size takes precedence over the default.
        int iconSize = getRealIconSizeLimited(mVToolbar.getVToolbarInternal().canUseLandStyle());
        Rect mTmpRect = new Rect(0, 0, iconSize, iconSize);
        if (wh[0] == wh[1] || VToolbarSymbolBaseUtils.isSymbolDrawable(drawable)) {
            return mTmpRect;
        }

        // A non-positive dimension in one direction falls back to the full square before scaling.
        if (wh[0] <= 0 || wh[1] <= 0) {
            wh[0] = iconSize;
            wh[1] = iconSize;
        }

        // The width pass also runs when a custom size is set, even if the width already matches
        // it.
        if (wh[0] != iconSize || isUseCustomIconSize()) {
            float mr = (float) iconSize / wh[0];
            wh[0] = iconSize;
            wh[1] = (int) (wh[1] * mr);
        }
        if (wh[1] > iconSize) {
            float mr = (float) iconSize / wh[1];
            wh[1] = iconSize;
            wh[0] = (int) (wh[0] * mr);
        }

        mTmpRect.set(0, 0, wh[0], wh[1]);
        return mTmpRect;
    }

    /**
     * Reads every default size from the toolbar, then colours with refresh=false, so no colour
     * refresh runs during construction.
     */
    private void initAttr() {
        mDefaultNaviMinWidthHeight = VToolbarUtils.romMergeNavigationView_minWidthHeight(mVToolbar);
        mDefaultNaviMinWidthHeightLandstyle = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(mVToolbar);
        mDefaultMenuWidthHeight = VToolbarUtils.romMergeMenuItemView_minWidthHeightPx(mVToolbar);
        int logoWidthHeight = mVToolbar.getLogoWidthHeight();
        mDefaultLogoWidthHeight = new int[]{logoWidthHeight, logoWidthHeight};

        int[] szs = VToolbarUtils.romMergeMenuItemView_iconSize_porland_bg(mVToolbar);
        mIconSize = szs[0];
        mIconSizeLandstyle = szs[1];
        mIconSizeNeedBg = szs[2];
        TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        loadVToolbarColorFromAttrs(a, false);
        a.recycle();
    }

    private void initCollapsedItem() {
        mCollapsingItem.setView(this);
        VToolbarUtils.romMergeExpandedCollapsed_logoview_iconSize(mVToolbar, mCollapsingItem);
        // Width and height are merged into the collapse item only when the toolbar does not use a
        // side navigation icon.
        if (!mVToolbar.isSideNavigationIcon()) {
            VToolbarUtils.romMergeExpandedCollapsed_logoview_widthHeight(mVToolbar, mCollapsingItem);
        }
        mCollapsingItem.setEnabled(isCollapsingScaleEnable);
        mCollapsingItem.setAlignment(0);
    }

    private boolean isUseCustomIconSize() {
        return mCustomIconSize != ICON_SIZE_INVALID;
    }


    /**
     * Runs only in menu-item mode, because onDraw reads toIconBounds only in that mode.
     */
    private void refreshIconBounds(Drawable drawable) {
        if (!VToolbarMultiNavUIMode.Type.isMenuItemMode(mMultiViewUiMode)) {
            return;
        }
        if (drawable != null) {
            int[] mContentWH = VToolbarUtils.getDrawableWidthHeight(drawable);
            toIconBounds.set(0, 0, mContentWH[0], mContentWH[1]);
            Rect calculateBounds = configureIconBounds(drawable);
            toIconBounds.set(calculateBounds);
            drawable.setBounds(toIconBounds);
            invalidate();
        }
    }

    private void refreshIconSize() {
        refreshIconBounds(mMultiNavigationIcon);
    }

    /**
     * Navigation and menu-item modes return after updateLandStyle, so the collapse item is
     * refreshed and applied only for logo and other modes.
     */
    private void refreshWidthHeight() {
        if (VToolbarMultiNavUIMode.Type.isNaviMode(mMultiViewUiMode)) {
            updateLandStyle(mVToolbar.canUseLandStyle());
            return;
        } else if (VToolbarMultiNavUIMode.Type.isMenuItemMode(mMultiViewUiMode)) {
            updateLandStyle(mVToolbar.canUseLandStyle());
            return;
        } else if (VToolbarMultiNavUIMode.Type.isLogoMode(mMultiViewUiMode)) {
            ViewGroup.LayoutParams vp = getLayoutParams();
            // Negative values are MATCH_PARENT or WRAP_CONTENT, so the default logo size is
            // imposed only when no exact size was given.
            if (vp.height < 0 || vp.width < 0) {
                ColorUtils.setMinWidthHeight(this, mDefaultLogoWidthHeight[0], mDefaultLogoWidthHeight[1]);
            }
        }
        mCollapsingItem.setEnabled(isCollapsingScaleEnable);
        VToolbarUtils.romMergeExpandedCollapsed_logoview_iconSize(mVToolbar, mCollapsingItem);
        if (!mVToolbar.isSideNavigationIcon()) {
            VToolbarUtils.romMergeExpandedCollapsed_logoview_widthHeight(mVToolbar, mCollapsingItem);
        }
        CollapseUtils.applyCollapsingItem(this, mCollapsingItem);
    }

    /**
     * Logo mode is never tinted. A custom tint wins; otherwise the system colour is applied only
     * when the icon id maps to an internal default icon and the colour is non-zero.
     */
    private void setIconTintBySystemColor(int systemColor) {
        if (VToolbarMultiNavUIMode.Type.isNaviMode(mMultiViewUiMode) || VToolbarMultiNavUIMode.Type.isMenuItemMode(mMultiViewUiMode)) {
            int resId = VToolBarDefaultIcon.getInternalResource(mMultiNavigationIconResId, mContext, mVToolbar.getRomVersion());
            if (navBtnCustomTint != null) {
                setNavigationIconTintInternal(navBtnCustomTint, PorterDuff.Mode.SRC_IN);
            } else if (ResourceUtils.isValidResId(resId) && systemColor != 0) {
                setNavigationIconTintInternal(VToolbarUtils.text_generateStateListColorsByColor(getContext(), systemColor, 0), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Scales the image matrix evenly by the lerp ratio around the lerp text position; a ratio of
     * 0.8 draws the icon at 80% about that point.
     */
    private void updateIconWidthHeight() {
        float[] scale = new float[]{1f, 1f};
        if (mCollapsingItem != null && mCollapsingItem.getView() != null) {
            if (mDrawMatrix == null) {
                mDrawMatrix = new Matrix();
            }
            float lerpRatio = mCollapsingItem.getLerpRatio();
            scale[0] = lerpRatio;
            scale[1] = lerpRatio;
            float[] lerpTextPosition = mCollapsingItem.getLerpTextPosition();
            mDrawMatrix.setScale(scale[0], scale[1], lerpTextPosition[0], lerpTextPosition[1]);
            setImageMatrix(mDrawMatrix);
        }
    }

    @Override
    public void collapsingOthers(float lerpRatio, int index) {
        updateIconWidthHeight();
    }

    @Override
    public void collapsingPrepare(View view) {
        // Only a TextView whose layout is a VCollapseTextViewLayout is recalculated; any other
        // view is left alone.
        if (view instanceof TextView) {
            final Layout layout = ((TextView) view).getLayout();
            if (layout instanceof VCollapseTextViewLayout) {
                ((VCollapseTextViewLayout) layout).recalculate(true);
            }
        }
    }

    public Drawable getMultiNavigationIcon() {
        return mMultiNavigationIcon;
    }

    public int getMultiNavigationIconResId() {
        return mMultiNavigationIconResId;
    }

    public @VToolbarMultiNavUIMode
    int getMultiNavigationUImode() {
        return mMultiViewUiMode;
    }

    /**
     * Priority is the custom size first, then the collapsing end size rounded (20.6 gives 21),
     * used while the item is enabled and its percent is not -9999, then the land-style or portrait
     * size.
     */
    public int getRealIconSizeLimited(boolean landStyle) {
        if (isUseCustomIconSize()) {
            return mCustomIconSize;
        }
        if (mCollapsingItem.isEnabled() && mCollapsingItem.getPercent() != -9999.0F) {
            return Math.round(mCollapsingItem.getEndSize()[0]);
        }
        return landStyle ? mIconSizeLandstyle : mIconSize;
    }

    @Override
    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    @Override
    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    @Override
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean refresh) {
        // With a null array, one is obtained here and recycled here; an array passed in by the
        // caller is left for the caller to recycle.
        boolean isLocal = a == null;
        if (isLocal) {
            a = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        mMulitiNavigationTintResId = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(mVToolbar, a.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        // The merged tint resource may be swapped for a global-theme resource when the toolbar
        // applies the global theme.
        mMulitiNavigationTintResId = ContextUtils.getGlobalThemeResId(mContext, mMulitiNavigationTintResId, mVToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        if (isLocal) {
            a.recycle();
        }
        if (refresh) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sizes are refreshed here because refreshWidthHeight reads the layout params, which exist
        // once the view is attached.
        refreshWidthHeight();
    }

    private View.OnClickListener mOnClickListener;

    @Override
    public void onClick(View v) {
        // The listener stored by setOnClickListener runs first, then the group item listener,
        // which receives this view rather than v.
        View.OnClickListener l = mergeGetViewClickListener(mOnClickListener);
        if (l != null) {
            l.onClick(v);
        }
        View.OnClickListener localOnClickListener = getGroupItemViewClickListenenr();
        if (localOnClickListener != null) {
            localOnClickListener.onClick(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshWidthHeight();
        // Symbol drawables are rebuilt on every configuration change, for example after a font or
        // density change.
        VToolbarSymbolBaseUtils.refreshSymbolDrawable(mContext, mMultiNavigationIcon, mMultiNavigationIconResId);
        int newCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode != newCurrentUiMode) {
            mCurrentUiMode = newCurrentUiMode;
            // The recolour runs only when the night bits really changed and the toolbar follows
            // configuration changes.
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // In menu-item mode the icon is drawn by hand. The bounds are applied again because
        // ImageView can set its own drawable bounds during layout.
        if (VToolbarMultiNavUIMode.Type.isMenuItemMode(mMultiViewUiMode) && mMultiNavigationIcon != null) {
            mMultiNavigationIcon.setBounds(toIconBounds);
            int sc = canvas.getSaveCount();
            canvas.save();
            if (getCropToPadding()) {
                final int scrollX = mScrollX;
                final int scrollY = mScrollY;
                canvas.clipRect(scrollX + mPaddingLeft,
                        scrollY + mPaddingTop,
                        scrollX + mRight - mLeft - mPaddingRight,
                        scrollY + mBottom - mTop - mPaddingBottom);
            }
            int width = getWidth();
            int height = getHeight();
            // Centres the icon; in a 48x48 view a 24x12 icon gets dx 12 and dy 18. Math.max keeps
            // an oversized icon at the top-left instead of shifting it to a negative offset.
            float dx = Math.max(0, (width - toIconBounds.width()) / 2f);
            float dy = Math.max(0, (height - toIconBounds.height()) / 2f);
            canvas.translate(dx, dy);
            mMultiNavigationIcon.draw(canvas);
            // Restoring to the saved count undoes both the padding clip and the translation.
            canvas.restoreToCount(sc);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        collapsingPrepare(this);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A symbol drawable is invalidated only when the view becomes visible, but the colour is
        // refreshed on every visibility change.
        if (visibility == VISIBLE) {
            VToolbarSymbolBaseUtils.invalidSymbolDrawable(getDrawable());
        }
        if (mVToolbar != null) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    @Override
    public void resetDefColor() {

    }

    @Override
    public void setButtonViewMaxWidth(int maxWidth) {
        ColorUtils.setMaxWidth(this, maxWidth);
    }

    /**
     * The flag is stored so later refreshes apply it again; navigation mode still forces scaling
     * off in getCollapsingItem.
     */
    public void setCollapsingScaleEnable(boolean collapsingScaleEnable) {
        this.isCollapsingScaleEnable = collapsingScaleEnable;
        if (mCollapsingItem == null) {
            return;
        }
        mCollapsingItem.setEnabled(collapsingScaleEnable);
    }

    /**
     * Applies only with a side navigation icon and exactly two values. For {24, 32} the end
     * position is (24, 24) and the start position is (32, 32).
     */
    public void setExpandCollapseSize(int[] size) {
        if (!mVToolbar.isSideNavigationIcon() || size == null || size.length != 2) {
            return;
        }
        mCollapsingItem.setEndPosition(new float[]{size[0], size[0]});
        mCollapsingItem.setStartPosition(new float[]{size[1], size[1]});
    }

    /**
     * 设置菜单 Icon
     */
    public void setMultiNavigationIcon(Drawable drawable) {
        // Bounds are computed from the incoming drawable before it is stored, so toIconBounds
        // already matches it when setImageDrawable triggers a redraw.
        refreshIconBounds(drawable);
        mMultiNavigationIcon = drawable;
        setImageDrawable(mMultiNavigationIcon);
    }

    /**
     * 设置图标id
     */
    public void setMultiNavigationIconResId(int resId) {
        mMultiNavigationIconResId = resId;
        // A symbol drawable is preferred; if FontSymbolHelper rejects it, the plain resource
        // drawable is loaded instead.
        mMultiNavigationIcon = VToolbarSymbolIconUtils.get(getContext()).getSymbolDrawable(mContext, mMultiNavigationIconResId);
        if (!FontSymbolHelper.getInstance().isValidDrawable(mMultiNavigationIcon)) {
            mMultiNavigationIcon = ResourceUtils.getDrawable(mContext, mMultiNavigationIconResId, true);
        }
        setMultiNavigationIcon(mMultiNavigationIcon);
        // 颜色更新
        int internalResource = VToolBarDefaultIcon.getInternalResource(mMultiNavigationIconResId, mContext, mVToolbar.getRomVersion());
        // Colour is refreshed only when the id maps to an internal default icon, since
        // setIconTintBySystemColor tints nothing else with the system colour.
        if (internalResource != 0) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    public void setMultiNavigationUImode(@VToolbarMultiNavUIMode int multiUiMode) {
        // Nothing happens when the mode is unchanged; otherwise sizes are refreshed before the
        // icon bounds.
        if (mMultiViewUiMode == multiUiMode) {
            return;
        }
        mMultiViewUiMode = multiUiMode;
        refreshWidthHeight();
        refreshIconSize();
    }

    @Override
    public void setMyDynamicColor() {
        int color = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.THEME_COLOR_DAY);
        setIconTintBySystemColor(color);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int nightSysColor = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.THEME_COLOR_NIGHT);
        int sysColor;
        navBtnDefaultTintCur = ResourceUtils.getColor(mContext, mMulitiNavigationTintResId);
        // When isAIOSUiEnabled is true the night theme colour is used; otherwise the configured
        // tint colour is used.
        if (mVToolbar.isAIOSUiEnabled())
            sysColor = nightSysColor;
        else
            sysColor = navBtnDefaultTintCur;
        setIconTintBySystemColor(sysColor);
    }

    private ColorStateList navBtnCustomTint;

    public void setNavigationIconTintInternal(ColorStateList stateList, PorterDuff.Mode mode) {
        // Symbol drawables take their colours through FontSymbolHelper and then pick up the
        // current drawable state. Other drawables use the ImageView tint, set only when the list
        // or mode reference differs.
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mMultiNavigationIcon)) {
            FontSymbolHelper.getInstance().setColorStateLists(mMultiNavigationIcon, 0, stateList);
            mMultiNavigationIcon.setState(getDrawableState());
            mMultiNavigationIcon.invalidateSelf();
        } else {
            if (getImageTintList() != stateList) {
                setImageTintList(stateList);
            }
            if (getImageTintMode() != mode) {
                setImageTintMode(mode);
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListener = mergeSetViewClickListener(l);
    }

    public void setOnClickListenerInternal(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * This callback and the three after it ignore their arguments and all tint from the resolved
     * mMulitiNavigationTintResId.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        navBtnDefaultTintCur = ResourceUtils.getColor(mContext, mMulitiNavigationTintResId);
        setIconTintBySystemColor(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        navBtnDefaultTintCur = ResourceUtils.getColor(mContext, mMulitiNavigationTintResId);
        setIconTintBySystemColor(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorRom13AndLess(float eventColorSysDef) {
        navBtnDefaultTintCur = ResourceUtils.getColor(mContext, mMulitiNavigationTintResId);
        setIconTintBySystemColor(navBtnDefaultTintCur);
    }

    @Override
    public void setViewDefaultColor() {
        navBtnDefaultTintCur = ResourceUtils.getColor(mContext, mMulitiNavigationTintResId);
        setIconTintBySystemColor(navBtnDefaultTintCur);
    }

    @Override
    public void updateLandStyle(boolean landStyle) {
        // Without group-item layout params the view is not inside a menu group, so no minimum size
        // is set.
        VToolbarMenuGroupView.LayoutParams layoutParams = getItemViewLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (VToolbarMultiNavUIMode.Type.isNaviMode(mMultiViewUiMode)) {
            // In navigation mode, land style uses the navigation land-style size and portrait uses
            // the menu size; menu-item mode takes the menu size in land style and the navigation
            // size in portrait. Other modes use the layout params' defaults.
            ColorUtils.setMinWidthHeight(this, landStyle ? mDefaultNaviMinWidthHeightLandstyle[0] : mDefaultMenuWidthHeight[0], landStyle ? mDefaultNaviMinWidthHeightLandstyle[1] : mDefaultMenuWidthHeight[1]);
        } else if (VToolbarMultiNavUIMode.Type.isMenuItemMode(mMultiViewUiMode)) {
            ColorUtils.setMinWidthHeight(this, landStyle ? mDefaultMenuWidthHeight[0] : mDefaultNaviMinWidthHeight[0], landStyle ? mDefaultMenuWidthHeight[1] : mDefaultNaviMinWidthHeight[1]);
        } else {
            ColorUtils.setMinWidthHeight(this, landStyle ? layoutParams.mDefaultMinWidthLandstyle : layoutParams.mDefaultMinWidth, landStyle ? layoutParams.mDefaultMinHeightLandstyle : layoutParams.mDefaultMinHeight);
        }
    }
}
