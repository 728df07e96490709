/*
 * Renders one toolbar menu entry as a text view that paints its own icon and optional background
 * shape, and scales both while the toolbar collapses. Construction reads colors and sizes from the
 * toolbar, then setCurMenuViewUIMode picks padding and background and setIcon fits the icon into a
 * size box. onMeasure builds the size from the icon or text layout plus paddings, clamps it, and
 * then computes the canvas rectangles that draw() uses before the text is drawn by super.draw().
 * The collapsing callbacks fill the shared CollapseItem and build scale matrices that draw()
 * applies only while collapsing. System-color callbacks feed three setters for icon, text and
 * background. Attach and visibility events start or pause an animated icon.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.menu.IVToolbarGroupViewItem;

import app.collapse.CollapseItem;
import app.collapse.CollapseUtils;
import app.collapse.CollapsingCallback;
import app.counts.FontSymbolHelper;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.MeasureUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolBarDefaultIcon;
import com.torviria.widget.toolbar.VToolBarLottieDrawableUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.VToolbarSymbolIconUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;
import com.torviria.widget.vcoordinatorbase.collapsing.VCollapseTextViewLayout;

import java.util.Arrays;

/**
 * Implements the ROM 14 system-color callbacks, the collapse callback and the group-view item
 * interface. The icon and the mode background are held as separate drawables so that draw() can
 * place and scale each one itself.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VMenuItemView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14, CollapsingCallback, IVToolbarGroupViewItem {

    private static final String TAG = "VMenuItemView";
    /**
     * 设置了自定义文字颜色时，文字颜色是否仍然跟随系统色
     */
    private boolean isCustomMenuTextColorFolllowSystemColor = false;
    /**
     * Once set by setMenuCustomIconSize, the value is capped at mMaxIconSize and
     * getRealIconSizeLimited returns it before checking any mode.
     */
    private int mCustomIconSize = Integer.MAX_VALUE;//Integer.MAX_VALUE值为无效

    /**
     * The drawable painted by draw() at mIcon_canvasRect. updateIconStatetint sets this view as
     * its callback and releaseIcon clears the callback.
     */
    private Drawable mIcon;
    /**
     * Holds either the cached stroke shape, the cached solid shape, or null. Only the background
     * modes set it, through setUIModeBackground.
     */
    private Drawable mUIModeBackground;
    /**
     * The stroke and solid shapes are built lazily in setCurMenuViewUIMode and reused on later
     * mode switches. Tinting and updateBgFillet touch whichever ones exist.
     */
    private GradientDrawable menuItemViewModeBg_stroke;
    private GradientDrawable menuItemViewModeBg_solid;
    /**
     * The default background color list. It is built lazily from the blue-mode tint with alpha 0,
     * either in setCurMenuViewUIMode or in setDefaultBgColor.
     */
    private ColorStateList defaultViewModeBgColor_value;

    /**
     * Color resource ids filled by loadVToolbarColorFromAttrs. The bgSolid id serves the
     * white-text mode and the bgNo_black id serves the black-text mode.
     */
    @ColorRes
    private int defaultTextColorResId_bgSolid;
    @ColorRes
    private int defaultTextColorResId_bgNo_black;
    /**
     * Icon color resource ids, also filled by loadVToolbarColorFromAttrs. They are used for the
     * white-icon and black-icon modes when no caller color is given.
     */
    private int defaultIconColorResId_bgSolid;
    private int defaultIconTintResId_bgNo_Black;


    /**
     * Width from the last bounds applied by updateIconBounds. draw() skips the icon when this or
     * mIconHeight is 0.
     */
    @UnsupportedAppUsage
    private int mIconWidth;
    @UnsupportedAppUsage
    private int mIconHeight;//实际icon的宽高
    /**
     * Both matrices are created lazily in the collapse updates. draw() applies them only while
     * mCollapsingItem reports collapsing.
     */
    private Matrix mIconMatrix = null;
    private Matrix mUIbgMatrix = null;

    // Text padding
    private int[] textLeadSpaceStartEnd;

    /**
     * Portrait size, land-style size and background-mode icon size, taken from indexes 0, 1 and 2
     * of the toolbar's icon size array in init.
     */
    private int mIconSize;
    private int mIconSizeLandstyle;
    private int mIconSizeNeedBg;
    /**
     * The larger of the icon-view minimum width and height. It caps any custom icon size.
     */
    private int mMaxIconSize;
    /**
     * Index 0 is the minimum width and index 1 the minimum height. onMeasure uses the icon pair in
     * icon modes and the text pair otherwise.
     */
    private int[] mIconViewMinWidthHeight;
    private int[] mTextViewMinWidthHeight;

    /**
     * Drawing positions in view coordinates before scrollX is added. They are recomputed at the
     * end of each onMeasure.
     */
    private Rect mIcon_canvasRect = new Rect();
    private Rect mUIModeBg_canvasRect = new Rect();

    /**
     * The base padding from the toolbar; setMenuCustomIconSize widens its left and right.
     * mViewModeBG_layerInset is the extra space around the content that a background mode adds.
     */
    private final Rect originPaddingRect = new Rect();
    private final Rect mViewModeBG_layerInset = new Rect();

    /**
     * Starts at 0. Only setCurMenuViewUIMode changes it, and it ignores unknown modes.
     */
    @MenuViewUIMode
    private int mCurMenuViewUIMode = 0;

    /**
     * Shared with the wrapped text layout made in createWrapperLayout, so text and drawables read
     * the same collapse progress.
     */
    private CollapseItem mCollapsingItem = new CollapseItem();
    /**
     * 当前的图标symbolSize,当前主要处理坍缩重复触发滑动收起的处理
     */
    private int mCurrentSymbolFontSize = -1;

    private VMenuItemImpl mItemData;

    /**
     * checkRealVisiable combines these two fields. curVisiability holds the last value seen from
     * setVisibility, onVisibilityChanged or onWindowVisibilityChanged.
     */
    private boolean isAttach = false;
    private int curVisiability = View.GONE;

    protected final Context mContext;
    private VToolbar mVToolbar;
    /**
     * Passed to VToolBarDefaultIcon when isUseDefaultIcon decides whether the item's icon has an
     * internal default.
     */
    private final float mRomversion;
    private final boolean isApplyGlobalTheme;
    /**
     * Holds only the night bits of uiMode. onConfigurationChanged compares against it to detect a
     * day/night switch.
     */
    private int mCurrentUiMode_dayNight;
    /**
     * The last value passed to invokeRealVisiableChange. isImageDrawableStart records whether a
     * caller asked for the icon animation to run.
     */
    private boolean isViewRealVisiable = false;
    private boolean isImageDrawableStart = false;

    /**
     * Uses the toolbar action-button style attribute with no attribute set and no default style
     * resource.
     */
    public VMenuItemView(Context context, VToolbar vToolbar, VMenuItemImpl itemData) {
        this(context, null, R.attr.vActionButtonStyle, 0, vToolbar, itemData);
    }

    /**
     * The order of steps matters here. mVToolbar must be set before init reads sizes from it, init
     * must fill the color resource ids before ensureFinishedInflate applies colors, and
     * initCollapsedItem needs the toolbar for its expanded and collapsed sizes. The vToolbar
     * argument is dereferenced at once, so it must not be null.
     */
    public VMenuItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes, VToolbar vToolbar, VMenuItemImpl itemData) {
        super(context, attrs, defStyle, defStyleRes);

        mItemData = itemData;

        mContext = context;
        mVToolbar = vToolbar;
        mRomversion = mVToolbar.getRomVersion();
        isApplyGlobalTheme = ContextUtils.isApplyGlobalTheme(context);
        mCurrentUiMode_dayNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        init(attrs, defStyle, defStyleRes);

        initCollapsedItem();
        // 设置版本号
        ViewUtils.setViewVersion(this, "7.0.1.20");
        // 保证一定会走VThemeIconUtils相关逻辑
        ensureFinishedInflate();
        CanvasUtils.initViewDrawFlag(this, 0);
    }

    /**
     * 图标模式下按当前图标刷新bounds
     */
    private void updateIconBounds() {
        // Recomputes bounds for the current icon only in icon modes; text modes keep the old
        // bounds.
        if (mIcon != null && MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            updateIconBounds(mIcon);
        }
    }

    /**
     * 按新图标计算并设置bounds
     *
     * @param drawabletmp 新图标
     * @return true 无需再更新图标；false 需要更新图标
     */
    private boolean updateIconBounds(Drawable drawabletmp) {
        // Returns true when there is nothing left to do, either because nothing changed or because
        // the icon was removed. Returns false when new bounds were applied and the caller must
        // still install the drawable. A change is detected by drawable identity, intrinsic size,
        // or computed bounds differing from current bounds. For example, the same drawable at an
        // unchanged size and mode returns true, so setIcon stops early.
        int[] iconWH = VToolbarUtils.getDrawableWidthHeight(drawabletmp);
        Rect newIconInfo = configureIconBounds(drawabletmp);
        int[] oldiconWH = VToolbarUtils.getDrawableWidthHeight(mIcon);

        Rect curIconBounds = VToolbarUtils.getDrawableBounds(mIcon);

        //比较新旧参数，如果没变化，不用更新
        if (drawabletmp != mIcon || iconWH[0] != oldiconWH[0] || iconWH[1] != oldiconWH[1] || !newIconInfo.equals(curIconBounds)) {
            //无图标
            if (drawabletmp == null) {
                // A null icon releases the old one and returns true, so setIcon never reaches
                // updateIconStatetint, which dereferences its argument.
                releaseIcon();
                invalidate();
                return true;
            }
            // Bounds are applied before the drawable becomes mIcon. The recorded size then drives
            // onMeasure, getIcon_canvasRect and draw.
            drawabletmp.setBounds(newIconInfo);
            //更新缩放图片
            mIconWidth = newIconInfo.width();
            mIconHeight = newIconInfo.height();
            return false;
        } else {
            return true;
        }
    }

    public CollapseItem getCollapsingItem() {
        return mCollapsingItem;
    }

    /**
     * Called by the collapse machinery to fill the shared item: widths and heights, text sizes for
     * text modes, and the scale mode. In background modes the whole shape scales, so content
     * collapse is turned off and scale mode 1 is used. Without a background, content collapse is
     * on and scale mode 4 is used.
     */
    @Override
    public CollapseItem getCollapsingItem(float percent, int collapseState) {
        //元件宽度高度
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_widthHeight(mVToolbar, mCurMenuViewUIMode, mCollapsingItem);
        //元件的文字动态大小 tilte
        if (MenuViewUIMode.Type.isUIModeTxt(mCurMenuViewUIMode)) {
            //文字按钮特殊处理,有背景是实际文字内容的大小放大,无背景字体的文字大小放大
            if (MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
                //需要刷新的title大小是按照文字内容大小更新的
                float[] fontSizeScaleMax = mCollapsingItem.getTextSizeScaleMax();
                // With a background, the text size follows the scale-max array; without one, it
                // follows the plain max font sizes. Both use the item's max line count.
                int maxlinecount = mCollapsingItem.getMaxLineCount();
                CollapseUtils.applyLerpTextSizes(mCollapsingItem, fontSizeScaleMax, maxlinecount);
            } else {
                //需要刷新的title大小是按照字体的大小更新的
                float[] fontSizeMax = mCollapsingItem.getTextSizeMax();
                int maxlinecount = mCollapsingItem.getMaxLineCount();
                CollapseUtils.applyLerpTextSizes(mCollapsingItem, fontSizeMax, maxlinecount);
            }
        }
        //是否需要背景
        if (MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            //背景会缩放,此处强制关闭内容坍缩动画状态
            mCollapsingItem.setContentCollapseEnabled(false);
            mCollapsingItem.setScaleMode(1);
        } else {
            //内容不会缩放,此处强制开启内容坍缩动画状态
            mCollapsingItem.setContentCollapseEnabled(true);
            mCollapsingItem.setScaleMode(4);
        }
        // The state is stored last, after every size and mode on the item has been updated.
        mCollapsingItem.setCollapseState(collapseState);
        return mCollapsingItem;
    }

    /**
     * Fits the icon into a square box whose side is getRealIconSizeLimited, keeping the aspect
     * ratio. Square sizes, including two equal invalid values, and symbol icons get the full
     * square. Example with box 24: a 48x32 icon has its width fitted with ratio 0.5, giving 24x16,
     * and its height is within the box, so bounds are (0,0,24,16). A 20x40 icon first becomes
     * 24x48, then its height is cut by ratio 0.5, giving 12x24.
     */
    private Rect configureIconBounds(Drawable icon) {
        int[] iconWH = VToolbarUtils.getDrawableWidthHeight(icon);

        int maxIconSize = getRealIconSizeLimited(mItemData.isCanUseLandStyle());
        Rect newIconInfo = new Rect(0, 0, maxIconSize, maxIconSize);

        if (iconWH[0] == iconWH[1]) {
            // 满足需求，不处理
            return newIconInfo;
        }

        //如果无效值
        if (iconWH[0] <= 0 || iconWH[1] <= 0) {
            // A single non-positive side is treated as a square of the box size. The later steps
            // then leave it at the full box.
            iconWH[0] = maxIconSize;
            iconWH[1] = maxIconSize;
        }

        if (VToolbarSymbolBaseUtils.isSymbolDrawable(icon)) {
            //SymbolIcon不进行缩放处理
            return newIconInfo;
        }

        //宽不等于目标大小
        if (iconWH[0] != maxIconSize || isUseCustomIconSize()) {
            // Fits the width first, even when it already matches, if a custom size is set. The int
            // cast truncates, so for example 32 times 0.5 gives 16 and 33 times 0.5 also gives 16.
            float iconscaleRadio = (float) maxIconSize / iconWH[0];
            iconWH[0] = maxIconSize;
            iconWH[1] = ((int) (iconWH[1] * iconscaleRadio));
        }
        //高超出目标大小
        if (iconWH[1] > maxIconSize) {
            // A second pass shrinks the box when the fitted height still exceeds it. The width is
            // scaled by the same ratio and truncated.
            float iconscaleRadio = (float) maxIconSize / iconWH[1];
            iconWH[1] = maxIconSize;
            iconWH[0] = ((int) (iconWH[0] * iconscaleRadio));
        }
        //按缩放后的宽高设置
        newIconInfo.set(0, 0, iconWH[0], iconWH[1]);
        return newIconInfo;
    }

    /**
     * Wraps the platform text layout so that the text scales with the shared collapse item.
     * isUseVCollapseTextViewLayout returning true selects this path.
     */
    @Override
    public VCollapseTextViewLayout createWrapperLayout(Layout layout, BoringLayout.Metrics boring,
                                                       BoringLayout.Metrics hintBoring) {
        return new VCollapseTextViewLayout(layout, this, mCollapsingItem, boring, hintBoring);
    }

    /**
     * Turns off saved state and applies the system colors once at the end of construction.
     */
    private void ensureFinishedInflate() {
        setSaveEnabled(false);
        refreshDefaultTint();
    }

    /**
     * 设置menuItem的最大宽度
     * 解决textButton在大字体的情况下过大会折叠影响手势area与mitem的一致性，需要限制menuItem的最大宽度
     *
     * @param menuItemMinWidth
     * @return
     */
    private int getButtonWidth_setMaxWidth(int menuItemMinWidth) {
        // Caps the item at 40% of the measured toolbar width and stores that cap as the view's max
        // width. Example with a toolbar 1000 wide: the cap is 400. For a needed width of 420, with
        // a last character 25 wide and an average of 30, the overflow of 20 is under one
        // character, so 420 is kept. For a needed width of 500 the result is 400. If the toolbar
        // width is not yet known, the input is both the cap and the result.
        int[] toolbarRealSize = mVToolbar.getToolbarRealWidthHeight();
        if (toolbarRealSize[0] <= 0) {
            ColorUtils2.setMaxWidth(this, menuItemMinWidth);
            return menuItemMinWidth;
        }

        //单个item最多占用toolbar的40%
        int menuItemMaxWidth = Math.round(toolbarRealSize[0] * 0.4f);
        // For an empty title, the average width is 0 divided by 0 in float, which gives NaN, and
        // the int cast turns that into 0. titleLength then falls back to the last-character width,
        // or 0.
        if (getText() != null) {
            String title = getText().toString();
            //单个字最少占用
            int titleLength = title.length() > 1 ? (int) getPaint().measureText(title, title.length() - 1, title.length()) : 0;
            //平均占用
            titleLength = Math.max(titleLength, (int) (getPaint().measureText(title) / title.length()));

            //超出最大宽度不足一个字时，使用原宽度
            if (menuItemMaxWidth < menuItemMinWidth && menuItemMinWidth - menuItemMaxWidth < titleLength) {
                menuItemMaxWidth = menuItemMinWidth;
            }
        }
        ColorUtils2.setMaxWidth(this, menuItemMaxWidth);
        // Returns the smaller of the needed width and the cap. onMeasure uses this value as the
        // measured width.
        return Math.min(menuItemMinWidth, menuItemMaxWidth);

    }


    /**
     * Centers the icon horizontally. Vertically it is centered when the top padding is 0 or less;
     * otherwise it starts at the top padding, plus the background's top inset in the
     * icon-with-background mode. Example: a view 48 wide with a 24-wide icon gives left = 12.
     */
    private void getIcon_canvasRect() {
        if (!MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            //非图标模式不显示图标信息
            mIcon_canvasRect.set(0, 0, 0, 0);
            return;
        }
        int viewwidth = getMeasuredWidth();
        int viewheight = getMeasuredHeight();

        int iconDrawableWidth = mIconWidth;
        int iconDrawableHeight = mIconHeight;

        int left = (viewwidth - iconDrawableWidth) / 2;
        int top = originPaddingRect.top;
        if (top <= 0) {
            top = (viewheight - iconDrawableHeight) / 2;
        } else if (MenuViewUIMode.Type.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
            //icon背景起点y正常加上默认的padding
            top += mViewModeBG_layerInset.top;
        }
        mIcon_canvasRect.set(left, top, iconDrawableWidth + left, iconDrawableHeight + top);
    }

    private int[] getMatrixIconSizeWH() {
        return new int[]{mIconWidth, mIconHeight};
    }

    /**
     * 计算背景的bounds和绘制位置
     */
    private void getUIModeBg_canvasRect() {
        if (!MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            //无背景不显示背景信息
            mUIModeBg_canvasRect.set(0, 0, 0, 0);
            return;
        }


        int viewwidth = getMeasuredWidth();
        int viewheight = getMeasuredHeight();

        int top;
        int bottom;

        if (!MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            return;
        }
        int left;
        int right;
        if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            //以图标为中心向四周扩展背景
            Rect drawableRect = new Rect();
            // The icon background is the icon plus the insets on each side. Example: a 24x24 icon
            // with insets of 8 gives a 40x40 shape, offset 8 up and left of the icon rectangle, so
            // the icon sits in its middle.
            int fileBgW = mIconWidth + mViewModeBG_layerInset.left + mViewModeBG_layerInset.right;
            int fileBgH = mIconHeight + mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom;
            drawableRect.set(0, 0, fileBgW, fileBgH);
            mUIModeBackground.setBounds(drawableRect);

            left = mIcon_canvasRect.left - mViewModeBG_layerInset.left;
            top = mIcon_canvasRect.top - mViewModeBG_layerInset.top;
            bottom = top + fileBgH;

            mUIModeBg_canvasRect.set(left, top, left + fileBgW, bottom);
        } else {
            //以原始背景左右边缘padding值为基础加上所需padding填充
            //背景View总宽度
            Rect drawableRect = new Rect();
            // The text background spans the view width minus the base left and right padding. Its
            // height is the layout height plus the top and bottom insets.
            int fileBgW = viewwidth - originPaddingRect.left - originPaddingRect.right;

            int iconDrawableWidth = fileBgW;
            int iconDrawableHeight = getLayout().getHeight() + (mViewModeBG_layerInset.top + mViewModeBG_layerInset.bottom);
            if (ResourceUtils.isFontPaddingEnabled(mContext)) {
                //需要加上字体上下多出的padding
                Layout layout = getLayout();
                if (layout != null) {
                    Paint paint = layout.getPaint();
                    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                    // When font padding is enabled, the gap between top and ascent and the gap
                    // between descent and bottom are added. This lets the shape cover the full
                    // font box.
                    int drawHeight = iconDrawableHeight + (fm.ascent - fm.top) + (fm.bottom - fm.descent);
                    iconDrawableHeight = drawHeight;
                }
            }
            drawableRect.set(0, 0, iconDrawableWidth, iconDrawableHeight);
            mUIModeBackground.setBounds(drawableRect);
            //左侧默认为控件的左侧
            int iconleft = originPaddingRect.left;
            left = iconleft;
            // Centers the layout vertically and then lifts the shape by the top inset, so the
            // inset shows above the text.
            top = (viewheight - getLayout().getHeight()) / 2 - mViewModeBG_layerInset.top;
            right = iconleft + drawableRect.width();
            bottom = top + drawableRect.height();
            mUIModeBg_canvasRect.set(left, top, right, bottom);
        }
    }

    /**
     * Runs during construction while the mode is still 0, so the background inset read here is the
     * one for mode 0. Colors are loaded with refresh false because applying tints is left to
     * ensureFinishedInflate.
     */
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
        final TypedArray a = mContext.obtainStyledAttributes(
                attrs, R.styleable.VActionMenuItemView, defStyle, defStyleRes);

        loadVToolbarColorFromAttrs(a, false);

        mIconViewMinWidthHeight = VToolbarUtils.romMergeMenuItemView_minWidthHeightPx(mVToolbar);
        mTextViewMinWidthHeight = VToolbarUtils.romMergeMenuView_textBtn_minWidthHeight(mVToolbar);
        mMaxIconSize = Math.max(mIconViewMinWidthHeight[0], mIconViewMinWidthHeight[1]);
        int[] iconSize = VToolbarUtils.romMergeMenuItemView_iconSize_porland_bg(mVToolbar);
        mIconSize = iconSize[0];
        mIconSizeLandstyle = iconSize[1];
        mIconSizeNeedBg = iconSize[2];
        mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(getVToolbar(), mCurMenuViewUIMode));

        originPaddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx(getVToolbar()));
        textLeadSpaceStartEnd = VToolbarUtils.romMergeMenuView_textLeadSpace(getVToolbar());
        // Only loadVToolbarColorFromAttrs reads from the array, so it can be recycled before the
        // remaining setup.
        a.recycle();

        // Adds the toolbar's extra line spacing with a multiplier of 1, which leaves the font's
        // own spacing unchanged.
        setLineSpacing(VToolbarUtils.romMergeMenuView_lineSpace(getVToolbar()), 1);
        // 关闭上下边距
        setIncludeFontPadding(false);

        // 设置字体大小
        VToolbarUtils.romMergeTextSize_menuItemTitle(this, mVToolbar);
        VToolbarUtils.romMergeMenuView_canMarqueen(mVToolbar, this, VToolbarUtils.MARQUEEN_LOOPERCOUNT);
        setFontLimitedLevel(VToolbarUtils.romMergeFontScalLevel_MenuView(mVToolbar));
        VToolbarUtils.romMergeTextWeight_MenuText(this, mVToolbar);

        //关闭垂直滚动条
        setVerticalScrollBarEnabled(false);
    }


    /**
     * Called from the constructor and from onConfigurationChanged to reload expanded and collapsed
     * icon, symbol and text sizes. Scale mode 1 is a starting value; getCollapsingItem replaces it
     * according to the mode.
     */
    private void initCollapsedItem() {
        //初始化collapsingItem
        mCollapsingItem.setView(this);
        //起始图标大小
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_iconSize(mVToolbar, mCollapsingItem);
        refreshFontsmbolTextSize(mVToolbar);
        VToolbarUtils.romMergeExpandedCollapsed_menuItemView_textSize(mVToolbar, mCollapsingItem);

        mCollapsingItem.setScaleMode(1);
    }

    /**
     * Calls the superclass focus-highlight hook by name through CanvasUtils with the two
     * drawables, then casts the result to Boolean. The two lack flags only feed the debug log
     * here; the caller combines them with the result.
     */
    private boolean invokeSuperIsFocusHighlightNeeded(Drawable background, Drawable foreground, boolean lackFocusStateIcon, boolean lackFocusStateUIModeBg) {
        boolean isFocusHighlightNeeded = (Boolean) CanvasUtils.invokeMethod(this, "isDefaultFocusHighlightNeeded",
                new Class[]{Drawable.class, Drawable.class}, new Object[]{background, foreground}, Boolean.TRUE);
        LogUtils.debug(TAG, "invokeSuperIsFocusHighlightNeeded() isFocusHighlightNeeded: " + isFocusHighlightNeeded
                + " lackFocusStateIcon: " + lackFocusStateIcon + " lackFocusStateUIModeBg: " + lackFocusStateUIModeBg);
        return isFocusHighlightNeeded;
    }

    /**
     * 是否使用自定义图标大小
     *
     * @return true 使用自定义图标大小；false 不使用自定义图标大小
     */
    private boolean isUseCustomIconSize() {
        return mCustomIconSize != Integer.MAX_VALUE;
    }

    /**
     * Without a toolbar, night-mode changes are treated as something to follow.
     */
    private boolean isNightModeFollowwConfigurationChange() {
        if (getVToolbar() == null) {
            return true;
        }
        return getVToolbar().isNightModeFollowwConfigurationChange();
    }

    /**
     * Clears the callback so the old drawable stops invalidating this view. Resets the cached
     * symbol size so the next collapse frame sets it again on the new icon.
     */
    private void releaseIcon() {
        if (mIcon == null) {
            return;
        }
        mIcon.setCallback(null);
        mIcon = null;
        mCurrentSymbolFontSize = -1;
    }

    /**
     * Same detach step for the background shape; no layout is requested here.
     */
    private void releaseUIModeBg() {
        if (mUIModeBackground == null) {
            return;
        }
        mUIModeBackground.setCallback(null);
        mUIModeBackground = null;
    }

    @MenuViewUIMode
    public int getCurMenuViewUIMode() {
        return mCurMenuViewUIMode;
    }

    /**
     * Does nothing for the current mode or an unknown mode. The inset is updated first because
     * padding and background bounds depend on it. The default color is built before the shapes
     * because the shape factory takes it. Icon bounds come after, since the target icon size
     * depends on the mode. Colors are refreshed last.
     */
    public void setCurMenuViewUIMode(@MenuViewUIMode int mCurMenuViewUIMode) {
        if (this.mCurMenuViewUIMode != mCurMenuViewUIMode && !MenuViewUIMode.Type.isUIModeUnKnown(mCurMenuViewUIMode)) {
            this.mCurMenuViewUIMode = mCurMenuViewUIMode;
            //更新viewModeBgLayoutRect
            mViewModeBG_layerInset.set(VToolbarUtils.romMergeMenuView_UIModeBg_PaddingPx(getVToolbar(), mCurMenuViewUIMode));
            //更新padding
            if (MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
                // Needed here because the gradient factory below receives this color list when it
                // first builds a shape.
                if (defaultViewModeBgColor_value == null) {
                    defaultViewModeBgColor_value = VToolbarUtils.bg_generateStateListColorsByColor(getContext(), VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme),
                        0);
                }
                //有背景时，需要加上背景的padding
                ColorUtils2.setPadding(this, originPaddingRect.left + mViewModeBG_layerInset.left, originPaddingRect.top + mViewModeBG_layerInset.top,
                                                originPaddingRect.right + mViewModeBG_layerInset.right, originPaddingRect.bottom + mViewModeBG_layerInset.bottom);
            } else {
                //恢复原始的padding
                ColorUtils2.setPadding(this, originPaddingRect.left, originPaddingRect.top,
                                                originPaddingRect.right, originPaddingRect.bottom);
            }

            //更新背景图
            if (MenuViewUIMode.Type.isUIModeNeedBg_stroke(this.mCurMenuViewUIMode)) {
                // Stroke and solid shapes are cached separately, so switching between them reuses
                // each one instead of building a new shape.
                if (menuItemViewModeBg_stroke == null) {
                    menuItemViewModeBg_stroke = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
                }
                setUIModeBackground(menuItemViewModeBg_stroke);
            } else if (MenuViewUIMode.Type.isUIModeNeedBg_solid(this.mCurMenuViewUIMode)) {
                if (menuItemViewModeBg_solid == null) {
                    menuItemViewModeBg_solid = VToolbarUtils.getMenuItemViewModeBg_GradientDrawable(mContext, mCurMenuViewUIMode, defaultViewModeBgColor_value);
                }
                setUIModeBackground(menuItemViewModeBg_solid);
            } else {
                setUIModeBackground(null);
            }

            // A background icon mode uses mIconSizeNeedBg, so switching modes can change the
            // fitted icon size.
            updateIconBounds();//更新图标设置

            //刷新颜色
            refreshDefaultTint();
        }
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public VMenuItemImpl getItemData() {
        return mItemData;
    }

    /**
     * Inside a group view, the group info comes from the layout params the group assigned;
     * otherwise it comes from the item data.
     */
    public VToolbarMenuGroupInfo getMenuGroupInfo() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(layoutParams instanceof VToolbarMenuGroupView.LayoutParams)) {
            //不是分组布局参数时，使用item自身的分组信息
            return getItemData().getMenuGroupInfo();
        }
        return ((VToolbarMenuGroupView.LayoutParams) layoutParams).getGroupInfo();
    }

    /**
     * Returns null when the direct parent is not a group view.
     */
    public VToolbarMenuGroupView getMenuGroupView() {
        ViewParent parent = getParent();
        if (!(parent instanceof VToolbarMenuGroupView)) {
            return null;
        }
        return (VToolbarMenuGroupView) parent;
    }

    @Override
    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    /**
     * Builds a one-line debug description: class, id name, visibility, icon resource name, title
     * and content description.
     */
    public StringBuffer getViewDetails() {
        return new StringBuffer()
                .append("className  = " + EffectParams.getClassName(this) + ";")
                .append("idName  = " + ResourceUtils.getIdName(this) + ";")
                .append("visibility  = " + ColorUtils2.getVisibilityName(this) + ";")
                .append("iconResName  = " + ResourceUtils.getResourceName(getContext(), getItemData().getIconResId()) + ";")
                .append("title  = " + getItemData().getTitle() + ";")
                .append("contentDes  = " + ColorUtils2.getContentDescription(this) + ";");
    }

    @Override
    public void resetDefColor() {

    }

    /**
     * 设置文字统一系统色修改，不会影响自定义文字颜色，优先自定义
     *
     * @param primaryRGB  蓝色模式文字颜色
     * @param textTintRGB 黑色模式文字颜色，为0时使用默认色
     * @param iconTintRGB 白色模式文字颜色，为0时使用默认色
     * @param clickAlpha
     */
    public void setTextColorByFollowSystemColor(int primaryRGB, int textTintRGB, int iconTintRGB, int clickAlpha) {
        // A custom text tint on the item wins unless the follow flag is set. The blue test runs
        // first, then white, then black. A zero color for white or black falls back to the default
        // resource; the black fallback passes alpha 0 instead of clickAlpha. If no mode matches,
        // the text color is left as it was.
        if (mItemData != null) {
            //是否使用自定义颜色
            if (isCustomMenuTextColorFolllowSystemColor || mItemData.getTextTintListCompat() == null) {
                VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
                if (MenuViewUIMode.Type.isUIModeBlueTxt(groupInfo, mCurMenuViewUIMode, mVToolbar)) {
                    ColorUtils2.setTextColor(this, VToolbarUtils.text_generateStateListColorsByColor(getContext(), primaryRGB, clickAlpha));
                } else if (MenuViewUIMode.Type.isUIModeWhiteTxt(groupInfo, mCurMenuViewUIMode)) {
                    ColorUtils2.setTextColor(this, iconTintRGB == 0 ? VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultTextColorResId_bgSolid), clickAlpha) : VToolbarUtils.text_generateStateListColorsByColor(getContext(), iconTintRGB, clickAlpha));
                } else if (MenuViewUIMode.Type.isUIModeBlackTxt(groupInfo, mCurMenuViewUIMode, mVToolbar)) {
                    ColorUtils2.setTextColor(this, textTintRGB == 0 ? VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultTextColorResId_bgNo_black), 0) : VToolbarUtils.text_generateStateListColorsByColor(getContext(), textTintRGB, clickAlpha));
                }
            } else {
                ColorUtils2.setTextColor(this, mItemData.getTextTintListCompat());
            }
        }
    }

    /**
     * 设置图标的系统色
     *
     * @param primaryRGB 蓝色模式图标颜色
     * @param blackColor 黑色模式图标颜色，为0时恢复默认
     * @param whiteColor 白色模式图标颜色，为0时使用默认色
     * @param clickAlpha
     */
    private void setMenuIconSystemColor(int primaryRGB, int blackColor, int whiteColor, int clickAlpha) {
        // Items without a built-in default icon are not tinted here; an untinted symbol resource
        // is reloaded instead. Default icons keep any caller tint or tint mode. Otherwise blue is
        // applied only for a non-zero primary, white 0 uses the default resource, and black 0
        // restores the default tint.
        if (!isUseDefaultIcon()) {
            //未设置着色且为symbol图标资源时，重新加载symbol图标
            if (mItemData.getIconTintList() == null && ResourceUtils.isSymbolResId(mItemData.getIconResId())) {
                setIcon(VToolbarSymbolIconUtils.get(getContext()).getDrawableForId(mContext, mItemData.getIconResId(), true));
            }
        } else {
            if (mItemData.getIconTintList() != null || mItemData.getIconTintMode() != null) {
                //用户设置了tint和mode，不进行统一色修改
                return;
            }
            VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
            if (MenuViewUIMode.Type.isUIModeBlueIcon(groupInfo, mCurMenuViewUIMode)) {
                if (primaryRGB != 0) {
                    setIconTint(VToolbarUtils.text_generateStateListColorsByColor(getContext(), primaryRGB, clickAlpha), PorterDuff.Mode.SRC_IN);
                }
            } else if (MenuViewUIMode.Type.isUIModeWhiteIcon(groupInfo, mCurMenuViewUIMode)) {
                setIconTint(whiteColor == 0 ? VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultIconColorResId_bgSolid), clickAlpha) :
                                                VToolbarUtils.text_generateStateListColorsByColor(getContext(), whiteColor, clickAlpha), PorterDuff.Mode.SRC_IN);
            } else if (MenuViewUIMode.Type.isUIModeBlackIcon(groupInfo, mCurMenuViewUIMode)) {
                if (blackColor == 0) {
                    //恢复默认的
                    setDefaultIconTint();
                } else {
                    setIconTint(VToolbarUtils.text_generateStateListColorsByColor(getContext(), blackColor, 0), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    /**
     * 设置背景color,默认支持solid，stroke
     *
     * @param colorValue
     * @param alpha
     */
    public void setBgColorByFollowSystemColor(int colorValue, int alpha) {
        //无背景模式时清除背景
        if (!MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            ColorUtils2.setBackground(this, null);
            return;
        }
        ColorStateList bgColorStateList = VToolbarUtils.bg_generateStateListColorsByColor(getContext(), colorValue, alpha);
        VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, bgColorStateList);
        VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, bgColorStateList);
    }


    @Override
    public void setMyDynamicColor() {
        // Day palette: primary N40 for blue items and neutral N10 for black items. White is 0, so
        // the default resource applies, and clickAlpha is 0.
        int primaryN40 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PRIMARY, VThemeIconUtils.N40);
        int neutralN10 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.NEUTRAL, VThemeIconUtils.N10);
        setMenuIconSystemColor(primaryN40, neutralN10, 0, 0);
        setTextColorByFollowSystemColor(primaryN40, neutralN10, 0, 0);
        setBgColorByFollowSystemColor(primaryN40, 0);
        if (LogUtils.DEBUG_ENABLED) {
            LogUtils.info(TAG, "setMyDynamicColor: sb = " + new StringBuffer()//
                .append("primary_N40  = " + Integer.toHexString(primaryN40) + ";")//
                .append("neutral_N10  = " + Integer.toHexString(neutralN10) + ";"));
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night palette: primary N80 drives blue and background colors. Neutral N90 is used for
        // black only when the toolbar's AIOS UI is enabled; otherwise 0 falls back to the
        // defaults. primaryN20 only appears in the log.
        int primaryN20 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PRIMARY, VThemeIconUtils.N20);
        int primaryN80 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.PRIMARY, VThemeIconUtils.N80);
        int natureN90 = VThemeIconUtils.getThemeColor(mContext, VThemeIconUtils.NEUTRAL, VThemeIconUtils.N90);

        //黑色模式的着色
        int blackTint_nature_N90 = mVToolbar.isAIOSUiEnabled() ? natureN90 : 0;
        setMenuIconSystemColor(primaryN80, blackTint_nature_N90, 0, -1);
        setTextColorByFollowSystemColor(primaryN80, blackTint_nature_N90, 0, -1);
        setBgColorByFollowSystemColor(primaryN80, -1);

        if (LogUtils.DEBUG_ENABLED) {
            LogUtils.info(TAG, "setMyDynamicColor: sb = " + new StringBuffer()//
                .append("primary_N20  = " + Integer.toHexString(primaryN20) + ";")//
                .append("primary_N80  = " + Integer.toHexString(primaryN80) + ";")//
                .append("nature_N90  = " + Integer.toHexString(natureN90) + ";")//
                .append("blackTint_nature_N90  = " + Integer.toHexString(blackTint_nature_N90) + ";"));
        }
    }


    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        //rom14 tint_icon_secondary
        final int iconTint = ListUtils.getInt(colors, 2, 0);
        //rom14 float_background
        ListUtils.getInt(colors, 12, 0xffffffff);
        if (iconTint == 0) {
            //异常防空判定
            return;
        }
        setMenuIconSystemColor(iconTint, 0, 0, 0);
        setTextColorByFollowSystemColor(iconTint, 0, 0, 0);
        setBgColorByFollowSystemColor(iconTint, 0);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        int iconTint;
        int whiteTint;
        // When the array carries the special night colors, index 1 is the icon tint and index 5
        // the white tint. Otherwise index 2 is converted to a night color and white falls back to
        // defaults.
        if (VThemeIconUtils.isSupportSpecsColor(colors)) {
            //1.支持特有tint_icon_Reverse
            iconTint = ListUtils.getInt(colors, 1, 0);
            whiteTint = ListUtils.getInt(colors, 5, 0);
        } else {
            //2.不支持时转化为黑暗模式颜色
            iconTint = VThemeIconUtils.toNightColor(ListUtils.getInt(colors, 2, 0));
            whiteTint = 0;
        }
        if (iconTint == 0) {
            //异常防空判定
            return;
        }

        setMenuIconSystemColor(iconTint, 0, whiteTint, 0);
        setTextColorByFollowSystemColor(iconTint, 0, whiteTint, 0);
        setBgColorByFollowSystemColor(iconTint, 0);
    }


    @Override
    public void setSystemColorRom13AndLess(float f) {
        // Uses the system primary color for icon, text and background. A value of 0 leaves every
        // color unchanged.
        final int primaryColorLight = VThemeIconUtils.getSystemPrimaryColor();
        if (primaryColorLight == 0) {
            //异常防空判定
            return;
        }

        setMenuIconSystemColor(primaryColorLight, 0, 0, 0);
        setTextColorByFollowSystemColor(primaryColorLight, 0, 0, 0);
        setBgColorByFollowSystemColor(primaryColorLight, 0);
    }


    /**
     * 恢复默认的图标着色
     */
    public void setDefaultIconTint() {
        // For built-in default icons, the item's own tint list is used if present; otherwise the
        // tint is chosen from the blue, white or black mode resources with alpha 0. Non-default
        // icons are only reloaded when they are untinted symbol resources.
        if (mItemData == null) {
            return;
        }
        //图标
        if (isUseDefaultIcon()) {
            ColorStateList iconTint = mItemData.getIconTintList();
            if (iconTint == null) {
                VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
                if (MenuViewUIMode.Type.isUIModeBlueIcon(groupInfo, mCurMenuViewUIMode)) {
                    iconTint = VToolbarUtils.text_generateStateListColorsByColor(getContext(), VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme), 0);
                } else if (MenuViewUIMode.Type.isUIModeWhiteIcon(groupInfo, mCurMenuViewUIMode)) {
                    iconTint = VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultIconColorResId_bgSolid), 0);
                } else {
                    iconTint = VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultIconTintResId_bgNo_Black), 0);
                }
            }
            setIconTint(iconTint, PorterDuff.Mode.SRC_IN);
        } else {
            //未设置着色且为symbol图标资源时，重新加载symbol图标
            if (mItemData.getIconTintList() == null && ResourceUtils.isSymbolResId(mItemData.getIconResId())) {
                setIcon(VToolbarSymbolIconUtils.get(getContext()).getDrawableForId(mContext, mItemData.getIconResId(), true));
            }
        }
    }

    @SuppressLint("WrongConstant")
    private boolean isUseDefaultIcon() {
        if (mItemData == null) {
            return false;
        }
        return VToolBarDefaultIcon.getInternalResource(mItemData.getIconResId(), mContext, mRomversion) != 0;
    }

    /**
     * 恢复默认的文字颜色
     */
    public void setDefaultTextColor() {
        // The item's text tint wins. Otherwise the color comes from the blue, white or black mode.
        // The black mode passes the default resource id through the toolbar's text-color merge
        // before building the list.
        if (mItemData == null) {
            return;
        }
        //文字色彩
        ColorStateList textColor = mItemData.getTextTintListCompat();
        if (textColor == null) {
            VToolbarMenuGroupInfo groupInfo = getMenuGroupInfo();
            if (MenuViewUIMode.Type.isUIModeBlueTxt(groupInfo, mCurMenuViewUIMode, mVToolbar)) {
                textColor = VToolbarUtils.text_generateStateListColorsByColor(getContext(), VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme), 0);
            } else if (MenuViewUIMode.Type.isUIModeWhiteTxt(groupInfo, mCurMenuViewUIMode)) {
                textColor = VToolbarUtils.text_generateStateListColorsByColor(getContext(), ResourceUtils.getColor(mContext, defaultTextColorResId_bgSolid), 0);
            } else if (MenuViewUIMode.Type.isUIModeBlackTxt(groupInfo, mCurMenuViewUIMode, mVToolbar)) {
                int menuItemTextColorResId = VToolbarUtils.romMergeTextColorValue_MenuItem_BgNo(mVToolbar, defaultTextColorResId_bgNo_black);
                textColor = VToolbarUtils.text_generateStateListColorsByColor(getContext(), menuItemTextColorResId, 0);
            }
        }
        ColorUtils2.setTextColor(this, textColor);
    }

    /**
     * Only acts while visible and when rounded corners are not disabled. It syncs both cached
     * shapes to the current corner radius and writes only when the radius differs.
     */
    private void updateBgFillet() {
        if (curVisiability != VISIBLE || CanvasUtils.isFilletDisabled()) {
            return;
        }
        int bgFilletResult = VToolbarUtils.getCornerRadius(getContext());
        if (menuItemViewModeBg_stroke != null) {
            float curRadius = menuItemViewModeBg_stroke.getCornerRadius();
            if (curRadius != bgFilletResult) {
                menuItemViewModeBg_stroke.setCornerRadius(bgFilletResult);
            }
        }
        if (menuItemViewModeBg_solid != null) {
            float curRadius = menuItemViewModeBg_solid.getCornerRadius();
            if (curRadius != bgFilletResult) {
                menuItemViewModeBg_solid.setCornerRadius(bgFilletResult);
            }
        }
    }

    /**
     * Text shows only when the title is non-empty and the item has no icon. Example: title "Done"
     * with no icon shows the text and leaves the description null; the same title with an icon
     * shows no text and uses "Done" as the description. A non-empty explicit description always
     * wins.
     */
    private void updateTextButtonVisibility() {
        CharSequence title = mItemData.getTitle();
        boolean isTextButton = !TextUtils.isEmpty(title) & mItemData.getIcon() == null;
        setText(isTextButton ? title : null);
        CharSequence contentDescription = mItemData.getContentDescriptionCompat();
        if (TextUtils.isEmpty(contentDescription)) {
            setContentDescription(isTextButton ? null : mItemData.getTitle());
            return;
        }
        setContentDescription(contentDescription);
    }


    public boolean isImageDrawableStart() {
        return isImageDrawableStart;
    }

    /**
     * Reports false for icons that are not Animatable.
     */
    public boolean isRunningMenuItemIconAnimation() {
        if (!(mIcon instanceof Animatable)) {
            return false;
        }
        return ((Animatable) mIcon).isRunning();
    }

    /**
     * Sets the start flag even for a non-animated icon. The call toggles: a running animation is
     * stopped and a stopped one is started.
     */
    public void startMenuItemIconAnimation() {
        isImageDrawableStart = true;
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) mIcon;
        if (animatable.isRunning()) {
            animatable.stop();
        } else {
            animatable.start();
        }
    }

    /**
     * Clears the flag so that later visibility changes no longer resume the animation.
     */
    public void stopMenuItemIconAnimation() {
        isImageDrawableStart = false;
        if (!(mIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) mIcon;
        if (animatable.isRunning()) {
            animatable.stop();
        }
    }

    /**
     * Hands the URL, size and loop flag to the Lottie helper, which installs the icon for this
     * view.
     */
    public void setIconLottieDrawable(String url, int dimen, boolean enableLoop) {
        VToolBarLottieDrawableUtils.setLottieDrawable(this, url, dimen, enableLoop);
    }

    @Override
    public void setButtonViewMaxWidth(int menuItemMinWidth) {
    }

    /**
     * Sets how many times the marquee repeats.
     */
    public void setMarqueeCount(int layoutCount) {
        ColorUtils2.setMarqueeRepeatLimit(this, layoutCount);
    }

    /**
     * The event can come from an ancestor, but its visibility value is still stored. When it
     * becomes VISIBLE, a symbol icon is invalidated so it redraws; corner radii are then synced.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        curVisiability = visibility;
        checkRealVisiable();
        if (visibility == VISIBLE) {
            //icon需要刷新的内容
            VToolbarSymbolBaseUtils.invalidSymbolDrawable(mIcon);
        }
        updateBgFillet();
    }

    /**
     * Window visibility also overwrites curVisiability before the combined visibility is
     * rechecked.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * Attach and detach set isAttach, which checkRealVisiable combines with curVisiability.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttach = true;
        checkRealVisiable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
        checkRealVisiable();
    }

    /**
     * Passes the new direction to both drawables so direction-aware content mirrors with the view.
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (mIcon != null) {
            mIcon.setLayoutDirection(layoutDirection);
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    /**
     * The view counts as really visible only when it is attached and the last stored visibility is
     * VISIBLE.
     */
    public void checkRealVisiable() {
        boolean isRealVisiable = isAttach && curVisiability == VISIBLE;
        invokeRealVisiableChange(isRealVisiable);
    }

    /**
     * 真实可见性变化时，已启动的动画图标随之恢复或停止
     *
     * @param isRealVisiable
     */
    public synchronized void invokeRealVisiableChange(boolean isRealVisiable) {
        if (isViewRealVisiable == isRealVisiable) {
            return;
        }
        isViewRealVisiable = isRealVisiable;
        if (!isImageDrawableStart || !(mIcon instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) mIcon;
        if (isViewRealVisiable) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        } else {
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * On a day/night switch, colors refresh only if the toolbar follows configuration changes; any
     * other configuration change always refreshes them. Text size and collapse sizes are then
     * reloaded and reapplied, and the symbol icon is refreshed for its resource id.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateTextButtonVisibility();
        int currentNightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode_dayNight != currentNightMode) {
            mCurrentUiMode_dayNight = currentNightMode;
            if (isNightModeFollowwConfigurationChange()) {
                refreshDefaultTint();
            }
        } else {
            refreshDefaultTint();
        }
        VToolbarUtils.romMergeTextSize_menuItemTitle(this, mVToolbar);

        initCollapsedItem();
        CollapseUtils.applyCollapsingItem(this, mCollapsingItem);
        //icon需要刷新的其他内容
        VToolbarSymbolBaseUtils.refreshSymbolDrawable(mContext, mIcon, mItemData.getIconResId());
    }

    /**
     * Hands this view to VToolbarUtils, which applies the system colors through the color
     * callbacks this class implements.
     */
    public void refreshDefaultTint() {
        VToolbarUtils.refreshSystemColor(mContext, getVToolbar(), this);
    }

    /**
     * Symbol font sizes are loaded only for the AIOS UI when no global theme is applied.
     */
    public void refreshFontsmbolTextSize(VToolbar mVToolbar) {
        if (AiosUtils.isAiosUi(mContext) && !ContextUtils.isApplyGlobalTheme(mContext)) {
            VToolbarUtils.romMergeExpandedCollapsed_menuItemView_symbolFontSize(mVToolbar, mCollapsingItem);
        }
    }

    @Override
    public void updateLandStyle(boolean isLandStyle) {

    }

    @Override
    public boolean isUseVCollapseTextViewLayout() {
        return true;
    }

    /**
     * With a null array, the method obtains and recycles its own using the default action-button
     * style. The black icon tint id goes through the toolbar's merge and then a global-theme
     * lookup, and the second assignment holds the final value. Text and icon ids for solid
     * backgrounds default to the same white-style color. Passing refresh true reapplies colors at
     * once.
     */
    @Override
    public void loadVToolbarColorFromAttrs(TypedArray a, boolean refresh) {
        boolean isSelfObtained = a == null;
        if (isSelfObtained) {
            a = mContext.obtainStyledAttributes(null, R.styleable.VActionMenuItemView, R.attr.vActionButtonStyle, 0);
        }
        int iconTintResId = defaultIconTintResId_bgNo_Black = VToolbarUtils.romMergeNavigationIcon_Menuicon_colorResId(getVToolbar(),
                a.getResourceId(R.styleable.VActionMenuItemView_android_tint, R.color.torviria_vtoolbar_menu_icon_color_rom13_5));
        defaultIconTintResId_bgNo_Black = ContextUtils.getGlobalThemeResId(mContext, iconTintResId, isApplyGlobalTheme,
                "window_Title_Color_light", "color", "vivo");
        defaultTextColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgSolid,
                R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        int textColorResId_bgNo = a.getResourceId(R.styleable.VActionMenuItemView_vtextColorViewModeBgNo,
                R.color.torviria_vtoolbar_menu_text_color_rom13_5);
        defaultTextColorResId_bgNo_black = VToolbarUtils.romMergeTextColor_MenuItem_blackcolorResId(getVToolbar(), textColorResId_bgNo);
        defaultIconColorResId_bgSolid = a.getResourceId(R.styleable.VActionMenuItemView_viconColorViewModeBgSolid,
                R.color.torviria_vtoolbar_menu_text_color_white_style_bgsolid_rom13_5);
        if (isSelfObtained) {
            a.recycle();
        }
        if (refresh) {
            refreshDefaultTint();
        }
    }

    @Override
    public void collapsingOthers(float percent, int collapseState) {
        if (CollapseUtils.DEBUG) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("collapseState" + "  = " + collapseState + ";");
            stringBuffer.append("view" + "  = " + EffectParams.getSimpleName(this) + "@" + this.hashCode() + ";");
            stringBuffer.append("curIcon.hashCode" + "  = " + EffectParams.getSimpleName(getIcon()) + "@id=" + ResourceUtils.getResourceName(mContext, mItemData.getIconResId()) + ";");
            stringBuffer.append("percentF0" + "  = " + percent + ";");
            stringBuffer.append("getLerpIconWidthHeight" + "  = " + Arrays.toString(mCollapsingItem.getLerpIconWidthHeight()) + ";");
            if (ListUtils.getItem(getCompoundDrawablesRelative(), 0, null) != null) {
                Drawable drawableDebug = (Drawable) ListUtils.getItem(getCompoundDrawablesRelative(), 0, null);
                stringBuffer.append("bounds" + "  = " + drawableDebug.getBounds() + ";");
                stringBuffer.append("minimumWH" + " = " + "(" + drawableDebug.getMinimumWidth() + "," + drawableDebug.getMinimumHeight() + ");");
                stringBuffer.append("intrinsicWH" + " = " + "(" + drawableDebug.getIntrinsicWidth() + "," + drawableDebug.getIntrinsicHeight() + ");");
            }
            stringBuffer.append("getLerpTextSizeScaleRadio" + "  = " + mCollapsingItem.getLerpTextSizeScaleRadio() + ";");
            stringBuffer.append("getPivotXY" + "  = " + Arrays.toString(mCollapsingItem.getPivotXY()) + ";");
            stringBuffer.append("getLerpSymbolFontSize" + "  = " + mCollapsingItem.getLerpSymbolFontSize() + ";");
            LogUtils.debug(TAG, "collapsingOthers: sb = " + stringBuffer);
        }
        //修改icon横纵比例
        updateIconWidthHeight();
        updateUIBgWidthHeight();
        collapsingPrepare(this);
    }

    @Override
    public void collapsingPrepare(View view) {
        if (view instanceof TextView) {
            Layout layout = ((TextView) view).getLayout();
            if (layout instanceof VCollapseTextViewLayout) {
                ((VCollapseTextViewLayout) layout).recalculate(true);
            }
        }
    }

    /**
     * Symbol icons in no-background modes are resized through the font size, and the method
     * returns early when the rounded size is unchanged, so repeated frames at the same size do no
     * work. A font size of 0 is not applied, but bounds are still updated. Other icons get a scale
     * of the lerped icon scale around their center; for example a 24x24 icon at 0.75 scales around
     * (12,12). Symbol icons keep a scale of 1.
     */
    private void updateIconWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getView() == null) {
            return;
        }
        if (mIcon == null) {
            return;
        }
        if (!MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            //非图标模式不处理
            return;
        }

        if (mIconMatrix == null) {
            mIconMatrix = new Matrix();
        }

        //symbolFont 先设置字体大小 Icon再进行缩放
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon) && !MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            int newFontSize = Math.round(mCollapsingItem.getLerpSymbolFontSize());
            if (mCurrentSymbolFontSize == newFontSize) {
                return;
            }
            if (newFontSize != 0) {
                FontSymbolHelper.getInstance().setSymbolSize(mIcon, newFontSize);
                mCurrentSymbolFontSize = newFontSize;
            }
        }

        updateIconBounds(mIcon);

        float scaleRealAuto = mCollapsingItem.getLerpIconScale();
        float[] iconScaleBaseRatio = new float[]{1f, 1f};
        if (!VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon)) {
            iconScaleBaseRatio[0] = scaleRealAuto;
            iconScaleBaseRatio[1] = scaleRealAuto;
        }
        float[] pivotXY = new float[]{mIconWidth * 1.0f / 2, mIconHeight * 1.0f / 2};
        mIconMatrix.setScale(iconScaleBaseRatio[0], iconScaleBaseRatio[1], pivotXY[0], pivotXY[1]);
        invalidate();
    }


    /**
     * Text background modes scale with the text size ratio; icon background modes scale with the
     * icon scale. In text modes the pivot x is moved into local coordinates by subtracting
     * scrollX. In icon modes it sits on the icon's far edge: left in RTL, right otherwise.
     */
    private void updateUIBgWidthHeight() {
        if (mCollapsingItem == null || mCollapsingItem.getView() == null) {
            return;
        }
        if (mUIModeBackground == null) {
            return;
        }

        if (mUIbgMatrix == null) {
            mUIbgMatrix = new Matrix();
        }
        float scaleMinUI = mCollapsingItem.getLerpTextSizeScaleRadio();
        if (MenuViewUIMode.Type.isUIModeTxtNeedBg(mCurMenuViewUIMode)) {
            scaleMinUI = mCollapsingItem.getLerpTextSizeScaleRadio();
        } else if (MenuViewUIMode.Type.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
            scaleMinUI = mCollapsingItem.getLerpIconScale();
        }
        float[] iconScaleBaseRatio = new float[]{1f, 1f};
        iconScaleBaseRatio[0] = scaleMinUI;
        iconScaleBaseRatio[1] = scaleMinUI;

        float[] pivotXY = mCollapsingItem.getPivotXY();
        //当前View Local相对坐标
        if (MenuViewUIMode.Type.isUIModeTxt(mCurMenuViewUIMode)) {
            pivotXY[0] -= getScrollX();
        } else {
            if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                pivotXY[0] = mIcon_canvasRect.left;
            } else {
                pivotXY[0] = mIcon_canvasRect.right;
            }
        }
        mUIbgMatrix.setScale(iconScaleBaseRatio[0], iconScaleBaseRatio[1], pivotXY[0], pivotXY[1]);
        invalidate();
    }

    /**
     * Paints the background first, then the icon, then the text through super.draw(), so the text
     * sits on top. scrollX is added so both drawables move with the scrolled text. Each block
     * restores the canvas save count it started with.
     */
    @Override
    public void draw(Canvas canvas) {
        CanvasUtils.initCanvasDrawFlag(canvas, 0);
        int scrollX = getScrollX();
        //先绘制背景
        if (mUIModeBackground != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int left = mUIModeBg_canvasRect.left + scrollX;
            int top = mUIModeBg_canvasRect.top;
            canvas.translate(left, top);
            // The matrix is concatenated after translating, so its pivot is measured from the
            // shape's own origin.
            if (mUIbgMatrix != null && mCollapsingItem.isCollapsing()) {
                canvas.concat(mUIbgMatrix);
            }
            mUIModeBackground.draw(canvas);
            canvas.translate(-left, -top);
            canvas.restoreToCount(saveCount);
        }
        //再绘制图标
        if (mIcon != null && mIconWidth != 0 && mIconHeight != 0) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int left = scrollX + mIcon_canvasRect.left;
            int top = mIcon_canvasRect.top;
            canvas.translate(left, top);
            // Symbol icons are recentered in their bounds at their own intrinsic size on every
            // draw and are never scaled by the matrix.
            if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon)) {
                //symbol图标按自身宽高居中
                Rect bounds = mIcon.getBounds();
                int[] iconWH = VToolbarUtils.getDrawableWidthHeight(mIcon);
                int centerX = bounds.centerX();
                bounds.left = centerX - iconWH[0] / 2;
                bounds.right = bounds.left + iconWH[0];
                int centerY = bounds.centerY();
                bounds.top = centerY - iconWH[1] / 2;
                bounds.bottom = bounds.top + iconWH[1];
                mIcon.setBounds(bounds);
            } else if (mIconMatrix != null && mCollapsingItem.isCollapsing()) {
                canvas.concat(mIconMatrix);
            }
            mIcon.draw(canvas);
            canvas.translate(-left, -top);
            canvas.restoreToCount(saveCount);
        }
        super.draw(canvas);
    }

    /**
     * super.onMeasure runs first so the text layout exists. In the icon mode without a background,
     * a 24x24 icon with 12 padding on each side measures 48x48 before minimums apply. Text modes
     * take the layout height alone as their height. The icon rectangle is computed before the
     * background rectangle because the background in icon mode is placed around it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View.MeasureSpec.getMode(widthMeasureSpec);
        View.MeasureSpec.getSize(widthMeasureSpec);
        View.MeasureSpec.getSize(heightMeasureSpec);
        View.MeasureSpec.getMode(heightMeasureSpec);
        int[] measureWH = new int[2];
        int[] iconWH = getMatrixIconSizeWH();
        if (MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
                measureWH[0] = iconWH[0] + (mViewModeBG_layerInset.left + mViewModeBG_layerInset.right)
                        + (originPaddingRect.left + originPaddingRect.right);
                measureWH[1] = iconWH[1] + (originPaddingRect.top + originPaddingRect.bottom);
            } else {
                int[] layoutWH = VToolbarUtils.getLayoutWidthHeightByEllpsized(getLayout());
                measureWH[0] = layoutWH[0] + (mViewModeBG_layerInset.left + mViewModeBG_layerInset.right)
                        + (originPaddingRect.left + originPaddingRect.right)
                        + (textLeadSpaceStartEnd[0] + textLeadSpaceStartEnd[1]);
                measureWH[1] = layoutWH[1];
            }
        } else if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            measureWH[0] = iconWH[0] + (originPaddingRect.left + originPaddingRect.right);
            measureWH[1] = iconWH[1] + (originPaddingRect.top + originPaddingRect.bottom);
        } else {
            int[] layoutWH = VToolbarUtils.getLayoutWidthHeightByEllpsized(getLayout());
            measureWH[0] = layoutWH[0] + (originPaddingRect.left + originPaddingRect.right)
                    + (textLeadSpaceStartEnd[0] + textLeadSpaceStartEnd[1]);
            measureWH[1] = layoutWH[1];
        }
        //不小于最小宽高
        if (MenuViewUIMode.Type.isUIModeIcon(mCurMenuViewUIMode)) {
            measureWH[0] = MeasureUtils.atLeast(measureWH[0], mIconViewMinWidthHeight[0]);
            measureWH[1] = MeasureUtils.atLeast(measureWH[1], mIconViewMinWidthHeight[1]);
        } else {
            measureWH[0] = MeasureUtils.atLeast(measureWH[0], mTextViewMinWidthHeight[0]);
            measureWH[1] = MeasureUtils.atLeast(measureWH[1], mTextViewMinWidthHeight[1]);
        }
        // The width may shrink to the 40% cap here; the height is kept as computed.
        measureWH[0] = getButtonWidth_setMaxWidth(measureWH[0]);
        setMeasuredDimension(measureWH[0], measureWH[1]);
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
        collapsingPrepare(this);
    }


    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace);
        return drawableState;
    }

    /**
     * Pushes the view's drawable state into both drawables and invalidates each one whose
     * appearance changed.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        if (mIcon != null && mIcon.isStateful()) {
            if (mIcon.setState(getDrawableState())) {
                invalidateDrawable(mIcon);
            }
        }

        if (mUIModeBackground != null && mUIModeBackground.isStateful()) {
            if (mUIModeBackground.setState(getDrawableState())) {
                invalidateDrawable(mUIModeBackground);
            }
        }
    }


    /**
     * Each invalidation of the icon or background mutates it again and reapplies the view's state
     * before redrawing.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == mIcon) {
            applyIconTint();
            invalidate();
        }
        if (drawable == mUIModeBackground) {
            applyUIModeBgTint();
            invalidate();
        }
    }

    /**
     * The default focus highlight is used only when the superclass wants it and neither drawable
     * shows focus itself. On Android S and newer, a drawable must also declare a focus state. The
     * short-circuit OR skips that call when a drawable is null.
     */
    @Override
    public boolean isDefaultFocusHighlightNeeded(Drawable background, Drawable foreground) {
        boolean lackFocusStateIcon = mIcon == null || !mIcon.isStateful();
        boolean lackFocusStateUIModeBg = mUIModeBackground == null || !mUIModeBackground.isStateful();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            lackFocusStateIcon = lackFocusStateIcon || !mIcon.hasFocusStateSpecified();
            lackFocusStateUIModeBg = lackFocusStateUIModeBg || !mUIModeBackground.hasFocusStateSpecified();
        }
        return invokeSuperIsFocusHighlightNeeded(background, foreground, lackFocusStateIcon, lackFocusStateUIModeBg)
                && lackFocusStateIcon && lackFocusStateUIModeBg;
    }

    /**
     * Accepts the two hand-drawn drawables, so their invalidations and animation frames reach this
     * view.
     */
    @Override
    public boolean verifyDrawable(Drawable who) {
        boolean eval = super.verifyDrawable(who);
        if (!eval && mIcon != null && who == mIcon) {
            return true;
        }
        if (!eval && mUIModeBackground != null && who == mUIModeBackground) {
            return true;
        }
        return eval;
    }

    /**
     * Skips state-change animations on both hand-drawn drawables as well as the inherited ones.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mIcon != null) {
            mIcon.jumpToCurrentState();
        }
        if (mUIModeBackground != null) {
            mUIModeBackground.jumpToCurrentState();
        }
    }


    /**
     * Forwards the touch hotspot so ripples on both drawables start where the user touched.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (mIcon != null) {
            mIcon.setHotspot(x, y);
        }

        if (mUIModeBackground != null) {
            mUIModeBackground.setHotspot(x, y);
        }
    }

    /**
     * Return our class name for accessibility
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the view to accessibility services as a button.
        return Button.class.getName();
    }

    /**
     * 设置图标，图标未变化时不刷新
     *
     * @param icon The icon for this item, or {@code null} to remove the icon
     */
    public void setIcon(Drawable icon) {

        // When updateIconBounds reports true, the icon is unchanged or was removed, so nothing
        // else is done. Otherwise the new drawable is installed and layout is requested, because
        // its size feeds onMeasure.
        boolean isSameSource = updateIconBounds(icon);
        if (isSameSource) {
            return;
        }
        updateIconStatetint(icon);

        requestLayout();
        //需要刷新位置信息
        invalidate();
    }

    /**
     * Tints the drawable held by the item data, which is not necessarily mIcon. On AIOS devices,
     * the pressed state is removed from the tint for the one item id checked here. Symbol
     * drawables take the list through FontSymbolHelper and skip a null list; other drawables get
     * the tint and the mode.
     */
    public void setIconTint(ColorStateList tint, PorterDuff.Mode mode) {
        Drawable icon = mItemData.getIcon();
        if (icon == null) {
            return;
        }
        if (AiosUtils.isAiosDevice(getContext()) && mItemData.getItemId() == 3873) {
            ColorUtils2.removeStateColor(tint, android.R.attr.state_pressed);
        }
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(icon)) {
            if (tint != null) {
                FontSymbolHelper.getInstance().setColorStateLists(icon, 0, tint);
                icon.invalidateSelf();
            }
        } else {
            ColorUtils2.setDrawableTint(icon, tint, mode);
        }
        ColorUtils2.applyDrawable(this, icon);
    }


    /**
     * The argument must be non-null. The old icon is detached before the new one takes its place,
     * gets this view as callback, and matches the current direction and visibility.
     */
    private void updateIconStatetint(Drawable iconTmp) {
        releaseIcon();

        //更新对应维度 drawable
        mIcon = iconTmp;
        mIcon.setCallback(this);
        mIcon.setLayoutDirection(getLayoutDirection());

        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        mIcon.setVisible(visible, true);

        applyIconTint();
        applyIconAlpha();
    }


    /**
     * 更新背景Drawable
     *
     * @param bgdrawable 新的背景Drawable
     */
    public void setUIModeBackground(Drawable bgdrawable) {
        if (mUIModeBackground == bgdrawable) {
            return;
        }
        if (bgdrawable == null) {
            releaseUIModeBg();
            invalidate();
            return;
        }
        //先刷新drawable内容
        updateUIModeBgDrawable(bgdrawable);
        //需要更改图标坐标依照新的背景信息位移
        requestLayout();
        invalidate();
    }


    private void updateUIModeBgDrawable(Drawable curBgDrawable) {
        //更新对应维度 drawable
        releaseUIModeBg();
        //赋值
        mUIModeBackground = curBgDrawable;
        mUIModeBackground.setCallback(this);
        mUIModeBackground.setLayoutDirection(getLayoutDirection());
        boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        mUIModeBackground.setVisible(visible, true);
        applyUIModeBgTint();
        applyUIModeBgAlpha();
    }

    /**
     * Mutating keeps state and tint changes off other drawables that share the same constant
     * state. Setting the view's state gives the correct initial color.
     */
    private void applyIconTint() {
        if (mIcon != null) {
            mIcon = mIcon.mutate();
            /**
             * 对应初始化颜色极为重要
             */
            if (mIcon.isStateful()) {
                mIcon.setState(this.getDrawableState());
            }
        }
    }

    private void applyIconAlpha() {
    }

    /**
     * Same mutate and state step for the background shape.
     */
    private void applyUIModeBgTint() {
        if (mUIModeBackground != null) {
            mUIModeBackground = mUIModeBackground.mutate();
            /**
             * 对应初始化颜色极为重要
             */
            if (mUIModeBackground.isStateful()) {
                mUIModeBackground.setState(this.getDrawableState());
            }
        }
    }

    private void applyUIModeBgAlpha() {
    }

    public void setIconMatrix() {
    }


    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        //刷新
        checkRealVisiable();
        if (mIcon != null) {
            mIcon.setVisible(isVisible, false);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Copies the listener into the group layout params when getItemViewLayoutParams returns
        // params.
        super.setOnClickListener(l);
        VToolbarMenuGroupView.LayoutParams itemViewLayoutParams = getItemViewLayoutParams();
        if (itemViewLayoutParams != null) {
            itemViewLayoutParams.mOnClickListener = l;
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setViewDefaultColor() {
        setDefaultIconTint();
        setDefaultTextColor();
        setDefaultBgColor();
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        // Stores the new visibility before rechecking, so the animation reacts at once.
        super.setVisibility(visibility);
        curVisiability = visibility;
        checkRealVisiable();
    }

    /**
     * 获取原始的伸缩图标实际尺寸大小
     *
     * @return 图标尺寸
     */
    @Deprecated
    public int getRealIconSize() {
        // Symbol icons without a custom size report their intrinsic width. While collapsing, the
        // width is multiplied by the matrix's x scale; for example 24 at 0.75 gives 18.
        int iconWidth = mIconWidth;
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            iconWidth = VToolbarUtils.getDrawableWidthHeight(mIcon)[0];
        }

        if (mIconMatrix == null || !mCollapsingItem.isCollapsing()) {
            return iconWidth;
        }
        float[] matrixValues = new float[9];
        mIconMatrix.getValues(matrixValues);
        //matrixValues[MSCALE_X]实际为一侧的比例value
        return Math.round(iconWidth * matrixValues[0]);
    }

    /**
     * 获取VToolbar icon的多种icon实际大小
     *
     * @return 图标尺寸
     */
    public int getRealIconSizeLimited(boolean isCanUseLandStyle) {
        // Priority order: custom size, then background icon mode, then the lerped collapse width,
        // then land style or portrait. Example: with no custom size, no background and no
        // collapse, a land-style item gets mIconSizeLandstyle.
        if (isUseCustomIconSize()) {
            return mCustomIconSize;
        }
        if (MenuViewUIMode.Type.isUIModeIconNeedBg(mCurMenuViewUIMode)) {
            return mIconSizeNeedBg;
        }
        //优先查看外部matrix的缩放是否存在
        if (mCollapsingItem.isCollapsing()) {
            float[] scaleWH = mCollapsingItem.getLerpIconWidthHeight();
            return Math.round(scaleWH[0]);
        }
        //landstyle的话返回小的drawable
        if (isCanUseLandStyle) {
            return mIconSizeLandstyle;
        } else {
            return mIconSize;
        }
    }


    public int[] getRealIconWidthHeight() {
        // Entries 0 and 4 of the 3x3 matrix are the x and y scales. While collapsing they are
        // applied to the width and the height separately.
        int[] iconSize = new int[]{mIconWidth, mIconHeight};
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(mIcon) && !isUseCustomIconSize()) {
            iconSize = VToolbarUtils.getDrawableWidthHeight(mIcon);
        }

        if (mIconMatrix == null || !mCollapsingItem.isCollapsing()) {
            return iconSize;
        }
        float[] matrixValues = new float[9];
        mIconMatrix.getValues(matrixValues);
        //matrixValues[MSCALE_X]、matrixValues[MSCALE_Y]分别为宽高的缩放比例
        iconSize[0] = Math.round(iconSize[0] * matrixValues[0]);
        iconSize[1] = Math.round(iconSize[1] * matrixValues[4]);
        return iconSize;
    }

    /**
     * 设置图标统一的大小，用于btype
     *
     * @param iconSize
     */
    public void setMenuCustomIconSize(int iconSize) {
        // Negative sizes are ignored. The padding is reloaded from the toolbar on every call, so
        // the offsets do not add up. Example: mIconSize 24 and custom 16 give an offset of 4 on
        // each side, so the total width stays the same; a larger custom size gives a negative
        // offset.
        if (iconSize < 0) {
            return;
        }
        mCustomIconSize = Math.min(iconSize, mMaxIconSize);
        int offset = (mIconSize - mCustomIconSize) / 2;
        //重置padding并补偿左右间距
        originPaddingRect.set(VToolbarUtils.romMergeMenuView_PaddingPx(getVToolbar()));
        originPaddingRect.left += offset;
        originPaddingRect.right += offset;
        //更新icon比例
        setIcon(mIcon);
    }


    public boolean setMenuGroupViewGlassEffectColorMode(int mode) {
        // Returns false when the view has no group parent; otherwise returns the group's result.
        VToolbarMenuGroupView toolbarMenuGroupView = getMenuGroupView();
        if (toolbarMenuGroupView == null) {
            //该view无父布局
            return false;
        }
        return toolbarMenuGroupView.setGlassEffectColorMode(mode);
    }

    /**
     * 设置自定义文字颜色时，文字颜色是否仍然跟随系统色
     *
     * @param isFollowNightMode
     */
    public void setCustomMenuTintFolllowSystemColor(boolean isFollowNightMode) {
        // Colors are reapplied at once, so the new rule takes effect without waiting for a theme
        // change.
        this.isCustomMenuTextColorFolllowSystemColor = isFollowNightMode;
        refreshDefaultTint();
    }

    /**
     * Modes without a background clear the view background. Otherwise only the shape for the
     * current style gets the default color, which is built on first use.
     */
    public void setDefaultBgColor() {
        if (!MenuViewUIMode.Type.isUIModeNeedBg(mCurMenuViewUIMode)) {
            ColorUtils2.setBackground(this, null);
            return;
        }
        if (defaultViewModeBgColor_value == null) {
            defaultViewModeBgColor_value = VToolbarUtils.bg_generateStateListColorsByColor(getContext(), VToolbarUtils.getMenuTintForBlueMode(mContext, isApplyGlobalTheme),
                0);
        }
        if (MenuViewUIMode.Type.isUIModeNeedBg_stroke(mCurMenuViewUIMode)) {
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_stroke, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        } else if (MenuViewUIMode.Type.isUIModeNeedBg_solid(mCurMenuViewUIMode)) {
            VToolbarUtils.tintViewModeBg(mContext, menuItemViewModeBg_solid, mCurMenuViewUIMode, defaultViewModeBgColor_value);
        }
    }

}
