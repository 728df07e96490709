/*
 * Arranges one toolbar group's menu item views in a single horizontal row and draws the group's
 * rounded glass, layer and fallback background behind them. onMeasure measures children into a
 * shared ProcessWidthOverflowInfo, and onLayout places the visible children from the start edge,
 * mirrored in RTL, centered vertically. The processWidthOverflow_* methods adjust the same info
 * object's baseWidthUsed in steps, and hide or restore children so the row fits the width it is
 * given. The mLastDimenStartEnd_* fields remember the padding and margin already folded into that
 * width, so later steps replace them instead of adding them twice. Expanding an action view
 * inserts it as a child and moves flagged siblings into mHiddenViews until it collapses. The
 * liquid, MiroZo and fusion delegates are built on attach and released on detach, and
 * dispatchTouchEvent feeds them touch events when their gates allow.
 */
package androidx.appcompat.widget.view.itemviewgroup;

import app.solmevik.AnimationStyle;
import app.solmevik.StylePresets;
import app.tornevan.ShadowEffectDelegate;
import app.norsania.NorsaNiaRegistry;
import app.norsania.LiquidFusionDelegate;
import app.liquid.LiquidDelegate;
import app.liquid.PopupMotionConfig;
import colormode.GlassColorModes;
import liquid.ChildLiquidController;
import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassPreset;
import menu.actionview.ActionViewAnimator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.material.VToolbarMaterialInfo;
import androidx.appcompat.widget.material.VToolbarMaterialUtils;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;
import androidx.appcompat.widget.view.VToolbarMultiNavigationView;
import androidx.appcompat.widget.view.info.ProcessWidthOverflowInfo;
import androidx.appcompat.widget.view.menu.IActionViewContainer;
import androidx.appcompat.widget.view.menu.IVToolbarGroupViewItem;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.uidesign.transition.ViewNorsaNia;
import com.torviria.uidesign.transition.GlassParams;
import com.torviria.uidesign.transition.NorsaNia;
import com.torviria.uidesign.transition.TransitionTargetProvider;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VEditLayoutButton;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;
import com.torviria.widget.toolbar.annotation.VMenuGroupViewSource;
import com.torviria.widget.toolbar.annotation.VMenuItemIdOrder;
import com.torviria.widget.toolbar.annotation.VMenuItemKeepShowState;
import com.torviria.widget.toolbar.annotation.VMenuItemViewSource;
import com.torviria.widget.toolbar.annotation.VMenuItemViewType;
import com.torviria.widget.toolbar.annotation.VToolbarMenuGroupViewMeasureMode;
import com.torviria.widget.toolbar.fusion.VToolbarMenuFusionHelper;
import com.torviria.widget.toolbar.listener.VToolbarDefaultPopwindowShowHideListener;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener of every child added through addMenuItemView or addTitleLayout and
 * forwards those clicks to the toolbar's group listener. It also serves as the action-view
 * container, receives system-color and glass-result callbacks, and supplies a transition target
 * through provide().
 */
public class VToolbarMenuGroupView extends ViewGroup implements View.OnClickListener, IActionViewContainer, VThemeIconUtils.ISystemColorRom14, GlassCallback, TransitionTargetProvider {
    private static final String TAG = "VToolbarMenuGroupView";
    /**
     * Holds -1 until getActionViewMinWidth first reads the dimension resource; after that it keeps
     * the cached pixel size.
     */
    private int mActionViewMinWidth;
    protected Context mContext;
    private VMenuItemImpl mCurrentExpandedItem;
    /**
     * Portrait minimum sizes taken from the toolbar in the constructor; copyParentParams stamps
     * them onto every LayoutParams this group creates.
     */
    private int mDefaultMinWidth, mDefaultMinHeight;
    /**
     * Land-style minimum sizes; LayoutParams.getMinWidthHeightLandStyle picks these or the
     * portrait pair based on the toolbar's canUseLandStyle.
     */
    private int mDefaultMinWidthLandstyle, mDefaultMinHeightLandstyle;
    /**
     * Fade animators for children that removeChildrenForExpandedActionView took out while an
     * action view is expanded; addChildrenForCollapsedActionView finishes them and empties the
     * list.
     */
    private final List<ActionViewAnimator> mHiddenViews;
    /**
     * Cached layer drawable, built lazily by getLayerDrawable and dropped whenever the glass color
     * mode has no layer.
     */
    private CircleShapeDrawable mLayerRoundDrawable;
    /**
     * The total start+end group padding and the total item start margins most recently added to
     * baseWidthUsed. For example, if 24 px of padding was counted and the padding becomes 0,
     * plusGropView_paddingStartEnd removes exactly 24 px.
     */
    private int mLastDimenStartEnd_plus_groupviewPadding, mLastDimenStartEnd_plus_menuItemMargin;
    /**
     * Group-level expanded action view. It is set by loadMenuGroupExpandedActionView and cleared
     * by removeMenuGroupExpandedActionView; while it is set, hadExpandedActionView reports true.
     */
    private View mMenuGroupActionView;
    @NonNull
    private VToolbarMenuGroupInfo mGroupInfo;
    protected final VToolbar mVToolbar;

    /**
     * Read from the toolbar once in the constructor, and later only used to pick the blue-mode
     * menu tint.
     */
    private final boolean isApplyGlobalTheme;
    /**
     * Corner radius used for the background, layer, shadow and glass. It is read again in
     * onConfigurationChanged, but a layer drawable that is already cached keeps its old radius
     * until refreshLayerDrawable(false) runs.
     */
    private int mGlasseEffectRadius;
    /**
     * Background color passed to the glass FAB effect. It is set by setDefaultBgColor and by the
     * system-color callbacks through setBgColorByFollowSystemColor.
     */
    private int mGlasseEffectBgColor;
    /**
     * 液体折射弧形滤镜Delegate
     */
    private LiquidDelegate mLiquidDelegate;
    /**
     * Receives start and end callbacks when the liquid delegate begins dragging during a touch;
     * dispatchTouchEvent calls it at most once of each per gesture.
     */
    private OnLiquidDeformListener mOnLiquidDeformListener;
    /**
     * 按压高光效果 Delegate
     */
    private ChildLiquidController mMiroZoDelegate;
    /**
     * 液体折射融控Delegate
     */
    private LiquidFusionDelegate mLiquidFusionDelegate;
    /**
     * The last result reported through isGlassSuccess. While it is true, the compat background
     * paths in refrehDefaultGroupViewBg and setGroupViewBgColor do nothing.
     */
    private boolean isGlassSuccess;
    /**
     * The two alpha factors are multiplied in romMergeGlassEffectAlpha; for example, 0.8 for the
     * layer and 0.5 for the edit transition give a merged blur alpha of 0.4.
     */
    private float mGlassEffectAlpha_for_layer_2blur;
    private float mGlassEffectAlpha_for_edit_2_normal;
    /**
     * Gates touch forwarding to both the liquid and MiroZo delegates. refreshGlassEffect keeps it
     * equal to the glass-enable state unless fusion control is active.
     */
    private boolean isLiquidDelegateEnable = true;
    /**
     * Night bits of uiMode at construction or at the last change, so that onConfigurationChanged
     * only reloads the layer background when day/night actually flips.
     */
    private int mCurrentUiMode_dayNight;

    // 流体折射状态跟踪
    private boolean mHasDeformedInCurrentTouch = false;

    // 融控模糊效果控制标志：当为 true 时，模糊初始化/刷新流程跳过本 View
    private boolean mFusionControlledGlass = false;

    /**
     * Adds a child with no menu item impl attached, so order lookups from other insertions will
     * skip this child.
     */
    public void addMenuItemView(View mButtonView,VToolbarMenuItemInfo mMenuItemInfo) {
        addMenuItemView(mButtonView,mMenuItemInfo,null);
    }

