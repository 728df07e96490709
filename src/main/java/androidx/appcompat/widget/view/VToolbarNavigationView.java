/*
 * Hosts the toolbar's navigation button as one image-view child inside a frame layout that also
 * holds a check box from its base class, and keeps that child's icon, tint and minimum size in
 * step with the owning toolbar. The constructor resolves a tint resource and two pairs of minimum
 * sizes. setNavigationIcon loads either a font-symbol drawable or an ordinary drawable into the
 * child, and for a built-in default icon it asks the toolbar helper to refresh colours. Every
 * colour callback routes a ColorStateList through setIconTint, where a tint set through
 * setNavigationIconTint takes priority over the theme tint.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ColorUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import app.counts.FontSymbolHelper;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolbarNavigationView extends VToolbarFrameLayoutMergVCheckBox<VToolbarNavigationBackView> {
    private static final String TAG = "VToolbarNavigationView";
    private final VToolbar mVToolbar;
    /**
     * Last theme tint resolved from navBtnTintResId; it is rebuilt on every colour callback.
     */
    private ColorStateList navBtnDefaultTintCur;
    /**
     * Set only by setNavigationIconTint; once it is non-null, setIconTint uses it and ignores
     * theme tints.
     */
    private ColorStateList navBtnCustomTint;
    /**
     * Colour resource id resolved in loadVToolbarColorFromAttrs and turned into a ColorStateList
     * again by each colour callback.
     */
    private int navBtnTintResId;
    private int navBtnIconRes = 0; //默认为0 无效值
    /**
     * Kept so that a child created later by createChildView gets the same scale type.
     */
    private ImageView.ScaleType navBtnCustomScaleType;
    /**
     * The drawable last placed in the child; setNavigationIconTintInternal checks it to choose
     * between symbol tinting and image-view tinting.
     */
    private Drawable mSymbolDrawable;

    /**
     * Minimum sizes for the normal style and the land-card style, filled once in initAttr and
     * chosen between by updateLandStyleNavigationView.
     */
    private int mDefaultMinWidth = 0;
    private int mDefaultMinHeight = 0;
    private int mDefaultMinWidthLandstyle = 0;
    private int mDefaultMinHeightLandstyle = 0;
    private Context mContext;

    @Override
    public VToolbarNavigationBackView createChildView() {
        VToolbarNavigationBackView mNavBackView = new VToolbarNavigationBackView(getContext(), null, R.attr.vToolbarNavigationButtonStyle, 0);
        mNavBackView.setId(R.id.torviria_vtoolbar_navigation_view_btn_rom14_0);
        // The child starts with no tint list, so colour is applied only through
        // setNavigationIconTintInternal.
        mNavBackView.setImageTintList(null);
        // A scale type that was set before the child existed is applied here.
        if(navBtnCustomScaleType !=null){
            mNavBackView.setScaleType(navBtnCustomScaleType);
        }
        return mNavBackView;
    }

    @SuppressLint("RestrictedApi")
    public VToolbarNavigationView(@NonNull Context context, VToolbar parent) {
        super(context, parent, R.attr.vToolbarNavigationButtonStyle, 0);
        this.mContext = context;
        this.mVToolbar = parent;
        setId(R.id.torviria_vtoolbar_navigation_view_rom14_0);
        // initAttr reads mContext and mVToolbar, so both must be assigned before it runs.
        initAttr();
    }

    @SuppressLint("RestrictedApi")
    private void initAttr() {
        // The array is passed in with refresh false, so loadVToolbarColorFromAttrs neither
        // recycles it nor refreshes colours during construction; it is recycled below.
        final TypedArray a = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        loadVToolbarColorFromAttrs(a, false);
        // Returns a width and height pair for the toolbar's current style.
        int[] mMinWidthHeight = VToolbarUtils.romMergeNavigationView_minWidthHeight(mVToolbar);
        mDefaultMinWidth = mMinWidthHeight[0];
        mDefaultMinHeight = mMinWidthHeight[1];
        a.recycle();
        int[] mMinWidthHeightLand = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(mVToolbar);
        mDefaultMinWidthLandstyle = mMinWidthHeightLand[0];
        mDefaultMinHeightLandstyle = mMinWidthHeightLand[1];
    }

    /**
     * A custom tint always wins. Otherwise the given theme tint is applied only when the current
     * icon maps to a built-in default icon and the tint is non-null, so a developer's own icon
     * with no custom tint stays untinted.
     */
    private void setIconTint(ColorStateList tintList) {
        // 默认图标的颜色设置
        int internalResource = VToolBarDefaultIcon.getInternalResource(navBtnIconRes, mContext, mVToolbar.getRomVersion());
        if (navBtnCustomTint != null) { // 优先使用开发者自定义的颜色
            setNavigationIconTintInternal(navBtnCustomTint, PorterDuff.Mode.SRC_IN);
        } else if (CanvasUtils.isValidResId(internalResource) && tintList != null) { // 是默认的那个图标
            setNavigationIconTintInternal(tintList, PorterDuff.Mode.SRC_IN);
        }
    }

    public void disableNightMode() {
        if (mChildView == null) {
            return;
        }
        // Resets the child's night-mode setting to 0, then reloads the stored icon so its drawable
        // and tint are worked out again.
        DensityUtils2.setNightMode(mChildView, 0);
        // 重新设置图标
        setNavigationIcon(this.navBtnIconRes);
    }

    /**
     * childview的布局参数。无特殊需求不必重载
     */
    @Override
    public FrameLayout.LayoutParams getChildViewLayoutPrams(View child) {
        // The child fills the frame and is centred.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public Drawable getNavigationIcon() {
        if (mChildView == null) {
            return null;
        }
        return mChildView.getDrawable();
    }

    @SuppressLint("RestrictedApi")
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean refresh) {
        // With null input, this method obtains its own TypedArray and recycles it. An array
        // supplied by the caller is left for the caller to recycle.
        boolean isTaOwner = (a == null);
        if (isTaOwner) {
            a = mContext.obtainStyledAttributes(null, R.styleable.VNavigationView, R.attr.vToolbarNavigationButtonStyle, 0);
        }
        // Three steps, each overriding the last: the attribute tint or a default colour, then the
        // style-specific adjustment, then the theme colour when the global theme applies.
        navBtnTintResId = a.getResourceId(R.styleable.VNavigationView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5);
        // rom13.5的开发者定义安卓默认的color
        navBtnTintResId = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(mVToolbar, navBtnTintResId);
        // 获取likemode设置的color
        navBtnTintResId = ContextUtils.getColor(mContext, navBtnTintResId, mVToolbar.isApplyGlobalTheme(), "window_Title_Color_light", "color", "vivo");
        if (isTaOwner) {
            a.recycle();
        }

        // With refresh true, the toolbar helper applies system colours to this view straight away.
        if (refresh) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        // The dynamic colour comes from the neutral accent group, not from navBtnTintResId.
        setIconTint(ColorStateList.valueOf(VThemeIconUtils.getAccentTintColor(mContext, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_TEXT_DAY)));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        navBtnDefaultTintCur = ResourceUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    /**
     * 设置导航图标
     *
     * @param btnIconRes 导航图标资源id
     */
    public void setNavigationIcon(@DrawableRes final int btnIconRes) {
        // Cleared first so that an invalid id or a missing child leaves no stale symbol drawable
        // for the tint path. The id is still stored for later reloads.
        mSymbolDrawable = null;
        this.navBtnIconRes = btnIconRes;
        if (mChildView == null || !CanvasUtils.isValidResId(btnIconRes)) {
            return;
        }
        // Tries a font-symbol drawable first; if the result is not a symbol drawable, it falls
        // back to the ordinary drawable for the same resource.
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mSymbolDrawable = VToolbarSymbolIconUtils.get(mContext).getSymbolDrawable(mContext, btnIconRes))) {
        } else {
            mSymbolDrawable = CanvasUtils.getDrawable(mContext, btnIconRes);
        }
        mChildView.setImageDrawable(mSymbolDrawable);
        // Only built-in default icons trigger a colour refresh, so the theme tint reaches the new
        // drawable; other icons keep the tint they already have.
        int internalResource = VToolBarDefaultIcon.getInternalResource(this.navBtnIconRes, mContext, mVToolbar.getRomVersion());
        if (internalResource != 0) {
            VToolbarUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    public void setNavigationIconScaleType(ImageView.ScaleType scaleType) {
        // Stored even when there is no child yet, so createChildView can apply it later.
        navBtnCustomScaleType = scaleType;
        if (mChildView == null) {
            return;
        }
        mChildView.setScaleType(scaleType);
    }

    public void setNavigationIconTint(ColorStateList tint, PorterDuff.Mode tintMode) {
        // Stored as an override, so later theme colour callbacks reapply this tint, though with
        // SRC_IN rather than the mode passed here.
        navBtnCustomTint = tint;
        setNavigationIconTintInternal(navBtnCustomTint, tintMode);
    }

    public void setNavigationIconTintInternal(ColorStateList tint, PorterDuff.Mode tintMode) {
        if (mChildView == null) {
            return;
        }
        // A symbol drawable is coloured on the drawable itself. Its state is then synced with the
        // child's drawable state and it is invalidated so the state-dependent colour shows.
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mSymbolDrawable)) {
            FontSymbolHelper.getInstance().setColorStateLists(mSymbolDrawable, 0, tint);
            mSymbolDrawable.setState(mChildView.getDrawableState());
            mSymbolDrawable.invalidateSelf();
        } else {
            // 值未变化时不重复设置
            if (mChildView.getImageTintList() != tint) {
                mChildView.setImageTintList(tint);
            }
            if (mChildView.getImageTintMode() != tintMode) {
                mChildView.setImageTintMode(tintMode);
            }
        }
    }

    /**
     * 更新图标颜色
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] systemColor) {
        // This callback and the three after it ignore their argument and reload the tint from
        // navBtnTintResId.
        navBtnDefaultTintCur = ResourceUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColor) {
        navBtnDefaultTintCur = ResourceUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setSystemColorRom13AndLess(float alpha) {
        navBtnDefaultTintCur = ResourceUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @Override
    public void setViewDefaultColor() {
        navBtnDefaultTintCur = ResourceUtils.getColorStateList(mContext, navBtnTintResId);
        setIconTint(navBtnDefaultTintCur);
    }

    @SuppressLint("RestrictedApi")
    public void updateLandStyleNavigationView(boolean isLandCardOpen) {
        // Picks the land-style pair when the card is open, then copies this view's resulting
        // minimums to the check box and the child so all three match.
        ColorUtils.setMinWidthHeight(this, isLandCardOpen ? mDefaultMinWidthLandstyle : mDefaultMinWidth, isLandCardOpen ? mDefaultMinHeightLandstyle : mDefaultMinHeight);
        ColorUtils.setMinWidthHeight(mVCheckBox, this.getMinimumWidth(), this.getMinimumHeight());
        ColorUtils.setMinWidthHeight(mChildView, this.getMinimumWidth(), this.getMinimumHeight());
    }
}