    /**
     * Wraps the view in this group's LayoutParams and files it by UI mode: 5 goes to the checkbox
     * slot, 6 to the progress bar slot, and anything else to the button slot. It then inserts the
     * view by the item's order, and hides it at once if the item is marked keep-hide.
     */
    public void addMenuItemView(View mButtonView,VToolbarMenuItemInfo mMenuItemInfo, VMenuItemImpl mMenuItemImpl) {
        LayoutParams mLayoutParams = generateDefaultLayoutParams();
        mLayoutParams.mMenuItemImpl = mMenuItemImpl;
        mLayoutParams.mViewType = mMenuItemInfo.getViewType();
        mLayoutParams.setKeepShowItems(mMenuItemInfo.isKeepShowItems());
        int viewGroupUIMode = mMenuItemInfo.getViewGroupUIMode();
        mLayoutParams.mViewGroupUIMode = viewGroupUIMode;
        switch (viewGroupUIMode){
            case 0:
                mLayoutParams.mButtonView = mButtonView;
                break;
            case 5:
                //VCheckBox
                mLayoutParams.mVCheckBox = mButtonView;
                break;
            case 6:
                mLayoutParams.mVProgressBar = mButtonView;
                break;
            default:
                mLayoutParams.mButtonView = mButtonView;
                break;
        }

        // Children set up here report clicks to this group's onClick rather than to a listener of
        // their own.
        mLayoutParams.mGroupItemViewOnClickListener = this;
        mLayoutParams.mMenuItemInfo = mMenuItemInfo;
        // The order must be known before addView so that the child lands at its sorted position;
        // the keep-hide check runs afterwards because it reads the params already attached to the
        // view.
        addMenuItemViewByOrderInternal(mButtonView, mMenuItemInfo.getOrder(), mLayoutParams);
        addView_processWidthOverflow_keepHideItem(mButtonView);
    }
    /**
     * Every LayoutParams made through any of the three generate methods carries the toolbar, the
     * group info and the four minimum sizes, so child views can size themselves without looking up
     * their parent.
     */
    @Override
    public VToolbarMenuGroupView.LayoutParams generateDefaultLayoutParams() {
        VToolbarMenuGroupView.LayoutParams mLayoutParams = new VToolbarMenuGroupView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        copyParentParams(mLayoutParams);
        return mLayoutParams;
    }
    @Override
    public VToolbarMenuGroupView.LayoutParams generateLayoutParams(AttributeSet attrs) {
        VToolbarMenuGroupView.LayoutParams mLayoutParams = new VToolbarMenuGroupView.LayoutParams(getContext(), attrs);
        copyParentParams(mLayoutParams);
        return mLayoutParams;
    }
    @Override
    public VToolbarMenuGroupView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        VToolbarMenuGroupView.LayoutParams mLayoutParams;
        if (p instanceof VToolbarMenuGroupView.LayoutParams) {
            mLayoutParams = new VToolbarMenuGroupView.LayoutParams((VToolbarMenuGroupView.LayoutParams) p);
        } else if (p instanceof ViewGroup.MarginLayoutParams) {
            mLayoutParams = new VToolbarMenuGroupView.LayoutParams((ViewGroup.MarginLayoutParams) p);
        } else {
            mLayoutParams = new VToolbarMenuGroupView.LayoutParams(p);
        }
        copyParentParams(mLayoutParams);
        return mLayoutParams;
    }

    /**
     * Width measured during a special-only pass. Later passes in other modes add it on top of
     * their own width, so the two kinds of children can be measured separately and summed.
     */
    private int measureMode_specilalOnly_width;
    private int defaultViewModeBgDrawableResId_fabBlue;
    /**
     * The minimum sizes have to be filled in here, before any child is added, because
     * copyParentParams copies them into each child's params at creation time; a child created
     * earlier would get zeros.
     */
    public VToolbarMenuGroupView(Context context,@NonNull VToolbarMenuGroupInfo mGroupInfo, final VToolbar mVToolbar) {
        super(context);
        mActionViewMinWidth = -1;
        mGlasseEffectRadius = 0;
        mGlasseEffectBgColor = 0;
        mDefaultMinWidth = mDefaultMinHeight = 0;
        mDefaultMinWidthLandstyle = mDefaultMinHeightLandstyle = 0;
        mHiddenViews = new ArrayList<>();
        isGlassSuccess = false;
        mIsCollapsedMenuItems = false;
        mFusionControlledGlass = false;
        mGlassEffectAlpha_for_layer_2blur = 1f;
        mGlassEffectAlpha_for_edit_2_normal = 1f;

        menuGroupProcessInfo=new ProcessWidthOverflowInfo();
        measureMode = 0;
        measureMode_specilalOnly_width=0;
        mLastDimenStartEnd_plus_menuItemMargin = 0;
        mLastDimenStartEnd_plus_groupviewPadding = 0;
        rectLayoutTemp = new Rect();
        isSingleRoundGroup = false;
        this.mContext = context;
        this.mGroupInfo = mGroupInfo;
        this.mVToolbar = mVToolbar;
        isApplyGlobalTheme = mVToolbar.isApplyGlobalTheme();
        // The group view takes the group id, which is what getMenuGroupViewByGroupId-style lookups
        // on the toolbar can match against.
        setId(mGroupInfo.getGroupViewId());
        setEnabled(mGroupInfo.isGroupViewEnable());
        // Tells the group info whether the toolbar uses the AIOS UI; setGlassEffectColorMode later
        // reads this through isAiosEnabled.
        this.mGroupInfo.widthAiosEnabled(mVToolbar.isAIOSUiEnabled());
        mGlasseEffectRadius = VToolbarUtils.getCornerRadius(getContext());
        // Only the night-mode bits are kept, so other uiMode changes do not count as a day/night
        // switch.
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        CanvasUtils.setViewMode(this, 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int[] minWidthHeight = VToolbarUtils.romMergeNavigationView_minWidthHeight(mVToolbar);
        mDefaultMinWidth = minWidthHeight[0];
        mDefaultMinHeight = minWidthHeight[1];
        int[] minWidthHeight_landstyle = VToolbarUtils.romMergeNavigationView_minWidthHeight_landstyle(mVToolbar);
        mDefaultMinWidthLandstyle = minWidthHeight_landstyle[0];
        mDefaultMinHeightLandstyle = minWidthHeight_landstyle[1];
        defaultViewModeBgDrawableResId_fabBlue = VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme);

        // Turns clipping off so that children may draw outside this group's bounds.
        ColorUtils2.setClipChildren(this, false);
        // Starts from a transparent background; the compat background is filled in later only if
        // glass rendering reports failure.
        ColorUtils2.setBackground(this, new ColorDrawable(Color.TRANSPARENT));

    }
    /**
     * Static accessor used by the transition adapter in provide() to read this group's radius.
     */
    public static int getGlasseEffectRadius(VToolbarMenuGroupView vToolbarMenuGroupView) {
        return vToolbarMenuGroupView.mGlasseEffectRadius;
    }
    /**
     * Finds the index of the first child whose menu item impl has an order greater than the new
     * order; children with no impl are passed over. For example, children with orders 1, 3 and 5
     * and a new order of 3 give index 2, so equal orders keep their insertion sequence. An order
     * of 65535 skips the scan and appends the view at the end.
     */
    private void addMenuItemViewByOrderInternal(final View view, final int order, VToolbarMenuGroupView.LayoutParams mLayoutParams){
        int mMenuItemView_endIndex = ColorUtils2.getChildCount(this);
        if(order!=65535){
            int mMenuItemView_insertIndex_temp = mMenuItemView_endIndex;

            for (int i = 0; i < mMenuItemView_insertIndex_temp; i++) {
                View mMenuItemViewTemp = getChildAt(i);
                if(mMenuItemViewTemp == null) continue;
                VMenuItemImpl mMenuItemImpl = VToolbarUtils.getMenuItemImpl(mMenuItemViewTemp);
                // implItem maybe null
                if(mMenuItemImpl == null || mMenuItemImpl.getOrder() <= order) continue;
                mMenuItemView_endIndex = i;
                break;
            }

        }
        addView(view,mMenuItemView_endIndex,mLayoutParams);
    }

    /**
     * Returns true only when the view carries this group's params and is marked keep-hide. In that
     * case it is set GONE, and for the isTalraLinView source it is also flagged as overflow-hidden
     * so the overflow queries list it.
     */
    private boolean addView_processWidthOverflow_keepHideItem(View view){
        if(!(view.getLayoutParams() instanceof VToolbarMenuGroupView.LayoutParams)){
            return false;
        }
        VToolbarMenuGroupView.LayoutParams mLayoutParams = (VToolbarMenuGroupView.LayoutParams) view.getLayoutParams();
        if(!mLayoutParams.isKeepHideItems())
            return false;
        ColorUtils2.setVisibility(view,GONE);
        if (VMenuItemViewSource.Type.isTalraLinView(mLayoutParams.getGroupViewSource())){
            mLayoutParams.isWidthOverflowHidden = true;
        }
        return true;
    }

    /**
     * 给目标 VToolbarMenuGroupView 应用液体效果配置
     */
    private void applyVToolbarLeftNavLiquidConfig(
            @Nullable VToolbarMenuGroupView targetGroupView,
            boolean isLeftNavItemCollapsed) {
        // Ignores a null target or this group itself. It gives the navigation group a wide liquid
        // config whose blur radius is 3 dp when items are collapsed and 8 dp otherwise.
        if (targetGroupView == null || targetGroupView == this) {
            return;
        }

        PopupMotionConfig config = PopupMotionConfig.createWide(mContext);
        if (isLeftNavItemCollapsed) {
            config.blurRadius = DensityUtils2.dp2px(mContext, 3f);
        } else {
            config.blurRadius = DensityUtils2.dp2px(mContext, 8f);
        }

        targetGroupView.setLiquidConfig(config);
    }
    /**
     * Static accessor used by the transition adapter's glass-alpha callback.
     */
    public static VToolbarMenuGroupInfo getViewGroupInfo(VToolbarMenuGroupView vToolbarMenuGroupView) {
        return vToolbarMenuGroupView.mGroupInfo;
    }
    /**
     * Static bridge so that the anonymous adapter in provide() can reach the private color lookup.
     */
    public static int getPopWindowBackgroundColor(VToolbarMenuGroupView vToolbarMenuGroupView) {
        return vToolbarMenuGroupView.getPopWindowCompatBackgroundColor();
    }

    /**
     * Draws the cached layer drawable, if the current color mode has one, and restores the canvas
     * to its saved state so the drawable cannot leave clip or transform changes behind.
     */
    private void callDrawLayer(Canvas canvas) {
        CircleShapeDrawable layerDrawable = getLayerDrawable();
        if(layerDrawable==null){
            return;
        }
        int saveCount = canvas.save();
        layerDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
    /**
     * Stamps the group-wide values onto a child's params; the generate methods and addMenuItemView
     * depend on it so that LayoutParams can answer size queries by themselves.
     */
    private void copyParentParams(VToolbarMenuGroupView.LayoutParams mLayoutParams){
        mLayoutParams.mVToolbar = mVToolbar;
        mLayoutParams.mGroupInfo = mGroupInfo;
        mLayoutParams.mDefaultMinWidth = mDefaultMinWidth;
        mLayoutParams.mDefaultMinHeight = mDefaultMinHeight;
        mLayoutParams.mDefaultMinWidthLandstyle = mDefaultMinWidthLandstyle;
        mLayoutParams.mDefaultMinHeightLandstyle = mDefaultMinHeightLandstyle;
    }
    /**
     * A non-negative cached value is returned as is; the first call loads the dimension and stores
     * it.
     */
    private int getActionViewMinWidth() {
        if (mActionViewMinWidth >= 0) {
            return mActionViewMinWidth;
        }
        mActionViewMinWidth = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_vtoolbar_actionview_minwidth_rom17_0);
        return mActionViewMinWidth;
    }

    /**
     * Called once per visible item, with that item's 1-based position in mChildCount and the
     * running margin total. Group padding is kept only when at least two items exist, or when a
     * single item shows text; any change is pushed into baseWidthUsed. From the second item on,
     * the item's start margin is set, or cleared if it is GONE, and the total changes only when
     * the margin really changed. Example with an 8 px margin and margins starting at 0: items 1, 2
     * and 3 give totals of 0, 8 and 16.
     */
    private int getCurDimenStartEndPlusMenuItemMargin(ProcessWidthOverflowInfo mMenuGroupProcessInfo,View mCurMarginMenuItemView, int mChildCount, int dimenStartEnd_plus_MenuItemMargin_cur){
        int groupViewPadding_dimenStartEnd = mVToolbar.getMenuGroupViewPaddingStartEnd();
        final int mMenuItemHorMarginStart = mVToolbar.getMenuItemHorMarginStart();
        // 增加groupviewLeft + groupviewRight
        if(mChildCount<2&&!(mChildCount==1&&isChildMenuText(mCurMarginMenuItemView))){
            groupViewPadding_dimenStartEnd = 0;
        }
        boolean b = ColorUtils2.updatePaddingStartEnd(this, groupViewPadding_dimenStartEnd, groupViewPadding_dimenStartEnd);
        if(b){
            plusGropView_paddingStartEnd(mMenuGroupProcessInfo, groupViewPadding_dimenStartEnd, groupViewPadding_dimenStartEnd);
        }
        if(mChildCount >= 2){
            if (ColorUtils2.isGone(mCurMarginMenuItemView)) {
                // 添加了隐藏的视图 去除menuitem间隔
                if(ColorUtils2.updateMarginStart(mCurMarginMenuItemView, 0)){
                    // 割去上个遍历是增加的mMenuItemHorMarginStart
                    dimenStartEnd_plus_MenuItemMargin_cur = dimenStartEnd_plus_MenuItemMargin_cur - mMenuItemHorMarginStart;
                }
            } else {
                if(ColorUtils2.updateMarginStart(mCurMarginMenuItemView, mMenuItemHorMarginStart)){
                    dimenStartEnd_plus_MenuItemMargin_cur = dimenStartEnd_plus_MenuItemMargin_cur  + mMenuItemHorMarginStart;
                }
            }
            // Passes the new total to plusMenuItems_marginStart, which replaces the previously
            // counted margin total in baseWidthUsed rather than adding to it.
            plusMenuItems_marginStart(mMenuGroupProcessInfo, dimenStartEnd_plus_MenuItemMargin_cur);
            return dimenStartEnd_plus_MenuItemMargin_cur;
        }else {
            // 只顯示了一个不用减去头部和尾部的 避免多余
            ColorUtils2.updateMarginStart(mCurMarginMenuItemView, 0);
            // With a single item there is no gap before it, so the counted margin total drops to 0
            // and the running total restarts.
            plusMenuItems_marginStart(mMenuGroupProcessInfo, 0);
            return 0;
        }
    }

    /**
     * Builds default params, so the group-wide fields are present, and then sets view type 2 for
     * the action view being inserted.
     */
    private VToolbarMenuGroupView.LayoutParams getExpandedActionViewLayoutParams() {
        VToolbarMenuGroupView.LayoutParams mLayoutParams = generateDefaultLayoutParams();
        mLayoutParams.mViewType = 2;
        return mLayoutParams;
    }

    /**
     * Returns null and drops the cache when the color mode has no layer. Otherwise it builds the
     * drawable once, with the current radius, the toolbar's layer drawable as its inner drawable,
     * and bounds taken from the last onLayout rectangle. Later size changes are applied in
     * onLayout, and color or radius changes go through refreshLayerDrawable.
     */
    private CircleShapeDrawable getLayerDrawable() {
        if(!GlassColorModes.hasLayer(mGroupInfo.getGlassEffectColorMode())) {
            mLayerRoundDrawable=null;
            return null;
        }
        // temp cache
        if(mLayerRoundDrawable!=null){
            return mLayerRoundDrawable;
        }
        mLayerRoundDrawable = new CircleShapeDrawable();
        mLayerRoundDrawable.setCornerRadius(mGlasseEffectRadius);
        // reset color
        Drawable layer = VToolbarUtils.romMergeVToolbarGroupView_BgDrawable_layer(mVToolbar,mGroupInfo);
        mLayerRoundDrawable.setInnerDrawable(layer);
        mLayerRoundDrawable.setBounds(0,0,rectLayoutTemp.width(),rectLayoutTemp.height());
        return mLayerRoundDrawable;
    }

    /**
     * 获取 menuItem 对应的 childIndex，找不到时使用 instead_index
     */
    private int getMenuItemViewNextChildIndex(int groupId,int instead_index){
        // The id is resolved as a menu item id, and that item's view index is used when the view
        // is a child here. Otherwise the fallback is clamped into range: with 4 children,
        // Integer.MAX_VALUE gives 4 (append) and -3 gives 0.
        int menuItemViewIndexOfParent = getMenuItemViewIndexOfParent(groupId);
        if(menuItemViewIndexOfParent>=0){
            return menuItemViewIndexOfParent;
        }
        int childCount = getChildCount();
        if(childCount<=instead_index){
            return childCount;
        }
        return instead_index<0?0:instead_index;
    }
    /**
     * When glass succeeded, a custom color mode returns its own color, and otherwise the toolbar
     * policy maps 1 to black and 2 or anything else to white. Without glass success, it reads the
     * color of a plain ColorDrawable background or of the ColorDrawable inside a
     * CircleShapeDrawable, and falls back to white for any other background or none.
     */
    private int getPopWindowCompatBackgroundColor() {
        VToolbarMaterialInfo vToolbarMaterialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(this, R.id.torviria_vtoolbar_apply_glass_effect_rom14_0, null);
        if(vToolbarMaterialInfo!=null && vToolbarMaterialInfo.isBlurSuccess()){
            if(GlassColorModes.isCustomColor(vToolbarMaterialInfo.getGlassEffectColorMode())){
                return vToolbarMaterialInfo.getGlassEffectColor();
            }
            int uiMode_dayNight = VToolbarUtils.romMergeGlassEffect_uiModePolicy(mVToolbar);
            if(uiMode_dayNight==2){
                return Color.WHITE;
            }else if(uiMode_dayNight==1){
                return Color.BLACK;
            }else {
                return Color.WHITE;
            }
        }else {
            Drawable backgroundDrawable = getBackground();
            if (backgroundDrawable==null){
                return Color.WHITE;
            }
            if(backgroundDrawable instanceof ColorDrawable){
                return ((ColorDrawable) backgroundDrawable).getColor();
            }else if(backgroundDrawable instanceof CircleShapeDrawable){
                backgroundDrawable = ((CircleShapeDrawable) backgroundDrawable).getInnerDrawable();
                if(backgroundDrawable instanceof ColorDrawable){
                    return ((ColorDrawable) backgroundDrawable).getColor();
                }else {
                    return Color.WHITE;
                }
            }else {
                return Color.WHITE;
            }
        }
    }

    /**
     * 获取 MenuItem 级别的 Touch 效果场景名称
     * 如果是多个 menuItem 则默认用 LONG_TITLE，如果是单个 menuItem，则用 BUTTON
     */
    @NonNull
    private String getMiroZoSceneName() {
        // Counts visible VMenuItemView children: zero or one gives "V_BUTTON" and two or more give
        // "V_LONG_TITLE". It is read only when initMiroZoEffect builds the delegate.
        int visibleChildCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = ColorUtils2.getChildAt(this, i);
            if (child instanceof VMenuItemView && child.getVisibility() == View.VISIBLE) {
                visibleChildCount++;
            }
        }
        return visibleChildCount <= 1 ? "V_BUTTON" : "V_LONG_TITLE";
    }

    /**
     * Only VEditLayoutButton and VMenuItemView can count as text; any other view type returns
     * false.
     */
    private boolean isChildMenuText(View mCheckTextView){
        if (mCheckTextView instanceof VEditLayoutButton){
            return MenuViewUIMode.Type.isUIModeTxt(((VEditLayoutButton)(mCheckTextView)).getCurMenuViewUIMode());
        }else if(mCheckTextView instanceof VMenuItemView){
            return MenuViewUIMode.Type.isUIModeTxt(((VMenuItemView)(mCheckTextView)).getCurMenuViewUIMode());
        }
        return false;
    }
    /**
     * In special-only mode only special items are measured, and in normal-only mode special items
     * are skipped. Any other mode measures every child.
     */
    private boolean isShouldMeasureByMeasureMode(View mMenuItemView){
        if(VToolbarMenuGroupViewMeasureMode.Type.isMeasureSpecialOnly(measureMode)){
            if(isSpecialMenuItems_noHideMenuItems_all(mMenuItemView)){
                return true;
            }
            return false;
        }else if(VToolbarMenuGroupViewMeasureMode.Type.isMeasureNormalOnly(measureMode)){
            if(isSpecialMenuItems_noHideMenuItems_all(mMenuItemView)){
                return false;
            }
        }
        return true;
    }

    /**
     * Tracks the state from setCollapsedMenuItems, which selects the 3 dp versus 8 dp blur radius
     * that onLayout uses when the group turns near-square.
     */
    private boolean mIsCollapsedMenuItems;

    /**
     * An item counts as special, and is never hidden by the overflow pass, when it matches either
     * the first-kind or the last-kind test below.
     */
    public static boolean isSpecialMenuItems_noHideMenuItems_all(View mMenuItemView) {
        return isSpecialMenuItems_noHideMenuItems_first(mMenuItemView)||isSpecialMenuItems_noHideMenuItems_last(mMenuItemView);
    }
    private static boolean isSpecialMenuItems_noHideMenuItems_first(View mMenuItemView) {
        // Casts without checking, so it may only be called for children that carry this group's
        // LayoutParams.
        VToolbarMenuGroupView.LayoutParams mMenuGroupViewLP = (VToolbarMenuGroupView.LayoutParams)(mMenuItemView.getLayoutParams());
        boolean isCustomView = mMenuGroupViewLP.isCustomView();
        boolean isExpandedActionView=mMenuGroupViewLP.isExpandedActionView();
        // Id 65521 is treated as special in the same way as custom views, search items and
        // keep-show items.
        boolean isPowerMenu = mMenuItemView.getId()== 65521;
        // 当前处于搜索状态的search不隐藏
        boolean isSearch = VToolbarUtils.isSearchMenu(mMenuItemView.getId());
        boolean isKeepShowItems=mMenuGroupViewLP.isKeepShowItems();
        return isCustomView||isPowerMenu||isSearch||isKeepShowItems;
    }

    /**
     * The last-kind test is true only for expanded action views.
     */
    public static boolean isSpecialMenuItems_noHideMenuItems_last(View mMenuItemView) {
        VToolbarMenuGroupView.LayoutParams mMenuGroupViewLP = (VToolbarMenuGroupView.LayoutParams)(mMenuItemView.getLayoutParams());
        boolean isExpandedActionView=mMenuGroupViewLP.isExpandedActionView();
        return isExpandedActionView;
    }

    /**
     * Resets the shared info from the specs and this group's padding, then measures each eligible
     * child with widthUsed equal to the running total, so later children get less room. Visible
     * children add their width space and raise maxChildHeight. GONE children are measured only
     * when overflow hid them, which keeps their sizes current for the restore checks, but they add
     * no width.
     */
    private void measureAllChildren(int widthMeasureSpec, int heightMeasureSpec, ProcessWidthOverflowInfo mMenuGroupProcessInfo){
        mMenuGroupProcessInfo.availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        mMenuGroupProcessInfo.avaliableHeight = MeasureSpec.getSize(heightMeasureSpec);
        mMenuGroupProcessInfo.baseWidthUsed =  getPaddingStart() + getPaddingEnd();
        mMenuGroupProcessInfo.baseHeightUsed =  getPaddingTop() + getPaddingBottom();
        mMenuGroupProcessInfo.maxChildHeight = 0;
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View mMenuItemView = getChildAt(index);
            if(!isShouldMeasureByMeasureMode(mMenuItemView)){
                continue;
            }
            if (mMenuItemView.getVisibility() == GONE) {
                VToolbarMenuGroupView.LayoutParams mLayoutParams = (VToolbarMenuGroupView.LayoutParams) mMenuItemView.getLayoutParams();
                if(mLayoutParams.isWidthOverflowHidden){
                    measureChildWithMargins(mMenuItemView, widthMeasureSpec, mMenuGroupProcessInfo.baseWidthUsed, heightMeasureSpec, mMenuGroupProcessInfo.baseHeightUsed);
                }
                continue;
            }
            measureChildWithMargins(mMenuItemView, widthMeasureSpec, mMenuGroupProcessInfo.baseWidthUsed, heightMeasureSpec, mMenuGroupProcessInfo.baseHeightUsed);
            mMenuGroupProcessInfo.baseWidthUsed += VToolbarUtils.getChildViewMeasure_widthSpace(mMenuItemView);
            mMenuGroupProcessInfo.maxChildHeight = Math.max(mMenuGroupProcessInfo.maxChildHeight, VToolbarUtils.getChildViewMeasure_heightSpace(mMenuItemView));
        }
    }

    /**
     * Swaps the previously counted padding total for the new one. For example, a previous total of
     * 24 with paddings of 0 and 0 lowers baseWidthUsed by 24, and the stored total becomes 0.
     */
    private void plusGropView_paddingStartEnd(ProcessWidthOverflowInfo mMenuGroupProcessInfo, int groupview_paddingStart, int groupview_paddingEnd){
        if(mMenuGroupProcessInfo==null){
            return;
        }
        int new_dimenStartEnd = groupview_paddingStart + groupview_paddingEnd;
        mMenuGroupProcessInfo.baseWidthUsed = mMenuGroupProcessInfo.baseWidthUsed - mLastDimenStartEnd_plus_groupviewPadding + new_dimenStartEnd;
        mLastDimenStartEnd_plus_groupviewPadding = new_dimenStartEnd;
    }

    /**
     * Does nothing when the total is unchanged or there is no info; otherwise it swaps the old
     * margin total in baseWidthUsed for the new one, in the same way as the padding helper.
     */
    private void plusMenuItems_marginStart(ProcessWidthOverflowInfo mMenuGroupProcessInfo, int menuItem_marginStart){
        if(mLastDimenStartEnd_plus_menuItemMargin==menuItem_marginStart||mMenuGroupProcessInfo==null){
            return;
        }
        mMenuGroupProcessInfo.baseWidthUsed = mMenuGroupProcessInfo.baseWidthUsed - mLastDimenStartEnd_plus_menuItemMargin + menuItem_marginStart;
        mLastDimenStartEnd_plus_menuItemMargin = menuItem_marginStart;
    }

    /**
     * 刷新默认的group背景
     */
    private void refrehDefaultGroupViewBg() {

        // Acts only after the stored material info reports blur failure and no later glass success
        // arrived. It reuses an existing CircleShapeDrawable background where there is one, so the
        // radius and alpha change in place. The alpha is the merged glass alpha times the enabled
        // or disabled alpha factor.
        VToolbarMaterialInfo vToolbarMaterialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(this,R.id.torviria_vtoolbar_apply_glass_effect_rom14_0,null);
        if(vToolbarMaterialInfo!=null && vToolbarMaterialInfo.isBlurFailed()){
            Drawable bg = VToolbarUtils.romMergeVToolbarGroupView_BgDrawable(mVToolbar,mGroupInfo);
            if (bg!=null && !isGlassSuccess){
                CircleShapeDrawable circleShapeDrawable;
                if(getBackground() instanceof CircleShapeDrawable){
                    circleShapeDrawable = (CircleShapeDrawable)getBackground();
                }else {
                    circleShapeDrawable = new CircleShapeDrawable();
                }
                circleShapeDrawable.setCornerRadius(mGlasseEffectRadius);
                ColorUtils2.setAlpha(circleShapeDrawable,romMergeGlassEffectAlpha() * VToolbarUtils.getBgColorEnableAlpha(getContext(), mGroupInfo.isGroupViewEnable()));
                circleShapeDrawable.setInnerDrawable(bg);
                ColorUtils2.setBackground(this,circleShapeDrawable);
            }
        }
    }
    private void refreshGlassEffect() {
        // The glass flag is read from group info, which setGlassEffectEnable and onMeasure keep up
        // to date before calling here.
        boolean glassEffectEnable = mGroupInfo.isGlassEffectEnable();

        // 如果是融控，直接跳过
        if (!mFusionControlledGlass) {
            isLiquidDelegateEnable = glassEffectEnable;
            setMiroZoEnabled(glassEffectEnable);
        }

        VToolbarMaterialUtils.applyGlassFABEffect(mVToolbar,this, mGlasseEffectRadius, mGlasseEffectBgColor , mGroupInfo);
    }

    /**
     * 刷新layerDrawable的背景，或圆角弧度和alpha
     *
     * @param updateBackground 为 true 时只刷新背景
     */
    private void refreshLayerDrawable(boolean updateBackground){
        // With updateBackground true, only the inner drawable is replaced, as happens after a
        // day/night switch. Otherwise the radius is reapplied and the alpha becomes enableAlpha ×
        // (1 − blurAlpha) × 255; for example, 1 × (1 − 0.6) × 255 gives 102, so the layer fades as
        // the blur grows stronger.
        CircleShapeDrawable layerDrawable = getLayerDrawable();
        if(layerDrawable==null){
            return;
        }
        if(updateBackground){
            Drawable bg = VToolbarUtils.romMergeVToolbarGroupView_BgDrawable_layer(mVToolbar,mGroupInfo);
            layerDrawable.setInnerDrawable(bg);
        }else {
            layerDrawable.setCornerRadius(mGlasseEffectRadius);
            int alpha = (int) (VToolbarUtils.getBgColorEnableAlpha(getContext(), mGroupInfo.isGroupViewEnable()) * (1f - mGroupInfo.getBlurAlpha()) * 255f);
            layerDrawable.setAlpha(alpha);
        }
    }

    /**
     * Product of the layer-to-blur and edit-to-normal factors; both start at 1, so the merged
     * alpha is 1 until either setter changes its factor.
     */
    private float romMergeGlassEffectAlpha() {
        return mGlassEffectAlpha_for_layer_2blur * mGlassEffectAlpha_for_edit_2_normal;
    }

    /**
     * Resets the glass color to the blue-mode tint, applies it to the glass effect, and then
     * refreshes the compat background in case blur has failed.
     */
    private void setDefaultBgColor() {
        mGlasseEffectBgColor = VToolbarUtils.getMenuTintForBlueMode(getContext(),mVToolbar.isApplyGlobalTheme());
        refreshGlassEffect();
        refrehDefaultGroupViewBg();
    }

    /**
     * Acts only on a CircleShapeDrawable background whose inner drawable is a ColorDrawable, and
     * only without glass success. Custom color mode uses bgColor; otherwise a non-zero compat
     * color is used, and a zero compat color falls back to the default background.
     */
    private void setGroupViewBgColor(int bgColor,int bgColor_compat_normal){
        if (getBackground() instanceof CircleShapeDrawable){
            Drawable inner = ((CircleShapeDrawable) getBackground()).getInnerDrawable();
            if (inner instanceof ColorDrawable && !isGlassSuccess){
                ColorDrawable colorDrawable = (ColorDrawable)inner;
                if(GlassColorModes.isCustomColor(mGroupInfo.getGlassEffectColorMode())) {
                    colorDrawable.setColor(bgColor);
                    ColorUtils2.setBackground(this,colorDrawable);
                }else if(bgColor_compat_normal!=0){
                    colorDrawable.setColor(bgColor_compat_normal);
                    ColorUtils2.setBackground(this,colorDrawable);
                }else {
                    refrehDefaultGroupViewBg();
                }
            }
        }
    }
    /**
     * Sets the background alpha to blurAlpha × 255 (for example, 0.6 gives 153) and invalidates
     * only when the value actually changes. Backgrounds that are not a CircleShapeDrawable are
     * left alone.
     */
    private void updateGroupViewBgAlpha(){
        Drawable background = getBackground();
        if (background instanceof CircleShapeDrawable){
            int alpha = (int) (mGroupInfo.getBlurAlpha()*255);
            if (alpha != background.getAlpha()){
                background.setAlpha(alpha);
                background.invalidateSelf();
            }
        }
    }

    /**
     * If the item belongs to another group, the call is passed to that group and nothing happens
     * here. For this group, every bound fade animator is finished in reverse order, then the list
     * is cleared; if the owning group cannot be found, nothing is done.
     */
    public void addChildrenForCollapsedActionView(VMenuItemImpl actionItem) {
        if (actionItem == null || getGroupInfo() == null) {
            return;
        }
        if (getGroupInfo().getGroupViewId() != actionItem.getGroupId()) {
            VToolbarMenuGroupView groupView = mVToolbar.getMenuGroupViewByGroupId(actionItem.getGroupId());
            if (groupView != null) {
                groupView.addChildrenForCollapsedActionView(actionItem);
                return;
            }
        } else {
            for (int i = ListUtils.size(mHiddenViews) - 1; i >= 0; i--) {
                ActionViewAnimator mAnimator = (ActionViewAnimator) ListUtils.get(mHiddenViews, i);
                if (mAnimator != null && mAnimator.isBound()) {
                    mAnimator.finishFade();
                }
            }
            ListUtils.clear(mHiddenViews);
        }
    }

    /**
     * Builds the back-navigation item under fixed menu id 3859 with the default navigation id, a
     * localized content description and UI mode 0, and hands creation to the group-view utility
     * for this group.
     */
    public VMenuItemImpl addNaviBackView() {
        VToolbarMenuGroupInfo mGroupInfo = getGroupInfo();
        VToolbarMenuItemInfo mItemInfo = VToolbarMenuItemInfo.createMenu(3859)
                .widthMenuId(VMenuItemIdOrder.DEFAULT_MENUID_NAVI)
                .widthContentDescription(ResourceUtils.getString(getContext(),R.string.torviria_vtoolbar_accessibility_back_rom14_0).toString())
                .widthViewGroupUIMode(0);
        return VToolbarGroupViewUtils.createMenuItemImpl(mVToolbar, this, mGroupInfo, mItemInfo);
    }

    /**
     * Adds the title with order 0, so it goes before every child whose menu item order is above 0.
     * No menu item info is attached to its params.
     */
    public void addTitleLayout(View mButtonView) {
        LayoutParams mLayoutParams = generateDefaultLayoutParams();
        mLayoutParams.mButtonView = mButtonView;
        mLayoutParams.mGroupItemViewOnClickListener = this;
        addMenuItemViewByOrderInternal(mButtonView, 0, mLayoutParams);
        addView_processWidthOverflow_keepHideItem(mButtonView);
    }

    /**
     * Rejects plain framework params, so addView runs them through generateLayoutParams and every
     * child ends up with this class's params.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof LayoutParams;
    }

    /**
     * Creates the button with the toolbar's edit-button style attribute and the given id; the
     * caller still has to add it.
     */
    public VEditLayoutButton createButtonView(int id) {
        VEditLayoutButton mVEditLayoutButton = new VEditLayoutButton(getContext(), null, R.attr.vToolBarEditButtonStyle,0,mVToolbar);
        mVEditLayoutButton.setId(id);
        return mVEditLayoutButton;
    }

    /**
     * Clears the image tint list so the navigation view's drawable colors are shown unchanged.
     */
    public VToolbarMultiNavigationView createMulitNaviBackView(int id) {
        VToolbarMultiNavigationView mButtonView = new VToolbarMultiNavigationView(mVToolbar,getContext());
        mButtonView.setId(id);
        mButtonView.setImageTintList(null);
        return mButtonView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mLiquidDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (AiosUtils.isAiosUi(mContext) && isLiquidDelegateEnable) {
                mLiquidDelegate.dispatchTouch(ev);
            }
        }
        if (mMiroZoDelegate != null) {
            if (AiosUtils.isAiosUi(mContext) && isLiquidDelegateEnable) {
                mMiroZoDelegate.onTouch(ev);
            }
        }
        // 检测并触发按钮变形开始/结束回调
        if (mOnLiquidDeformListener != null && mLiquidDelegate != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHasDeformedInCurrentTouch = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                // 第一次 isDragStarted 从 false 变 true 视为 onDeformStart
                if (!mHasDeformedInCurrentTouch && mLiquidDelegate.isDragStarted()) {
                    mHasDeformedInCurrentTouch = true;
                    mOnLiquidDeformListener.onDeformStart(this);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mHasDeformedInCurrentTouch) {
                    mHasDeformedInCurrentTouch = false;
                    mOnLiquidDeformListener.onDeformEnd(this);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the first child whose params mark it as an expanded action view, or null. The cast
     * assumes every child carries this group's params.
     */
    public View getActiveActionView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = ColorUtils2.getChildAt(this, i);
            if (child != null) {
                VToolbarMenuGroupView.LayoutParams mLayoutParams = (VToolbarMenuGroupView.LayoutParams) child.getLayoutParams();
                if (mLayoutParams.isExpandedActionView()) {
                    return child;
                }
            }
        }
        return null;
    }

    public int getActiveActionViewIndex() {
        return ColorUtils2.indexOfChild(this, getActiveActionView());
    }

    /**
     * Returns the button slot of the child with this id, whatever its current UI mode, or null
     * when there is no such child.
     */
    public View getBtnView(int id) {
        LayoutParams itemViewLayoutParams = getItemViewLayoutParams(id);
        if (itemViewLayoutParams == null) {
            return null;
        }
        return itemViewLayoutParams.getButtonView();
    }

    /**
     * 获取所有子 view 的详细信息
     */
    public StringBuffer getChildsDetails() {
        // Builds a readable dump of this group and each child: menu item views give their own
        // details, and other views give activity, class, id name, content description and
        // visibility. The dump is also written to the debug log.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("this  = " + ResourceUtils.getIdName(this) + ";");
        for (int i = 0; i < getChildCount(); i++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, i);
            stringBuffer.append("\ni  = " + i + ";");
            if(mMenuItemView instanceof VMenuItemView){
                stringBuffer.append(((VMenuItemView) mMenuItemView).getViewDetails());
            }else {
                stringBuffer.append("act  = " + EffectParams.getClassName(ColorUtils2.getActivity(getContext())) + ";");
                stringBuffer.append("className  = " + EffectParams.getClassName(mMenuItemView) + ";");
                stringBuffer.append("idName  = " + ResourceUtils.getIdName(mMenuItemView) + ";");
                stringBuffer.append("contentDes  = " + ColorUtils2.getContentDescription(mMenuItemView) + ";");
                stringBuffer.append("visibility  = " + ColorUtils2.getVisibility(mMenuItemView) + ";");
            }
        }
        stringBuffer.append("\n");
        LogUtils.debug(TAG, "getChildsDetails: sb = " + stringBuffer);
        return stringBuffer;
    }

    public int getGlassEffectColorMode() {
        return mGroupInfo.getGlassEffectColorMode();
    }

    public int getGlasseEffectBgColor() {
        return mGlasseEffectBgColor;
    }

    public VToolbarMenuGroupInfo getGroupInfo() {
        return mGroupInfo;
    }

    public int getGroupViewSource() {
        return mGroupInfo.getGroupViewSource();
    }

    @Override
    public List<View> getHiddenViews() {
        List<View> list_views = new ArrayList<>();
        for (int i = 0; i < ListUtils.size(mHiddenViews); i++) {
            ActionViewAnimator mActionViewAnimator = (ActionViewAnimator) ListUtils.get(mHiddenViews, i);
            if (mActionViewAnimator != null && mActionViewAnimator.getAnimatedView() != null) {
                list_views.add(mActionViewAnimator.getAnimatedView());
            }
        }
        return list_views;
    }

    public LayoutParams getItemViewLayoutParams(int id) {
        // findViewById also searches deeper descendants and this group itself; a match whose
        // params are not this class's, such as this group's own plain params, yields null.
        View findViewById = findViewById(id);
        if(findViewById==null){
            return null;
        }
        ViewGroup.LayoutParams mLayoutParams = findViewById.getLayoutParams();
        if(!(mLayoutParams instanceof LayoutParams)){
            return null;
        }
        return (LayoutParams) mLayoutParams;
    }

    public LiquidDelegate getLiquidDelegate() {
        return mLiquidDelegate;
    }

    @Nullable
    public LiquidFusionDelegate getLiquidFusionDelegate() {
        return mLiquidFusionDelegate;
    }

    public int getMeasureMode_specilalOnly_width() {
        return measureMode_specilalOnly_width;
    }

    /**
     * 根据id获得menuitem
     */
    public VMenuItemImpl getMenuItemImpl(int menuItemId) {
        return VToolbarUtils.getMenuItemImpl(this, menuItemId);
    }

    /**
     * 获取从start到end的mMenuItemView对象
     * @return 如果参数有问题则 list为空
     */
    public List<View> getMenuItemViewByIndex(int searchMenuItemViewStartIndex, int searchMenuItemViewEndIndex) {
        // Both indexes are inclusive. A start past the last child or after the end returns an
        // empty list, and indexes that give no child are skipped.
        List<View> list = new ArrayList<>();
        if(searchMenuItemViewStartIndex>= ColorUtils2.getChildCount(this)||searchMenuItemViewStartIndex>searchMenuItemViewEndIndex){
            return list;
        }
        for (int i = searchMenuItemViewStartIndex; i <= searchMenuItemViewEndIndex; i++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, i);
            if(mMenuItemView!=null) {
                list.add(mMenuItemView);
            }
        }
        return list;
    }

    /**
     * 获取从start到end的对应的 menuItem id
     * @return 如果参数有问题则 list为空
     */
    public List<Integer> getMenuItemsIdByIndex(int searchMenuItemViewStartIndex, int searchMenuItemViewEndIndex) {
        // Uses the same inclusive range checks; each child contributes its menu item id, or its
        // view id when it has no menu item impl.
        List<Integer> list = new ArrayList<>();
        if(searchMenuItemViewStartIndex>=ColorUtils2.getChildCount(this)||searchMenuItemViewStartIndex>searchMenuItemViewEndIndex){
            return list;
        }
        for (int i = searchMenuItemViewStartIndex; i <= searchMenuItemViewEndIndex; i++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, i);
            if(mMenuItemView!=null) {
                VMenuItemImpl mMenuItemImpl = VToolbarUtils.getMenuItemImpl(mMenuItemView);
                if(mMenuItemImpl!=null){
                    list.add(mMenuItemImpl.getItemId());
                }else {
                    list.add(mMenuItemView.getId());
                }
            }
        }
        return list;
    }

    /**
     * 获得menuItem相匹配的parent mMenuItemView的index
     */
    public int getMenuItemViewIndexOfParent(int searchMenuItemId){
        // Returns -1 when no impl matches the id. indexOfChild also gives -1 when the impl's view
        // is not a direct child of this group.
        VMenuItemImpl menuItemImpl = getMenuItemImpl(searchMenuItemId);
        if(menuItemImpl==null){
            return -1;
        }
        View mMenuItemView = menuItemImpl.getVMenuView();
        return indexOfChild(mMenuItemView);
    }

    /**
     * Returns the action-view minimum width only in the AIOS UI and only while a menu-item or
     * group-level action view is expanded; otherwise it returns 0.
     */
    public int getMinWidthForActionViewShow() {
        if (!AiosUtils.isAiosUi(getContext())) {
            return 0;
        }
        if (mCurrentExpandedItem != null) {
            return getActionViewMinWidth();
        }
        if (mMenuGroupActionView != null) {
            return getActionViewMinWidth();
        }
        return 0;
    }

    /**
     * Collects the impls of children flagged overflow-hidden, whatever their current visibility;
     * children without an impl are left out.
     */
    public List<VMenuItemImpl> getOverFlowHiddenItems() {
        List<VMenuItemImpl> menuItems = new ArrayList<>();
        for (int index = 0; index < ColorUtils2.getChildCount(this); index++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, index);
            if (mMenuItemView != null) {
                VToolbarMenuGroupView.LayoutParams mLayoutParams = (VToolbarMenuGroupView.LayoutParams) mMenuItemView.getLayoutParams();
                if (mLayoutParams.isWidthOverflowHidden) {
                    VMenuItemImpl mMenuItemImpl = mLayoutParams.getMenuItemImpl();
                    if (mMenuItemImpl != null) {
                        menuItems.add(mMenuItemImpl);
                    }
                }
            }
        }
        return menuItems;
    }
    /**
     * Computes the total horizontal spacing and also rewrites each child's start margin as a side
     * effect. With 12 px padding, an 8 px margin and three visible children, the result is 24 + 16
     * = 40; a single non-text child gives 0 padding and no margins.
     */
    public int getTotal_dimenStartEnd_groupview_and_menuitem(){
        List<View> childViewList_str = ColorUtils2.getVisibleChildren(this, 2);
        int groupViewPadding_dimenStartEnd = mVToolbar.getMenuGroupViewPaddingStartEnd();
        if(ListUtils.size(childViewList_str)>=2||(ListUtils.size(childViewList_str)==1&&isChildMenuText((View) ListUtils.get(childViewList_str,0)))){

        }else {
            groupViewPadding_dimenStartEnd = 0;
        }
        int result = groupViewPadding_dimenStartEnd + groupViewPadding_dimenStartEnd;
        int menuItem_marginstart = mVToolbar.getMenuItemHorMarginStart();
        int total_menuItem_marginstart = 0;
        int mCurValidMenuItemNum = 0;
        // 获得有效参与计算的
        for (int i = 0; i < ColorUtils2.getChildCount(this); i++) {
            View mCurMarginMenuItemView = ColorUtils2.getChildAt(this, i);
            // Every margin is cleared first, so GONE children and the first visible child end up
            // with no start margin.
            ColorUtils2.setMarginStart(mCurMarginMenuItemView,0);
            if (ColorUtils2.isVisible(mCurMarginMenuItemView)) {
                mCurValidMenuItemNum++;
                if(mCurValidMenuItemNum >1){
                    ColorUtils2.setMarginStart(mCurMarginMenuItemView, menuItem_marginstart);
                    total_menuItem_marginstart+=menuItem_marginstart;
                }
            }
        }
        return result + total_menuItem_marginstart;
    }
    public View getVCheckBox(int id) {
        LayoutParams itemViewLayoutParams = getItemViewLayoutParams(id);
        if (itemViewLayoutParams == null) {
            return null;
        }
        return itemViewLayoutParams.getVCheckBox();
    }

    public View getVProgressBar(int id) {
        LayoutParams itemViewLayoutParams = getItemViewLayoutParams(id);
        if (itemViewLayoutParams == null) {
            return null;
        }
        return itemViewLayoutParams.getVProgressBar();
    }

    public int getViewGroupUIMode(int id) {
        LayoutParams itemViewLayoutParams = getItemViewLayoutParams(id);
        if (itemViewLayoutParams == null) {
            return 0;
        }
        return itemViewLayoutParams.getViewGroupUIMode();
    }
    /**
     * Returns an empty list when the toolbar popup window is not in use. Otherwise it lists
     * children that are GONE because overflow hid them, leaving out ones hidden for other reasons.
     */
    public List<View> getWidthFlowHideView(){
        List<View> list_flowHideViews = new ArrayList<>();
        if(!mVToolbar.isUseVToolbarMenuPopupWindow()){
            return list_flowHideViews;
        }
        final int childCount = ColorUtils2.getChildCount(this);
        for (int index = 0; index < childCount; ++index) {
            final View mMenuItemView = ColorUtils2.getChildAt(this, index);
            VToolbarMenuGroupView.LayoutParams mLayoutParams = (VToolbarMenuGroupView.LayoutParams) (mMenuItemView.getLayoutParams());
            if (mMenuItemView.getVisibility() == GONE&&mLayoutParams.isWidthOverflowHidden) {
                list_flowHideViews.add(mMenuItemView);
            }
        }
        return list_flowHideViews;
    }
    /**
     * True while either a group-level or a menu-item action view is expanded.
     */
    public boolean hadExpandedActionView() {
        if(mMenuGroupActionView!=null){
            return true;
        }else {
            return mCurrentExpandedItem != null;
        }
    }

    /**
     * On API 33+ it replaces any existing liquid delegate with a fresh wide config, without
     * checking the AIOS UI the way setLiquidConfig does. It marks the group not important for
     * accessibility and sets an empty click listener; setting any listener makes the view
     * clickable, so the group receives the whole gesture.
     */
    public void initLiquidEffect() {
        // Delegate 总开关：SDK >= 33 才创建
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PopupMotionConfig config = PopupMotionConfig.createWide(getContext());
            mLiquidDelegate = new LiquidDelegate(this, config);

            this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 空实现
                }
            });
        }
    }

    /**
     * 初始化按压高光效果 Delegate
     */
    public void initMiroZoEffect() {
        // Outside the AIOS UI no delegate is created, and the setters that check for a null
        // delegate then have no effect.
        if (!AiosUtils.isAiosUi(mContext)) {
            return;
        }

        AnimationStyle animationStyle = new AnimationStyle.AnimationStyleBuilder()
                .setReverse(true)
                .setFillMode(10001)
                .setInterpolatorType(1)
                .setLabel(getMiroZoSceneName())
                .build();

        // The scene label depends on how many children are visible right now, so this should run
        // after the children are in place, as onAttachedToWindow does.
        mMiroZoDelegate = new ChildLiquidController(
                this,
                animationStyle
        );
        int radiusPixels = VToolbarUtils.getCornerRadius(mContext);
        mMiroZoDelegate.setCornerRadius(radiusPixels);
    }

    @Override
    public void isGlassSuccess(boolean isGlassSuccess) {
        this.isGlassSuccess = isGlassSuccess;
        VToolbarMaterialInfo vToolbarMaterialInfo = (VToolbarMaterialInfo) ColorUtils2.getTag(this, R.id.torviria_vtoolbar_apply_glass_effect_rom14_0, null);
        refreshLayerDrawable(false);
        if(isGlassSuccess){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    VToolbarMaterialUtils.updateGlassEffectAlpha(VToolbarMenuGroupView.this, getViewGroupInfo(VToolbarMenuGroupView.this),true);
                }
            },200);
            if(vToolbarMaterialInfo!=null) vToolbarMaterialInfo.setBlurState(1);
            ColorUtils2.setBackground(this, new ColorDrawable(Color.TRANSPARENT));
        }else {
            if(vToolbarMaterialInfo!=null) vToolbarMaterialInfo.setBlurState(-1);
            VToolbarUtils.refreshSystemColor(mContext,mVToolbar,this);
        }
    }

    public boolean isGroupViewEnable(){
        return mGroupInfo.isGroupViewEnable();
    }
    /**
     * Asks ColorUtils2 for visible children with count as its argument and checks whether at least
     * count came back.
     */
    public boolean isHadVisibilityChildCount(int count){
        List<View> childViewList_str = ColorUtils2.getVisibleChildren(this, count);
        return ListUtils.size(childViewList_str)>=count;
    }
    /**
     * True if an action view is expanded or any non-GONE child is special of either kind.
     */
    public boolean isSpecialMenuGroupView_measure_all() {
        boolean flag = false;
        flag = hadExpandedActionView();
        if (flag) {
            return true;
        }
        int childCount = ColorUtils2.getChildCount(this);
        for (int index = 0; index < childCount; index++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, index);
            if (mMenuItemView.getVisibility() == GONE) {
                continue;
            }
            flag = isSpecialMenuItems_noHideMenuItems_all(mMenuItemView);
            if (flag) {
                return true;
            }
        }
        return flag;
    }

    /**
     * True if any non-GONE child passes the first-kind special test; expanded state is not
     * considered here.
     */
    public boolean isSpecialMenuGroupView_measure_first() {
        boolean flag = false;
        int childCount = ColorUtils2.getChildCount(this);
        for (int index = 0; index < childCount; index++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, index);
            if (mMenuItemView.getVisibility() == GONE) {
                continue;
            }
            flag = isSpecialMenuItems_noHideMenuItems_first(mMenuItemView);
            if (flag) {
                return true;
            }
        }
        return flag;
    }

    /**
     * True if an action view is expanded or any non-GONE child is an expanded action view.
     */
    public boolean isSpecialMenuGroupView_measure_last() {
        boolean flag = false;
        flag = hadExpandedActionView();
        if (flag) {
            return true;
        }
        int childCount = ColorUtils2.getChildCount(this);
        for (int index = 0; index < childCount; index++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, index);
            if (mMenuItemView.getVisibility() == GONE) {
                continue;
            }
            flag = isSpecialMenuItems_noHideMenuItems_last(mMenuItemView);
            if (flag) {
                return true;
            }
        }
        return flag;
    }

    @Override
    public void loadMenuGroupExpandedActionView(View mActionView) {
        mMenuGroupActionView = mActionView;
        LayoutParams mLayoutParams = getExpandedActionViewLayoutParams();
        mLayoutParams.mIsActionViewExpanded = true;
        mMenuGroupActionView.setLayoutParams(mLayoutParams);
        int instead_index = Integer.MAX_VALUE;
        int menuItemId = mVToolbar.getMenuGroupActionViewPreMenuItemId();
        int menuItemViewIndexOfParent = getMenuItemViewNextChildIndex(menuItemId, instead_index);
        ActionViewAnimator.prepareFade(mMenuGroupActionView);
        ColorUtils2.addView(this, mMenuGroupActionView, menuItemViewIndexOfParent, mLayoutParams);
        requestLayout();
        refreshGlassEffect();

    }

    @Override
    public void loadMenuItemExpandedActionView(VMenuItemImpl actionItem) {
        mCurrentExpandedItem = actionItem;
        final View mActionView = actionItem.getActionView();
        LayoutParams mLayoutParams = getExpandedActionViewLayoutParams();
        mLayoutParams.mMenuItemImpl = actionItem;
        mActionView.setLayoutParams(mLayoutParams);
        int instead_index = ColorUtils2.indexOfChild(this, actionItem.getVMenuView());
        ActionViewAnimator.prepareFade(mActionView);
        ColorUtils2.addView(this, mActionView, instead_index, mLayoutParams);

        removeChildrenForExpandedActionView(actionItem);
        requestLayout();
        refreshGlassEffect();
    }

    /**
     * Passes the attributes to whichever of the button, progress bar and checkbox slots implement
     * the group item interface; children without this class's params are skipped.
     */
    public void loadVToolbarColorFromAttrs(TypedArray a,boolean isNightColor){
        for(int i = 0; i< ColorUtils2.getChildCount(this); i++){
            View mMenuItemView = ColorUtils2.getChildAt(this,i);
            if(mMenuItemView==null){
                continue;
            }
            ViewGroup.LayoutParams mLayoutParams1 = mMenuItemView.getLayoutParams();
            if(!(mLayoutParams1 instanceof LayoutParams)){
                continue;
            }
            LayoutParams mLayoutParams = (LayoutParams)(mLayoutParams1);
            View act = mLayoutParams.mButtonView;
            if(act instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem)act).loadVToolbarColorFromAttrs(a, isNightColor);
            }
            act = mLayoutParams.mVProgressBar;
            if(act instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem)act).loadVToolbarColorFromAttrs(a, isNightColor);
            }
            act = mLayoutParams.mVCheckBox;
            if(act instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem)act).loadVToolbarColorFromAttrs(a, isNightColor);
            }
        }
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initLiquidEffect();
        initMiroZoEffect();
        VToolbarUtils.refreshSystemColor(getContext(),mVToolbar, this);
    }

    @Override
    public void onClick(View v) {
        OnMenuGroupItemViewClickListener mGroupItemViewClickListener = mVToolbar.getGroupItemViewClickListenerInternal();
        if(mGroupItemViewClickListener==null){
            return;
        }
        mGroupItemViewClickListener.onMenuGroupItemViewClick(this,v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGlasseEffectRadius = VToolbarUtils.getCornerRadius(getContext());
        if (mMiroZoDelegate!=null){
            mMiroZoDelegate.onConfigurationChanged(newConfig);
        }
        int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if(mCurrentUiMode_dayNight!=newMode){
            mCurrentUiMode_dayNight = newMode;
            refreshLayerDrawable(true);
            if (mVToolbar.isNightModeFollowwConfigurationChange()){
                VToolbarUtils.refreshSystemColor(mContext,mVToolbar,this);
            }
        }else {
            VToolbarUtils.refreshSystemColor(mContext,mVToolbar,this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseGlassEffect();
        releaseLiquidDelegate();
        releaseLiquidFusionDelegate();
        releaseMiroZoDelegate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CanvasUtils.setCanvasMode(canvas, 0);
        callDrawLayer(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        rectLayoutTemp.set(l,t,r,b);
        final int childCount = getChildCount();
        final boolean isLayoutRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        int paddingTop = getPaddingTop();
        int childTop;
        int totalHeight = b - t - getPaddingBottom();
        int childStart;
        if (isLayoutRtl) {
            childStart = (r - l) - getPaddingRight();
        } else {
            childStart = getPaddingLeft();
        }

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // While this group has zero width or height, each child's alpha is cached; once it has
            // a real size, the cached alpha is put back.
            if(rectLayoutTemp.width()==0||rectLayoutTemp.height()==0){
                ActionViewAnimator.cacheAlpha(child);
            }else {
                ActionViewAnimator.restoreAlpha(child);
            }
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            final int startMargin = lp.getMarginStart();
            final int endMargin = lp.getMarginEnd();
            int childLeft;
            int start = startMargin;
            int childWidth;
            int end = endMargin;
            childWidth = child.getMeasuredWidth();
            // Example with no padding or margins: a height of 48 and a child of 40 give childTop =
            // (48 − 40) / 2 = 4.
            childTop = paddingTop + ((totalHeight - getPaddingTop() - getPaddingBottom() - lp.topMargin - child.getMeasuredHeight() - lp.bottomMargin) / 2) + lp.topMargin;


            // In RTL, childStart begins at the right inner edge and moves left; childLeft is
            // therefore the start position minus the start margin and the child width.
            if (isLayoutRtl) {
                childLeft = childStart - start - childWidth;
                childStart = childStart - (start + childWidth) - end;
            } else {
                childLeft = childStart + start;
                childStart = childStart + (start + childWidth) + end;
            }
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
        }

        VToolbarMaterialUtils.updateShadowEffect(this, mGlasseEffectRadius, mGroupInfo);
        // LayerDrawable reset width and height
        Drawable layerDrawable = getLayerDrawable();
        if(layerDrawable!=null){
            layerDrawable.setBounds(0,0,rectLayoutTemp.width(),rectLayoutTemp.height());
        }

        // Width and height within 4 px of each other count as a near-square group. On each change
        // of that state, a wide liquid config is reapplied, with a blur radius of 8 dp (3 dp when
        // items are collapsed) for near-square groups and the config's own default otherwise.
        boolean isPerfetMin = (Math.abs(getWidth() - getHeight()) < 5);
        if(isPerfetMin!=isSingleRoundGroup){
            if(!mIsCollapsedMenuItems){
                PopupMotionConfig config = PopupMotionConfig.createWide(mContext);
                if(isPerfetMin){
                    config.blurRadius = DensityUtils2.dp2px(mContext, 8F);
                }
                this.setLiquidConfig(config);
            }else {
                PopupMotionConfig config = PopupMotionConfig.createWide(mContext);
                if(isPerfetMin){
                    config.blurRadius = DensityUtils2.dp2px(mContext, 3F);
                }
                this.setLiquidConfig(config);
            }
            isSingleRoundGroup = isPerfetMin;
        }
    }

    private boolean isSingleRoundGroup;
    // 为了返回1个rect给layout，不用调用getParent
    private Rect rectLayoutTemp;
    private ProcessWidthOverflowInfo menuGroupProcessInfo;
    private int measureMode;
    /**
     * Edit-button groups first recompute their padding and margins, so that measurement sees them.
     * Glass is switched off while any action view is expanded, and it is switched back on only
     * when fusion control is not holding it off.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (VMenuGroupViewSource.Type.isEditBtn(mGroupInfo.getGroupViewSource())){
            processWidthOverflow_dimenStartEnd_groupview_and_menuitem();
        }
        menuGroupProcessInfo.reset();
        measureAllChildren(widthMeasureSpec, heightMeasureSpec, menuGroupProcessInfo);

        // 展开了actionView也要去调用glassEffect
        if (mCurrentExpandedItem != null) {
            setGlassEffectEnable(false);
        } else {
            if(ColorUtils2.getParent(mMenuGroupActionView)==this){
                setGlassEffectEnable(false);
            }else {
                // 融控模式下不允许重新开启模糊，保持融控控制
                if (!mFusionControlledGlass) {
                    setGlassEffectEnable(true);
                }
            }
        }

        // A special-only pass records its width, and any other pass adds the recorded width; for
        // example, 96 px recorded from the special pass plus 200 px from a normal pass gives a
        // measured width of 296.
        if (!VToolbarMenuGroupViewMeasureMode.Type.isMeasureSpecialOnly(measureMode)) {
            menuGroupProcessInfo.baseWidthUsed += measureMode_specilalOnly_width;
        } else {
            measureMode_specilalOnly_width = menuGroupProcessInfo.baseWidthUsed;
        }

        // Height is the tallest measured child plus vertical padding. Width is the running total,
        // which already includes horizontal padding from measureAllChildren.
        setMeasuredDimension(menuGroupProcessInfo.baseWidthUsed, menuGroupProcessInfo.maxChildHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 手动触发融控更新
     */
    public void performFusionUpdate() {
        // Asks the fusion delegate to recompute; nothing happens before setLiquidFusionConfig has
        // bound one.
        if (mLiquidFusionDelegate != null) {
            mLiquidFusionDelegate.updateFusion();
        }
    }

    public void processWidthOverflowHide_menuGroupViewsAll(ProcessWidthOverflowInfo mMenuGroupProcessInfo) {
        // The first pass adds the widths of visible non-special items, plus spacing, to
        // baseWidthUsed. If the info's doProcessWidthOverFlow then returns false, non-special
        // items are hidden from the end, and spacing is recomputed after each one, until
        // baseWidthUsed is within availableWidth. Example: with 300 available, 360 used and 48 px
        // items, hiding two items leaves 264 and the loop stops.
        if(!mVToolbar.isUseVToolbarMenuPopupWindow()){
            return;
        }
        final int availableWidth = mMenuGroupProcessInfo.availableWidth;
        int mMenuItemHorMarginStart = 0;
        int mChildCount = ColorUtils2.getChildCount(this);
        int mCurValidMenuItemNum = 0;

        for (int i = 0; i < mChildCount; i++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, i);
            if (ColorUtils2.isGone(mMenuItemView)) {
                continue;
            }
            mCurValidMenuItemNum++;
            mMenuItemHorMarginStart = getCurDimenStartEndPlusMenuItemMargin(mMenuGroupProcessInfo, mMenuItemView, mCurValidMenuItemNum, mMenuItemHorMarginStart);

            if(!isSpecialMenuItems_noHideMenuItems_all(mMenuItemView)){
                mMenuGroupProcessInfo.baseWidthUsed += VToolbarUtils.getChildViewMeasure_widthSpace_norMarginStartEnd(mMenuItemView);
            }
        }

        if(!mMenuGroupProcessInfo.doProcessWidthOverFlow()){
            for (int i = mChildCount - 1; i >= 0; i--) {
                View mMenuItemView = ColorUtils2.getChildAt(this, i);
                if (ColorUtils2.isGone(mMenuItemView)) {
                    continue;
                }
                if (isSpecialMenuItems_noHideMenuItems_all(mMenuItemView)) {
                    continue;
                }
                VToolbarMenuGroupView.LayoutParams mViewGroupLP = (VToolbarMenuGroupView.LayoutParams) (mMenuItemView.getLayoutParams());
                int dimenStartEnd_plus_hideMenuItem = VToolbarUtils.getChildViewMeasure_widthSpace_norMarginStartEnd(mMenuItemView);
                mMenuGroupProcessInfo.baseWidthUsed = mMenuGroupProcessInfo.baseWidthUsed - dimenStartEnd_plus_hideMenuItem;
                mMenuItemView.setVisibility(View.GONE);
                // The flag separates overflow-hidden items from ones hidden for other reasons;
                // processWidthOverflow_restoreAllView and the overflow queries rely on it.
                mViewGroupLP.isWidthOverflowHidden = true;
                // Each hidden item lowers the count passed to the spacing helper, so padding and
                // margins are recalculated as if that item had left the row.
                mChildCount--;
                mMenuItemHorMarginStart = getCurDimenStartEndPlusMenuItemMargin(mMenuGroupProcessInfo, mMenuItemView, mChildCount, mMenuItemHorMarginStart);
                if(mMenuGroupProcessInfo.baseWidthUsed <= availableWidth) {
                    break;
                }
            }
        }
    }
    public void processWidthOverflow_dimenStartEnd_groupview_and_menuitem(){
        // Applies the same padding and margin rules as
        // getTotal_dimenStartEnd_groupview_and_menuitem directly to the views, without updating
        // any width info; onMeasure calls it for edit-button groups.
        List<View> childViewList_str = ColorUtils2.getVisibleChildren(this, 2);
        int groupViewPadding_dimenStartEnd = mVToolbar.getMenuGroupViewPaddingStartEnd();
        if(ListUtils.size(childViewList_str)>=2||(ListUtils.size(childViewList_str)==1&&isChildMenuText((View) ListUtils.get(childViewList_str,0)))){

        }else {
            groupViewPadding_dimenStartEnd = 0;
        }
        ColorUtils2.setPaddingStartEnd(this, groupViewPadding_dimenStartEnd, groupViewPadding_dimenStartEnd);
        final int menuItem_marginstart = mVToolbar.getMenuItemHorMarginStart();
        int mCurValidMenuItemNum = 0;
            // 获得有效参与计算的
        for (int i = 0; i < ColorUtils2.getChildCount(this); i++) {
            final View mMenuItemView = ColorUtils2.getChildAt(this, i);
            ColorUtils2.setMarginStart(mMenuItemView,0);
            if (ColorUtils2.isVisible(mMenuItemView)) {
                mCurValidMenuItemNum++;
                if(mCurValidMenuItemNum >1){
                    ColorUtils2.setMarginStart(mMenuItemView, menuItem_marginstart);
                }
            }
        }
    }
    public void processWidthOverflow_dimenStartEnd_plus_MenuItemMargin(ProcessWidthOverflowInfo mMenuGroupProcessInfo){
        // Sets margins so that every visible child after the first gets the item margin, and
        // records their sum in baseWidthUsed; for example, three visible children with an 8 px
        // margin record 16.
        final int menuItem_marginstart = mVToolbar.getMenuItemHorMarginStart();
        int dimenStartEnd_plus_MenuItemMargin = 0;
        int mCurValidMenuItemNum = 0;
        // 获得有效参与计算的
        for (int i = 0; i < ColorUtils2.getChildCount(this); i++) {
            final View mMenuItemView = ColorUtils2.getChildAt(this, i);
            ColorUtils2.setMarginStart(mMenuItemView,0);
            if (ColorUtils2.isGone(mMenuItemView)) {

            }else {
                mCurValidMenuItemNum++;
                if(mCurValidMenuItemNum>1){
                    ColorUtils2.setMarginStart(mMenuItemView, menuItem_marginstart);
                    dimenStartEnd_plus_MenuItemMargin+=menuItem_marginstart;
                }
            }
        }
        plusMenuItems_marginStart(mMenuGroupProcessInfo, dimenStartEnd_plus_MenuItemMargin);
    }

    public void processWidthOverflow_dimenStartEnd_plus_groupviewPadding(ProcessWidthOverflowInfo mMenuGroupProcessInfo){
        // Sets group padding by the same two-visible-or-single-text rule and updates the counted
        // padding only when the padding actually changed.
        List<View> childViewList_str = ColorUtils2.getVisibleChildren(this, 2);
        int groupViewPadding_dimenStartEnd = mVToolbar.getMenuGroupViewPaddingStartEnd();
        if(ListUtils.size(childViewList_str)>=2||(ListUtils.size(childViewList_str)==1&&isChildMenuText((View) ListUtils.get(childViewList_str,0)))){

        }else {
            groupViewPadding_dimenStartEnd = 0;
        }
        boolean b = ColorUtils2.updatePaddingStartEnd(this, groupViewPadding_dimenStartEnd, groupViewPadding_dimenStartEnd);
        if(b){
            plusGropView_paddingStartEnd(mMenuGroupProcessInfo, groupViewPadding_dimenStartEnd, groupViewPadding_dimenStartEnd);
        }
    }

    public void processWidthOverflow_resetNoPaddingStartEnd_NoMarginStartEnd(ProcessWidthOverflowInfo mMenuGroupProcessInfo){
        // Removes both counted spacing totals from baseWidthUsed, then zeroes the group padding
        // and the start margins of children from index 1 onward, and resets both totals so later
        // additions start from nothing.
        if(mMenuGroupProcessInfo!=null){
            mMenuGroupProcessInfo.baseWidthUsed -= mLastDimenStartEnd_plus_menuItemMargin;
            mMenuGroupProcessInfo.baseWidthUsed -= mLastDimenStartEnd_plus_groupviewPadding;
        }
        ColorUtils2.setPaddingStartEnd(this, 0,0);
        for (int i = 1; i < ColorUtils2.getChildCount(this); i++) {
            final View mMenuItemView = ColorUtils2.getChildAt(this, i);
            ColorUtils2.setMarginStart(mMenuItemView,0);
        }
        mLastDimenStartEnd_plus_groupviewPadding = 0;
        mLastDimenStartEnd_plus_menuItemMargin = 0;
    }
    public void processWidthOverflow_restoreAllView(){
        // Keep-hide items are hidden again, and items that only overflow had hidden become visible
        // and lose their flag. Nothing changes when the toolbar popup window is not in use.
        if(!mVToolbar.isUseVToolbarMenuPopupWindow()){
            return;
        }
        final int childCount = ColorUtils2.getChildCount(this);
        for (int index = 0; index < childCount; ++index) {
            final View mMenuItemView = ColorUtils2.getChildAt(this, index);
            if(addView_processWidthOverflow_keepHideItem(mMenuItemView)){
                continue;
            }
            VToolbarMenuGroupView.LayoutParams mLayoutParams = (VToolbarMenuGroupView.LayoutParams) (mMenuItemView.getLayoutParams());
            if (mMenuItemView.getVisibility() == GONE&&mLayoutParams.isWidthOverflowHidden) {
                ColorUtils2.setVisibility(mMenuItemView,VISIBLE);
                mLayoutParams.isWidthOverflowHidden = false;
            }
        }
    }
    public void processWidthOverflow_specialNoHide_first(ProcessWidthOverflowInfo mMenuGroupProcessInfo) {
        // Adds the widths and spacing of first-kind special items, which are never hidden, to
        // baseWidthUsed; outside the AIOS UI the test covers specials of both kinds. It runs only
        // when the info's doProcessWidthOverFlow returns true and the popup window is in use.
        if(!mMenuGroupProcessInfo.doProcessWidthOverFlow()||!mVToolbar.isUseVToolbarMenuPopupWindow()){
            return;
        }
        int mMenuItemHorMarginStart = 0;
        int mChildCount = ColorUtils2.getChildCount(this);
        int specialItemCount_showByCutMenu = 0;
        for (int i = 0; i < mChildCount; i++) {
            final View mMenuItemView = ColorUtils2.getChildAt(this, i);
            if (ColorUtils2.isGone(mMenuItemView)) {
                continue;
            }
            if (AiosUtils.isAiosUi(getContext()) ? isSpecialMenuItems_noHideMenuItems_first(mMenuItemView) : isSpecialMenuItems_noHideMenuItems_all(mMenuItemView)) {
                specialItemCount_showByCutMenu++;
                mMenuItemHorMarginStart = getCurDimenStartEndPlusMenuItemMargin(mMenuGroupProcessInfo, mMenuItemView, specialItemCount_showByCutMenu, mMenuItemHorMarginStart);
                mMenuGroupProcessInfo.baseWidthUsed += VToolbarUtils.getChildViewMeasure_widthSpace_norMarginStartEnd(mMenuItemView);
            }
        }
    }
    public void processWidthOverflow_specialNoHide_last(ProcessWidthOverflowInfo mMenuGroupProcessInfo) {
        // Counterpart for expanded action views, numbering them separately so their spacing is
        // based only on how many of them are visible.
        if(!mMenuGroupProcessInfo.doProcessWidthOverFlow()||!mVToolbar.isUseVToolbarMenuPopupWindow()){
            return;
        }
        int specialItemCount_showByCutMenu = 0;
        int mMenuItemHorMarginStart = 0;
        int mChildCount_visibility = ColorUtils2.getChildCount(this);
        for (int i = 0; i < mChildCount_visibility; i++) {
            final View mMenuItemView = ColorUtils2.getChildAt(this, i);
            if (mMenuItemView.getVisibility() == GONE){
                continue;
            }
            if (isSpecialMenuItems_noHideMenuItems_last(mMenuItemView)) {
                specialItemCount_showByCutMenu++;
                mMenuItemHorMarginStart = getCurDimenStartEndPlusMenuItemMargin(mMenuGroupProcessInfo, mMenuItemView, specialItemCount_showByCutMenu, mMenuItemHorMarginStart);
                mMenuGroupProcessInfo.baseWidthUsed += VToolbarUtils.getChildViewMeasure_widthSpace_norMarginStartEnd(mMenuItemView);
            }
        }
    }

    @Override
    public NorsaNia provide() {
        return new ViewNorsaNia(this) {
            // Flips on each bitmap draw, so the badge-dismiss call runs on the first draw and
            // every second draw after it.
            boolean mFusionPopAnimState = false;
            @Override
            public void setSelfRenderEnabled(boolean enable) {
                if (enable) {
                    VToolbarDefaultPopwindowShowHideListener mPopwindowShowHideListener = mVToolbar.getPopwindowShowHideListener();
                    if(mPopwindowShowHideListener!=null) {
                        mPopwindowShowHideListener.showAnchorViewBadge_Fusion();
                    }
                }
                super.setSelfRenderEnabled(enable);
                if (enable) {
                    mVToolbar.restoreGroupToFusion();
                }else {
                    mView.setPressed(false);
                    // 取消液体动画
                    if (mView instanceof VToolbarMenuGroupView) {
                        LiquidDelegate delegate = ((VToolbarMenuGroupView) mView).getLiquidDelegate();
                        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            delegate.cancelAndReset();
                        }
                    }
                }
            }
            @Override
            public void drawContentToBitmap(@NonNull Canvas canvas) {
                // Clears the pressed state of the last popup-clicked view after 300 ms instead of
                // right away.
                View lastPopupClickView = mVToolbar.getLastPopupClickView();
                if(lastPopupClickView!=null){
                    lastPopupClickView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lastPopupClickView.setPressed(false);
                        }
                    },300);
                }
                if(!mFusionPopAnimState){
                    mFusionPopAnimState = true;
                    VToolbarDefaultPopwindowShowHideListener mPopwindowShowHideListener = mVToolbar.getPopwindowShowHideListener();
                    if(mPopwindowShowHideListener!=null) {
                        mPopwindowShowHideListener.dimissAnchorViewBadge_Fusion();
                    }
                }else {
                    mFusionPopAnimState = false;
                }
                // remove shadowLevel
                VToolbarMaterialUtils.setShadowAlpha(VToolbarMenuGroupView.this, 0F);
                super.drawContentToBitmap(canvas);
                VToolbarMaterialUtils.setShadowAlpha(VToolbarMenuGroupView.this, ShadowEffectDelegate.defaultAlpha);
            }

            @Override
            public void getContentLocationOnScreen(@NonNull int[] position) {
                super.getContentLocationOnScreen(position);
            }

            @Override
            public int getContentWidth() {
                return super.getContentWidth();
            }
            @Override
            public int getContentHeight() {
                return super.getContentHeight();
            }
            @Override
            public int getCompatBackgroundColor() {
                return getPopWindowBackgroundColor(VToolbarMenuGroupView.this);
            }
            @Override
            public GlassParams getGlassParams() {
                Scene2 current = Material.getCurrentScene();
                int uiMode_dayNight = VToolbarUtils.romMergeGlassEffect_uiModePolicy(mVToolbar);
                Scene2.UiMode uiMode;
                if(uiMode_dayNight==2){
                    uiMode = Scene2.UiMode.LIGHT;
                }else if(uiMode_dayNight==1){
                    uiMode = Scene2.UiMode.DARK;
                }else {
                    if(current!=null){
                        uiMode = current.getUiMode();
                    }else {
                        uiMode = Scene2.UiMode.LIGHT_OR_DARK;
                    }
                }
                Scene2.GlassSetting glassSetting;
                if(current!=null){
                    glassSetting = current.getGlassSetting();
                }else {
                    glassSetting = Scene2.GlassSetting.STRONG_OR_MEDIUM;
                }
                GlassParams params = null;
                if(glassSetting == Scene2.GlassSetting.OFF||ContextUtils.isGlassUnsupported(mView.getContext())){
                    params = new GlassParams();
                    params.compatBackgroundColor = getCompatBackgroundColor();
                }else {
                    if (glassSetting == Scene2.GlassSetting.WEAK) {
                        params = GlassParams.create(uiMode == Scene2.UiMode.LIGHT ? 203 : 253, uiMode, glassSetting);
                    }else {
                        params = GlassParams.create(401, uiMode, glassSetting);
                    }
                }
                // Every non-null result gets the adapter radius, dynamic color and compat tint
                // mode 4. Inner stroke light is set only for settings other than WEAK: STANDARD in
                // LIGHT mode and SUBTLE otherwise.
                if(params!=null){
                    params.cornerRadius = mRadius;
                    params.hasDynamicColor = true;
                    if (glassSetting != Scene2.GlassSetting.WEAK) {
                        if (uiMode==Scene2.UiMode.LIGHT){
                            params.setInnerStrokeLight(GlassPreset.STANDARD);
                        }else {
                            params.setInnerStrokeLight(GlassPreset.SUBTLE);
                        }
                    }
                    params.compatTintMode = 4;
                }
                return params;
            }

            @Override
            public float getRadius() {
                return getGlasseEffectRadius(VToolbarMenuGroupView.this);
            }

            @Nullable
            @Override
            public NorsaNia.ShadowParams getShadowParams() {
                // Converts each default shadow metric from dp to pixels for this context and
                // combines the default color with the default alpha.
                Context context = mView.getContext();
                float shadowSpread = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultSpread);
                float shadowBlur = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultBlurRadius);
                float shadowRange = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultRange);
                float xOffset = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetX);
                float yOffset = DensityUtils2.dp2px(context, ShadowEffectDelegate.defaultOffsetY);

                return new NorsaNia.ShadowParams(
                    ShadowEffectDelegate.defaultScale,
                    ShadowEffectDelegate.defaultSecondaryColor,
                    ColorUtils2.withAlpha(ShadowEffectDelegate.defaultColor, ShadowEffectDelegate.defaultAlpha),
                    shadowSpread,
                    xOffset,
                    yOffset,
                    shadowRange,
                    shadowBlur
                );
            }

            @Override
            public void prepare(@NonNull Runnable then) {
                super.prepare(then);
            }
        };
    }


    public void releaseGlassEffect() {
        // Clears the material for this group; detach and the fusion disable path both use it.
        VToolbarMaterialUtils.clearMaterial(this);
    }

    public void releaseLiquidDelegate() {
        // The delegate is reset only on API 33+ in the AIOS UI, but the field is cleared in every
        // case, so dispatchTouchEvent stops forwarding afterwards.
        if (mLiquidDelegate != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if(AiosUtils.isAiosUi(mContext)) {
                    mLiquidDelegate.reset();
                }
            }
            mLiquidDelegate = null;
        }
    }
    public void releaseLiquidFusionDelegate() {
        // Releases and clears the fusion delegate; performFusionUpdate then does nothing until a
        // new config is bound.
        if (mLiquidFusionDelegate != null) {
            mLiquidFusionDelegate.release();
            mLiquidFusionDelegate = null;
        }
    }
    /**
     * 释放 MiroZo Delegate 资源
     */
    public void releaseMiroZoDelegate() {
        // Clears the field after release; the setters that check for null then have no effect
        // until initMiroZoEffect or setMiroZoConfig runs.
        if (mMiroZoDelegate != null) {
            mMiroZoDelegate.release();
            mMiroZoDelegate = null;
        }
    }

    public void removeChildrenForExpandedActionView(VMenuItemImpl actionItem) {
        // An item from another group is passed to that group. For this group, children are walked
        // from the end so removals do not shift indexes still to be visited; each child that is
        // flagged mIsActionViewExpanded but is not itself the action view is bound to a fade
        // animator, stored in mHiddenViews and removed.
        if (actionItem == null || getGroupInfo() == null) {
            return;
        }
        if (getGroupInfo().getGroupViewId() != actionItem.getGroupId()) {
            VToolbarMenuGroupView groupView = mVToolbar.getMenuGroupViewByGroupId(actionItem.getGroupId());
            if (groupView != null) {
                groupView.removeChildrenForExpandedActionView(actionItem);
                return;
            }
        } else {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                final View child = ColorUtils2.getChildAt(this, i);
                LayoutParams mLayoutParams = (LayoutParams) child.getLayoutParams();
                if (!mLayoutParams.isExpandedActionView() && mLayoutParams.mIsActionViewExpanded) {
                    ActionViewAnimator mAnimator = new ActionViewAnimator();
                    mAnimator.bind(this, child, getActiveActionView());
                    ListUtils.add(mHiddenViews, mAnimator);
                    ColorUtils2.removeViewAt(this, i);
                }
            }
        }
    }

    @Override
    public void removeMenuGroupExpandedActionView(View actionView) {
        ColorUtils2.removeView(this, actionView);
        requestLayout();
        mMenuGroupActionView = null;
        refreshGlassEffect();
    }

    @Override
    public void removeMenuItemExpandedActionView(VMenuItemImpl item) {
        mCurrentExpandedItem = null;
        View mActionView = item.getActionView();
        ColorUtils2.removeView(this, mActionView);
        addChildrenForCollapsedActionView(item);
        requestLayout();
        refreshGlassEffect();
    }

    public void removeMenuItemView(View mMenuItemView) {
        // Detaches the view from whatever parent it has, not only from this group.
        ColorUtils2.removeFromParent(mMenuItemView);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public void restoreGlassEffect() {
        refreshGlassEffect();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background instanceof CircleShapeDrawable){
            super.setBackgroundDrawable(background);
            return;
        }
        CircleShapeDrawable shapeDrawable = new CircleShapeDrawable();
        shapeDrawable.setCornerRadius(mGlasseEffectRadius);
        shapeDrawable.setInnerDrawable(background);
        super.setBackgroundDrawable(shapeDrawable);
        updateGroupViewBgAlpha();
    }
    /**
     * groupView级别适配
     */
    public void setBgColorByFollowSystemColor(int bgColor,int bgColor_comparebyAlpha_normal){
        this.mGlasseEffectBgColor = bgColor;
        refreshGlassEffect();
        setGroupViewBgColor(bgColor,bgColor_comparebyAlpha_normal);
    }
    public void setBlurContentType(int contentType) {
        // Only reapplies the glass effect.
        refreshGlassEffect();
    }

    /**
     * 设置所有 childView 的最大宽度
     *
     * @param maxWidth 最大宽度（像素）
     */
    public void setChildViewMaxWidth(int maxWidth) {
        for (int i = 0; i < ColorUtils2.getChildCount(this); i++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, i);
            if (mMenuItemView == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = mMenuItemView.getLayoutParams();
            if (!(layoutParams instanceof LayoutParams)) {
                continue;
            }
            LayoutParams mLayoutParams = (LayoutParams) layoutParams;
            View childView = mLayoutParams.mButtonView;
            if (childView instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem) childView).setButtonViewMaxWidth(maxWidth);
            }
            childView = mLayoutParams.mVProgressBar;
            if (childView instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem) childView).setButtonViewMaxWidth(maxWidth);
            }
            childView = mLayoutParams.mVCheckBox;
            if (childView instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem) childView).setButtonViewMaxWidth(maxWidth);
            }
        }
    }

    public void setCollapsedMenuItems(boolean enable) {
        // Does nothing when the state is unchanged. Collapsing switches to the outlined config and
        // expanding to the wide one; both navigation groups are reconfigured with blur radii of 3
        // dp or 8 dp. The flag is updated last, so onLayout's next near-square change picks the
        // matching radius.
        if(this.mIsCollapsedMenuItems==enable){
            return;
        }
        if(enable){
            this.setLiquidConfig(PopupMotionConfig.createOutlined(mContext));
        }else {
            this.setLiquidConfig(PopupMotionConfig.createWide(mContext));
        }
        
        // Re-apply liquid config to the navigation group views
        VToolbarInternal internal = mVToolbar.getVToolbarInternal();
        if(internal!=null){
            applyVToolbarLeftNavLiquidConfig(internal.getMultiNavViewGroup(), enable);
            applyVToolbarLeftNavLiquidConfig(internal.getNavViewGroup(), enable);
        }
        
        this.mIsCollapsedMenuItems = enable;
    }


    public void setDynamicLicLightBackgroundType(int color,boolean isUsePreciseBlur) {
        // Reapplies glass and the compat background, then hands the same dynamic glass config to
        // the menu and navigation fusion helpers when the toolbar has one.
        refreshGlassEffect();

        refrehDefaultGroupViewBg();

        VToolbarMenuFusionHelper menuFusionHelper = mVToolbar.getMenuFusionHelper();
        if(menuFusionHelper!=null){
            GlassEffectConfig dynamic = VToolbarMaterialUtils.getDynamic(mVToolbar,this,mGlasseEffectRadius, mGlasseEffectBgColor,mGroupInfo);
            menuFusionHelper.setMenuDynamicLicLightBackgroundType(color,dynamic);
            menuFusionHelper.setNavigationDynamicLicLightBackgroundType(color,dynamic);
        }
    }

    public void setGlassEffectAlpha(float alpha_for_edit_2_normal) {
        // Ignores unchanged values. The new factor is combined with the layer factor, stored in
        // group info and pushed to the material; for example, 0.5 here with a layer factor of 1
        // gives 0.5.
        if(mGlassEffectAlpha_for_edit_2_normal==alpha_for_edit_2_normal){
            return;
        }
        mGlassEffectAlpha_for_edit_2_normal = alpha_for_edit_2_normal;
        float alpha = romMergeGlassEffectAlpha();
        mGroupInfo.widthMenuGroupGlassBlurAlpha(alpha);
        VToolbarMaterialUtils.setGlassEffectAlpha(mVToolbar,alpha,this);
    }

    /**
     * @param colorMode 颜色模式
     */
    public boolean setGlassEffectColorMode(int colorMode) {
        // An unchanged mode returns true at once. A new mode clears the material and refreshes
        // system colors; under fusion control, glass is turned on only for custom colors. The
        // return value is false when AIOS is not enabled for the group, and in that case the child
        // tints are not refreshed.
        if (colorMode == mGroupInfo.getGlassEffectColorMode()) {
            return true;
        }
        VToolbarMaterialUtils.clearMaterial(this);
        mGroupInfo.widthGroupGlassEffectColorMode(colorMode);
        VToolbarUtils.refreshSystemColor(mContext,mVToolbar,this);
        if (mFusionControlledGlass) {
            setGlassEffectEnabledForFusion(GlassColorModes.isCustomColor(colorMode));
        }
        if(!mGroupInfo.isAiosEnabled()){
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = ColorUtils2.getChildAt(this, i);
            if (itemView instanceof VMenuItemView) {
                ((VMenuItemView) itemView).refreshDefaultTint();
            } else if (itemView instanceof VEditLayoutButton) {
                ((VEditLayoutButton) itemView).refreshDefaultTint();
            }
        }
        return true;
    }


    @Override
    public void setGlassEffectEnable(boolean isEnable) {
        if (mGroupInfo.isGlassEffectEnable() == isEnable) {
            return;
        }
        mGroupInfo.widthGroupGlassEffectEnable(isEnable);
        refreshGlassEffect();
    }

    /**
     * 融控模式下设置模糊效果启用状态。
     * 会设置 mFusionControlledGlass 标志，阻止后续 refreshGlassEffect() 中复写模糊参数
     *
     * @param isEnable 是否启用模糊效果
     */
    public void setGlassEffectEnabledForFusion(boolean isEnable) {
        // The fusion flag is the opposite of the requested state. Enabling turns touch feedback
        // back on and reapplies glass; if the scene has glass turned OFF, it reports failure
        // through isGlassSuccess(false) so the compat background appears. Disabling clears the
        // material, and onMeasure will not turn it back on while the flag is set.
        mFusionControlledGlass = !isEnable;
        mGroupInfo.widthGroupGlassEffectEnable(isEnable);
        if (isEnable) {
            isLiquidDelegateEnable = true;
            // 触摸反馈保持开启
            setMiroZoEnabled(true);
            VToolbarMaterialUtils.applyGlassFABEffect(mVToolbar, this, mGlasseEffectRadius, mGlasseEffectBgColor, mGroupInfo);

            Scene2 mCurrentScene = Material.getCurrentScene();
            if (mCurrentScene != null && mCurrentScene.getGlassSetting() == Scene2.GlassSetting.OFF) {
                isGlassSuccess(false);
            }

        } else {
            //禁用模糊效果
            VToolbarMaterialUtils.clearMaterial(this);
        }
    }

    public void setGroupViewEnable(boolean enabled) {
        // Skips unchanged values; otherwise it stores the state, enables or disables the view and
        // refreshes system colors, which also recomputes the enabled alpha.
        if (mGroupInfo.isGroupViewEnable() == enabled) {
            return;
        }
        mGroupInfo.widthGroupViewEnable(enabled);
        super.setEnabled(enabled);
        VToolbarUtils.refreshSystemColor(mContext,mVToolbar,this);
    }

    /**
     * 设置液体折射效果配置
     * 传入null则禁用液体效果
     *
     * @param config 效果配置，null则禁用
     */
    public void setLiquidConfig(@Nullable PopupMotionConfig config) {
        // A null config on API 33+ resets and drops the delegate. A non-null config on API 33+ in
        // the AIOS UI updates the existing delegate in place or creates one; otherwise the config
        // is ignored.
        if (config == null) {
            if (mLiquidDelegate != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // 禁用前先恢复状态
                    mLiquidDelegate.reset();
                    mLiquidDelegate = null;
                }
            }
            return;
        }

        // 启用或更新配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (AiosUtils.isAiosUi(mContext)) {
                if (mLiquidDelegate != null) {
                    mLiquidDelegate.applyParams(config);
                } else {
                    mLiquidDelegate = new LiquidDelegate(this, config);
                }
            }
        }
    }
    public void setLiquidDelegateEnabled(boolean liquidDelegateEnable) {
        // Only gates touch forwarding; refreshGlassEffect overwrites it outside fusion control.
        isLiquidDelegateEnable = liquidDelegateEnable;
    }

    /**
     * 启用或禁用液体折射融控效果
     *
     * @param config 融控配置，null则解绑
     */
    public void setLiquidFusionConfig(@Nullable NorsaNiaRegistry config) {
        // A null config unbinds. On API 33+ in the AIOS UI, any old delegate is released before
        // the new one is bound and its background is enabled.
        if (config == null) {
            releaseLiquidFusionDelegate();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (AiosUtils.isAiosUi(mContext)) {
                // 解绑旧代理
                if (mLiquidFusionDelegate != null) {
                    mLiquidFusionDelegate.release();
                }
                // 绑定新代理
                mLiquidFusionDelegate = new LiquidFusionDelegate(this, config);
                mLiquidFusionDelegate.setBackgroundEnabled(true, true);
            }
        }
    }

    public void setMLiquidDelegate(LiquidDelegate mLiquidDelegate) {
        // Replaces the reference directly, without resetting a delegate that is already there.
        this.mLiquidDelegate = mLiquidDelegate;
    }

    public void setMeasureMode(int measureMode_onlySpecial,boolean resetMeasureMode_specilalOnly_width) {
        // Sets the mode used by onMeasure and isShouldMeasureByMeasureMode; passing true also
        // forgets the width recorded by the last special-only pass.
        measureMode = measureMode_onlySpecial;
        if(resetMeasureMode_specilalOnly_width){
            measureMode_specilalOnly_width = 0;
        }
    }
    @Override
    public void setMyDynamicColor() {
        int group_neutralColor_N10 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_PRIMARY, VThemeIconUtils.TONE_N40);
        int edit_neutralColor_N50 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_NEUTRAL, VThemeIconUtils.TONE_N10);
        int edit_neutralColor_N40_dighttheme = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_PRIMARY, VThemeIconUtils.TONE_COMPAT_NORMAL);
        setBgColorByFollowSystemColor(group_neutralColor_N10, edit_neutralColor_N40_dighttheme);
        updateGroupViewBgAlpha();
        refreshLayerDrawable(false);
        String sb = "neutral_N10  = " + Integer.toHexString(edit_neutralColor_N50) + ";" +
                "primary_N40  = " + Integer.toHexString(group_neutralColor_N10) + ";";
        LogUtils.debug(TAG, "setMyDynamicColor: sb = " + sb);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int group_neutralColor_N10_dighttheme = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_PRIMARY, VThemeIconUtils.TONE_NIGHT);
        int edit_neutralColor_N40_dighttheme = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.TYPE_PRIMARY, VThemeIconUtils.TONE_NIGHT_SECONDARY);
        setBgColorByFollowSystemColor(group_neutralColor_N10_dighttheme, 0);
        refreshLayerDrawable(false);
    }

    /**
     * for liquid deformation
     */
    public interface OnLiquidDeformListener {
        /**
         * 按钮开始变形时回调
         * @param groupView 当前按钮所属的 GroupView (父容器)
         */
        void onDeformStart(@NonNull VToolbarMenuGroupView groupView);

        /**
         * 按钮停止变形时回调
         * @param groupView 当前按钮所属的 GroupView (父容器)
         */
        void onDeformEnd(@NonNull VToolbarMenuGroupView groupView);
    }

    public void setOnLiquidDeformListener(@Nullable OnLiquidDeformListener listener) {
        this.mOnLiquidDeformListener = listener;
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] color_systemSetting) {
        int group_neutralColor_N40_daymode = ListUtils.getOrDefault(color_systemSetting, 2, 0);
        if (group_neutralColor_N40_daymode == 0) {
            return;
        }
        setBgColorByFollowSystemColor(group_neutralColor_N40_daymode, 0);
        updateGroupViewBgAlpha();
        refreshLayerDrawable(false);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] color_systemSetting) {
        int group_neutralColor_N10_nightmode;
        if (VThemeIconUtils.hasNightColors(color_systemSetting)) {
            group_neutralColor_N10_nightmode = ListUtils.getOrDefault(color_systemSetting, 1, 0);
            ListUtils.getOrDefault(color_systemSetting, 5, 0);
        } else {
            group_neutralColor_N10_nightmode = VThemeIconUtils.toNightColor(ListUtils.getOrDefault(color_systemSetting, 2, 0));
        }
        if (group_neutralColor_N10_nightmode == 0) {
            return;
        }
        setBgColorByFollowSystemColor(group_neutralColor_N10_nightmode, 0);
        updateGroupViewBgAlpha();
        refreshLayerDrawable(false);
    }

    @Override
    public void setSystemColorRom13AndLess(float ratio) {
        int color_neutralColor_normal = VThemeIconUtils.getSystemColor();
        if (color_neutralColor_normal == 0) {
            return;
        }
        setBgColorByFollowSystemColor(color_neutralColor_normal, 0);
        updateGroupViewBgAlpha();
        refreshLayerDrawable(false);
    }

    /**
     * 设置 MenuItem 的按压高光效果配置
     * 传入 null 则禁用高光效果
     * 
     * @param config 高光动画配置，null 则禁用
     */
    public void setMiroZoConfig(@Nullable AnimationStyle config) {
        // A null config releases the delegate. Outside the AIOS UI, a non-null config is ignored
        // and the current delegate stays.
        if (config == null) {
            // 禁用高光效果
            releaseMiroZoDelegate();
            return;
        }

        if (AiosUtils.isAiosUi(mContext)) {
            if (mMiroZoDelegate != null) {
                mMiroZoDelegate.release();
                mMiroZoDelegate = null;
            }

            mMiroZoDelegate = new ChildLiquidController(this, config);
            int radiusPixels = VToolbarUtils.getCornerRadius(mContext);
            mMiroZoDelegate.setCornerRadius(radiusPixels);
        }
    }

    /**
     * 设置是否启用按压高光效果
     *
     * @param enable true 启用，false 禁用
     */
    public void setMiroZoEnabled(boolean enable) {
        // Suppression is the opposite of enable; with no delegate the call does nothing.
        if (mMiroZoDelegate != null) {
            mMiroZoDelegate.setSuppressed(!enable);
        }
    }

    /**
     * 设置 touch light 是否启用 HDR
     *
     * @param enable 是否启用
     */
    public void setMiroZoHdrEnabled(boolean enable) {
        if (mMiroZoDelegate != null) {
            mMiroZoDelegate.setHdrEnabled(enable);
        }
    }

    @Override
    public void setViewDefaultColor() {
        setDefaultBgColor();
        updateGroupViewBgAlpha();
        refreshLayerDrawable(false);
    }

    /**
     * 设置 id 对应的 menuItemView 的 mViewGroupUIMode
     * @param id menuItemView 的 id
     */
    public void setViewGroupUIMode(int id, int viewGroupUIMode) {
        // Returns early when the id is unknown or the mode is unchanged. Otherwise the stored mode
        // is updated first and then passed to the view found by that id.
        LayoutParams itemViewLayoutParams = getItemViewLayoutParams(id);
        // viewGroupUIMode没有改变时 return
        if (itemViewLayoutParams == null || itemViewLayoutParams.mViewGroupUIMode == viewGroupUIMode) {
            return;
        }
        itemViewLayoutParams.mViewGroupUIMode = viewGroupUIMode;
        // 切换mViewGroupUIMode逻辑
        View childAt = ColorUtils2.findViewById(this, id);
        if(childAt instanceof IVToolbarGroupViewItem){
            IVToolbarGroupViewItem childView = (IVToolbarGroupViewItem) childAt;
            childView.setViewGroupUIMode(viewGroupUIMode);
        }
    }

    public boolean shouldBlockMenuItemUIMode() {
        return AiosUtils.isAiosUi(getContext());
    }

    /**
     * Returns early when the factor equals the stored one or the group's current blur alpha.
     * Example: an edit factor of 0.5 and a new layer factor of 0.8 store 0.4, and MiroZo receives
     * preset alphas of 0.32 and 0.12 for its two presets.
     */
    public void updateGlassEffectAlpha(float alpha_for_layer_2blur) {
        if (mGlassEffectAlpha_for_layer_2blur == alpha_for_layer_2blur || getGroupInfo().getBlurAlpha() == alpha_for_layer_2blur) {
            return;
        }
        mGlassEffectAlpha_for_layer_2blur = alpha_for_layer_2blur;
        float alpha = romMergeGlassEffectAlpha();
        mGroupInfo.widthMenuGroupGlassBlurAlpha(alpha);
        VToolbarMaterialUtils.updateGlassEffectAlpha(this, getGroupInfo(), false);
        // Without glass the blurred alpha is carried by the compat background, so it is updated
        // here.
        if (!isGlassSuccess) {
            updateGroupViewBgAlpha();
        }
        // 让layerDrawable的alpha也跟上来
        refreshLayerDrawable(false);
        // 同步更新 MiroZo 的 alpha
        if (mMiroZoDelegate != null) {
            mMiroZoDelegate.applyPresetValues(new StylePresets.PresetValues(0.4f * alpha_for_layer_2blur, null, null, null, null, null, null, null, null), false);
            mMiroZoDelegate.applyPresetValues(new StylePresets.PresetValues(0.15f * alpha_for_layer_2blur, null, null, null, null, null, null, null, null), true);
        }
    }

    public void updateLandStyle(boolean isLand) {
        // Sends the land-style flag to each of the three slots that implements the group item
        // interface.
        for (int i = 0; i < ColorUtils2.getChildCount(this); i++) {
            View mMenuItemView = ColorUtils2.getChildAt(this, i);
            if (mMenuItemView == null) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = mMenuItemView.getLayoutParams();
            if (!(layoutParams instanceof LayoutParams)) {
                continue;
            }
            LayoutParams mLayoutParams = (LayoutParams) layoutParams;
            View childView = mLayoutParams.mButtonView;
            if (childView instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem) childView).updateLandStyle(isLand);
            }
            childView = mLayoutParams.mVProgressBar;
            if (childView instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem) childView).updateLandStyle(isLand);
            }
            childView = mLayoutParams.mVCheckBox;
            if (childView instanceof IVToolbarGroupViewItem) {
                ((IVToolbarGroupViewItem) childView).updateLandStyle(isLand);
            }
        }
    }

    public interface OnMenuGroupItemViewClickListener {
        void onMenuGroupItemViewClick(VToolbarMenuGroupView vToolbarMenuGroupView, View mMenuItemView);
    }

    /**
     * Child params that hold the slots for the button, checkbox and progress bar views, the item
     * and group info, overflow flags, and the size and color values the child views read from
     * their own params.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public View.OnClickListener mOnClickListener;
        public View mButtonView;
        /**
         * Set for group-level action views; removeChildrenForExpandedActionView removes flagged
         * children that are not themselves the expanded action view.
         */
        public boolean mIsActionViewExpanded;
        public int mViewType;
        public boolean isWidthOverflowHidden;
        /**
         * Int state tested through VMenuItemKeepShowState as either keep-show or keep-hide.
         */
        public int isKeepShowItems;
        public int mViewGroupUIMode;
        public VToolbarCheckBox.OnCheckTypeChangedListener mVCheckTypeChangedListener;
        public VToolbarMenuGroupInfo mGroupInfo;
        public VMenuItemImpl mMenuItemImpl;
        public View mVCheckBox;
        public View mVProgressBar;
        public View.OnClickListener mGroupItemViewOnClickListener;
        public int mDefaultMinWidth;
        public int mDefaultMinHeight;
        public int mDefaultMinWidthLandstyle;
        public int mDefaultMinHeightLandstyle;
        public int mCustomCheckBackgroundColor =0;
        public int mCustomCheckFrameColor =0;
        public VToolbarMenuItemInfo mMenuItemInfo;
        public VToolbar mVToolbar;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        /**
         * Mirrors the slot choice in addMenuItemView: 5 returns the checkbox, 6 the progress bar,
         * and 0 or any other mode the button.
         */
        public View getActiveUIModeView(){
            if(mViewGroupUIMode == 5){
                return mVCheckBox;
            }else if(mViewGroupUIMode == 6){
                return mVProgressBar;
            }else if(mViewGroupUIMode == 0){
                return mButtonView;
            }
            return mButtonView;
        }

        public View getButtonView() {
            return mButtonView;
        }

        public VToolbarMenuGroupInfo getGroupInfo() {
            return mGroupInfo;
        }

        public int getGroupViewSource(){
            return mGroupInfo.getGroupViewSource();
        }

        public VMenuItemImpl getMenuItemImpl() {
            return mMenuItemImpl;
        }

        /**
         * Without a toolbar, both entries are WRAP_CONTENT; otherwise the land-style or portrait
         * pair is chosen from the toolbar's current canUseLandStyle.
         */
        public int[] getMinWidthHeightLandStyle(){
            int[] mCurrentMinWidthHeight =new int[2];
            if(mVToolbar==null){
                mCurrentMinWidthHeight[0] =ViewGroup.LayoutParams.WRAP_CONTENT;
                mCurrentMinWidthHeight[1] =ViewGroup.LayoutParams.WRAP_CONTENT;
                return mCurrentMinWidthHeight;
            }else {
                boolean landStyle = mVToolbar.canUseLandStyle();
                mCurrentMinWidthHeight[0] =landStyle?mDefaultMinWidthLandstyle:mDefaultMinWidth;
                mCurrentMinWidthHeight[1] =landStyle?mDefaultMinHeightLandstyle:mDefaultMinHeight;
                return mCurrentMinWidthHeight;
            }
        }

        public VToolbarCheckBox getVCheckBox() {
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                return null;
            }
            return (VToolbarCheckBox) mVCheckBox;
        }

        /**
         * Returns -1 when the slot holds no VToolbarCheckBox.
         */
        public int getVCheckBoxSelectType() {
            if (getVCheckBox() == null) {
                return -1;
            }
            return getVCheckBox().getVCheckBoxSelectType();
        }

        public View getVProgressBar() {
            // Returns null unless the slot really holds a VProgressBar.
            if (!(mVProgressBar instanceof VProgressBar)) {
                return null;
            }
            return mVProgressBar;
        }

        public int getViewGroupUIMode() {
            return mViewGroupUIMode;
        }

        public int getViewType() {
            return mViewType;
        }

        public boolean isCustomView() {
            return VMenuItemViewType.Type.isCustom(mViewType);
        }

        public boolean isExpandedActionView() {
            return VMenuItemViewType.Type.isExpandedActionView(mViewType);
        }

        public boolean isKeepHideItems() {
            return VMenuItemKeepShowState.Type.isKeepHide(isKeepShowItems);
        }

        public boolean isKeepShowItems() {
            return VMenuItemKeepShowState.Type.isKeepShow(isKeepShowItems);
        }

        /**
         * Only acts when the slot holds a VToolbarCheckBox; it zeroes both stored custom colors
         * and resets the checkbox as well.
         */
        public void resetDefColor(){
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                return;
            }
            mCustomCheckFrameColor =0;
            mCustomCheckBackgroundColor =0;
            ((VToolbarCheckBox)mVCheckBox).resetDefColor();
        }

        public void setCustomCheckBackgroundColor(int mCustomCheckBackgroundColor){
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                return;
            }
            VToolbarCheckBox vCheckBox = (VToolbarCheckBox)mVCheckBox;
            this.mCustomCheckBackgroundColor =mCustomCheckBackgroundColor;
            vCheckBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
        }
        public void setCustomCheckFrameColor(int mCustomCheckFrameColor){
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                return;
            }
            VToolbarCheckBox vCheckBox = (VToolbarCheckBox)mVCheckBox;
            this.mCustomCheckFrameColor =mCustomCheckFrameColor;
            vCheckBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
        }

        public void setKeepShowItems(int isKeepShowItems) {
            this.isKeepShowItems = isKeepShowItems;
        }

        /**
         * The listener is stored even when there is no checkbox, but the select type is applied
         * only to a real VToolbarCheckBox.
         */
        public void setVCheckBoxSelectType(@VCheckboxSelectType int selectType, VToolbarCheckBox.OnCheckTypeChangedListener mOnCheckTypeChangedListener) {
            this.mVCheckTypeChangedListener = mOnCheckTypeChangedListener;
            if (getVCheckBox() == null) {
                return;
            }
            getVCheckBox().setVCheckboxCheckMultiStatus(selectType);
        }

        public void setVCheckTypeChangedListener(VToolbarCheckBox.OnCheckTypeChangedListener mOnCheckTypeChangedListener) {
            this.mVCheckTypeChangedListener = mOnCheckTypeChangedListener;
        }
        public void switchViewGroupUIMode(int newUIMode){
            // Passes the new mode to the view in the current slot without changing
            // mViewGroupUIMode; setViewGroupUIMode on the group updates the stored value.
            View activeUIModeView = getActiveUIModeView();
            if(!(activeUIModeView instanceof IVToolbarGroupViewItem)){
                return;
            }
            IVToolbarGroupViewItem uiModeViewItem = (IVToolbarGroupViewItem) activeUIModeView;
            uiModeViewItem.setViewGroupUIMode(newUIMode);
        }
    }
}
