/*
 * A single-line TextView that acts as a drop-down selector: a click toggles a VListPopupWindow,
 * which is built on first use, listing DropDownListItem entries, and the chosen entry's title
 * becomes this view's text and content description. Selection lives in selectedIndex and items.
 * Popup item clicks and selectItem update them and notify the OnSpinnerItemSelectedListener, while
 * setSelection and setSelectedIndex update them without notifying. Opening and closing drive the
 * arrow drawable level (0 to 10000) and the anchor alpha (1.0 to 0.3), and PopupStateListener gets
 * 1 on show, 0 on dismiss and 2 on detach while showing. Configuration changes recolor text, arrow
 * and popup on a night-mode switch, and close the popup on a screen-size change.
 */
package com.torviria.widget.spinner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LayoutUtils;
import com.torviria.core.utils.MultiWindowUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.selsaro.materialsdk.Material;
import com.selsaro.materialsdk.Scene2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.counts.FontSymbolHelper;

import app.listpopup.DropDownListItem;
import app.listpopup.ListPopupUtils;
import app.listpopup.VListPopupWindow;

import app.widget.BaseListAdapter;
import app.widget.DefaultSpannableConverter;
import app.widget.OnSpinnerItemSelectedListener;
import app.widget.SpannableConverter;

import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams2;
import app.zalrinix.BlurRadii;

import liquid.TouchLiquidManager;

import glass2.GlassCallback;
import glass2.GlassEffectConfig;
import glass2.GlassEffectDelegate;

/**
 * 下拉列表零件的实现
 */
public class VSpinner extends TextView implements View.OnClickListener {

    /**
     * Constructor context; used to build the popup in getListPopupWindow and to resolve the
     * looked-up color ids through ResourceUtils.
     */
    public Context context;

    /**
     * Context returned by ResMapManager.byRomVer in initView; drawables, dimensions, default
     * colors and the night-mode check are all read from it rather than from context.
     */
    public Context themedContext;

    // *** 章节: 颜色 ***

    /** 文字颜色 */
    public int textTintColor = 0;
    /** 是否暗黑模式 */
    public boolean isNightMode;
    /** 记录的暗黑模式状态 */
    public boolean lastNightMode;
    /** 自定义弹窗背景色 */
    public int customBackgroundColor = 0;

    public boolean isTablet;
    /** 菜单文字颜色资源，用于箭头着色 */
    public int themeTintColor = 0;
    /** 标题文字颜色资源 */
    public int titleTextColor = 0;
    /** 箭头着色 */
    public int arrowTintColor = 0;
    /** 勾选高亮颜色 */
    public int tickHighlightColor = 0;
    /** 列表项文字颜色 */
    public int itemTextColor = 0;
    /** 多样性颜色的分割线颜色 */
    public int customDividerColor = -1;
    /** 自绘分组分割横线颜色 */
    public int groupDividerColor = -1;
    /**
     * Resource id found by name in initView, not a color value; 0 means not found. When non-zero,
     * updatePopupStyle paints the popup container with it after the system-color callback, so it
     * wins over that callback's background.
     */
    public int statusbarBgColor = 0;
    /**
     * Resource id found by name; when non-zero it takes precedence over textTintColor for the
     * spinner text in initView and onConfigurationChanged.
     */
    public int textMenuColor = 0;
    /** 滚动条 颜色 */
    public int scrollbarColor = 0;
    /** 外部设置的文字颜色 */
    public int textTintColorOverride = 0;
    /** 跟随系统色 */
    public boolean followSystemColor = true;
    public boolean followSystemSelectorColor = true;
    /** 跟随系统圆角 */
    public boolean followSystemFillet = true;

    // *** 章节: 动画 ***

    /** 是否需要弹框开启或关闭时需要动画； */
    public boolean needAnchorAnim = true;
    /**
     * Animators borrowed from anchor-view tags in animateAnchorAlpha; the matching listener fields
     * keep the listener this class added, so it can be removed before a new one is attached and
     * listeners do not pile up.
     */
    public ValueAnimator upAnimator;
    public ValueAnimator downAnimator;
    public AnimatorListenerAdapter upListener;
    public AnimatorListenerAdapter downListener;
    /** 动画效果 */
    public int animationRes = 0;
    /**
     * Called by popup item clicks and by selectItem, with the position and the item's id; not
     * called by setSelection or setSelectedIndex.
     */
    public OnSpinnerItemSelectedListener itemSelectedListener;
    public PopupStateListener popupStateListener;
    /** 选择项的索引 */
    public int selectedIndex = 0;
    /** 下拉列表数据 */
    public List items;
    /**
     * When true, setArrowDrawableOrHide clears all compound drawables and neither onClick nor the
     * dismiss paths animate the arrow.
     */
    public boolean arrowHidden;
    /**
     * Set in onAttachedToWindow; the popup's dismiss listener runs the arrow and anchor animations
     * only when this is true.
     */
    public boolean attached = false;
    public boolean reservedFlag = false;
    /** 下拉列表的实现 */
    public VListPopupWindow popupWindow;
    /** 下拉列表底部padding */
    public int dropDownListPaddingBottom = 0;
    public SpannableConverter spinnerTextFormatter = new DefaultSpannableConverter();
    /**
     * Used by setTextInternal to turn an item into both the displayed text and the content
     * description; when set to null, the item's toString() is used instead.
     */
    public SpannableConverter selectedTextFormatter = new DefaultSpannableConverter();
    /** 箭头drawable */
    public Drawable arrowDrawable;
    /**
     * Resource the arrow is built from: the arrowDrawable attribute, replaced by a fixed resource
     * on high-end devices, or the value given to setArrowDrawable(int). When it is 0 and
     * themeTintColor is 0, createArrowDrawable returns null and the arrow is hidden.
     */
    public int arrowDrawableRes;
    /** 箭头与文字的间距，-1为默认值 */
    public int arrowPadding = -1;
    /**
     * When either offset is non-zero, onClick sets the popup's horizontal offset to the truncated
     * X minus the start padding, e.g. 40.7 with padding 12 gives 28; the Y value only takes part
     * in that test.
     */
    public float touchOffsetX = 0.0F;
    public float touchOffsetY = 0.0F;
    /**
     * Optional external view whose alpha is animated and whose tags hold the press animators; null
     * means this spinner is used.
     */
    public View anchorView = null;
    /**
     * Most recent arrow level animator, cancelled in onDetachedFromWindow so that a running
     * animation does not keep changing the level.
     */
    public ObjectAnimator arrowAnimator = null;
    /**
     * Default -1; setHorizontalOffset and setVerticalOffset also forward their value to the popup
     * immediately.
     */
    public int horizontalOffset = -1;
    public int verticalOffset = -1;
    public int dropDownGravity = -1;
    public boolean popupWindowAlignStart = true;
    /**
     * When true, symbolFontLimit is passed to FontSymbolHelper as the size unit; otherwise -1 is
     * passed.
     */
    public boolean symbolFontLimited = false;
    /** 图标限制字号 */
    public int symbolFontLimit = -1;
    /**
     * Once true, set by either setArrowDrawable overload, setArrowDrawableOrHide uses the given
     * drawable as it is instead of building a font-symbol arrow.
     */
    public boolean arrowDrawableSet = false;
    /**
     * True only after setArrowDrawable(Drawable); onConfigurationChanged then keeps that drawable
     * instead of rebuilding the arrow from a resource.
     */
    private boolean customArrowDrawable = false;
    /**
     * setHighlightStyle maps 1, 2 and 3 to popup item modes 0, 1 and 3; the default here is 2.
     */
    public int highlightStyle = 2;
    /**
     * Forwarded to the popup's corner helper and passed to BlurUtils.setBlurEffect in applyBlur.
     */
    public int materialNightMode = 0;
    /**
     * Read from dimension resources in initView; setMaxPopupWidth overwrites the width and
     * forwards it to the popup.
     */
    public int maxPopupWidth = -1;
    public int maxPopupHeight = -1;
    public float maxHeightItemCount = -1;
    /**
     * Read in initView and passed to the popup as its delegate flag on every show in onClick.
     */
    public boolean useMaterialPopup;
    /**
     * Created by applyBlur; released and replaced on each later applyBlur call on that path, and
     * released and cleared on detach.
     */
    public GlassEffectDelegate glassEffect;
    public int popupGravity = 0;
    public boolean useSystemResources = false;
    /**
     * Bottom minus top of the navigation-bar insets, recomputed on every onApplyWindowInsets call.
     */
    public int navigationBarHeight = 0;
    public int inputMethodMode = 1;
    /**
     * Applied when the popup is created, and by setModal to a popup that already exists.
     */
    public boolean modal = true;
    /**
     * Applied when the popup is created only if true; setOutsideTouchDismissEnabled forwards any
     * value to an existing popup.
     */
    public boolean outsideTouchDismissEnabled = false;
    public boolean isInDialog = false;
    public boolean avoidNavigationBar = false;
    public int extraHorizontalOffset = 0;
    public boolean useFullTextSpace = false;
    /** 箭头动画的更新监听 */
    public ValueAnimator.AnimatorUpdateListener updateListener;

    /**
     * 获取锚点view，未设置时为自身
     */
    private View getAnchorView() {
        // Every anchor-related step (alpha, tags, enabled dimming) goes through this fallback, so
        // a null anchorView means the spinner itself.
        return anchorView != null ? anchorView : this;
    }

    /**
     * 获取anchorView的root
     */
    private View getAppRootView() {
        // Root of the external anchor's hierarchy when one is set, otherwise of this view.
        return anchorView != null ? anchorView.getRootView() : getRootView();
    }

    /**
     * 获取当前设备的实际屏幕高度
     */
    private int getFullScreenHeight() {
        // Uses Display.getRealSize, which includes system bars, so the result is the full physical
        // height; the Rect only turns the point into a height equal to realSize.y.
        WindowManager wm = (WindowManager) themedContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Rect bounds = new Rect();
        Point realSize = new Point();
        display.getRealSize(realSize);
        bounds.set(0, 0, realSize.x, realSize.y);
        return bounds.height();
    }

    /**
     * Scale from AiosUtils; together with isLargeScreen it decides isHighEndDevice (16 or more),
     * and it is passed to the corner-radius lookup for blurRadius.
     */
    public float screenScale;
    /** 大尺寸屏幕的标志位 */
    public boolean isLargeScreen = false;

    public float lightSourceAlpha = 0;
    /**
     * Field initializers run after the TextView constructor returns and before the constructor
     * body calls initView, so getContext() is already available here; setBlurEnable can change the
     * value later.
     */
    public boolean blurEnabled = BlurUtils.isBlurSupported(getContext(), 7);
    /**
     * Corner radius from ListPopupUtils, computed in initView and truncated to int whenever it is
     * handed to applyBlur.
     */
    public float blurRadius;
    /**
     * Last known screen size in dp; onConfigurationChanged compares new values with these to
     * detect a resize, then stores them.
     */
    public int screenWidthDp = 0;
    public int screenHeightDp = 0;

    /**
     * When set, it receives every touch event before normal dispatch and every configuration
     * change; it is released and cleared on detach.
     */
    public TouchLiquidManager touchHelper;

    /**
     * 弹窗状态监听
     */
    public interface PopupStateListener {
        /**
         * 0: 弹窗消失
         * 1: 弹窗弹出
         * 2: 销毁时执行dismiss逻辑
         */
        void onPopupStateChanged(int status);
    }

    /**
     * Default arrow tint, used whenever arrowTintColor is 0.
     */
    public final int getArrowColor(Context context) {
        return context.getResources().getColor(R.color.torviria_vspinner_arrow_color_rom13_0);
    }

    /**
     * Fallback text color, used when neither textMenuColor nor textTintColor is set.
     */
    public final int getNormalTextColor(Context context) {
        return context.getResources().getColor(R.color.torviria_vspinner_item_normal_text_color_rom13_0);
    }

    /**
     * All three constructors delegate to initView; this one passes null attributes, so
     * obtainStyledAttributes yields only the default values.
     */
    public VSpinner(Context context) {
        super(context);
        initView(context, null);
    }

    public VSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public VSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Order matters here: themedContext must exist before anything reads from it, screenScale and
     * isLargeScreen must be set before isHighEndDevice is checked, and arrowDrawableRes and the
     * tint colors must be read before createArrowDrawable runs.
     */
    public final void initView(Context context, AttributeSet attrs) {
        LogUtils.debug("vspinner_7.0.1.10", "init");
        useSystemResources = ContextUtils.supportsSystemResources(context);
        this.context = context;
        themedContext = ResMapManager.byRomVer(context, true);
        useMaterialPopup = AiosUtils.isMaterialSupported(themedContext);
        isTablet = AiosUtils.isTablet(themedContext);
        // Each lookup resolves a named color resource and passes the field's current value, 0, as
        // the fallback, so 0 afterwards means "not available".
        statusbarBgColor = ContextUtils.getSystemResId(context, statusbarBgColor, useSystemResources, "vivo_window_statusbar_bg_color", "color", "vivo");
        textMenuColor = ContextUtils.getSystemResId(context, textMenuColor, useSystemResources, "text_menu_color", "color", "vivo");
        themeTintColor = ContextUtils.getSystemResId(context, textMenuColor, useSystemResources, "text_menu_color", "color", "vivo");
        titleTextColor = ContextUtils.getSystemResId(context, titleTextColor, useSystemResources, "title_btn_text_defualt_normal_light", "color", "vivo");
        scrollbarColor = ContextUtils.getSystemResId(context, scrollbarColor, useSystemResources, "vigour_searchview_search_line", "color", "vivo");
        screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
        screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
        // 菜单最大宽度
        maxPopupWidth = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_spinner_popup_maxwidth_rom13_0);
        // 菜单最大高度
        maxPopupHeight = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_spinner_popup_maxheight_os6_0);
        isLargeScreen = AiosUtils.isLargeScreen(context);
        screenScale = AiosUtils.getScreenScale(context);
        blurRadius = ListPopupUtils.getInstance().getCornerRadius(themedContext, screenScale);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        getResources();
        // Every styled attribute is read between here and recycle(); the array must not be used
        // after it is recycled.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VSpinner);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        textTintColor = array.getColor(R.styleable.VSpinner_textTint, 0);
        isNightMode = NightModeUtils.isNightMode(themedContext);
        lastNightMode = isNightMode;
        // Text color precedence: the looked-up menu color first, then the default color when no
        // textTint attribute is set, otherwise the attribute value.
        if (textMenuColor != 0) {
            setTextColor(ResourceUtils.getColor(this.context, textMenuColor));
        } else if (textTintColor == 0) {
            setTextColor(getNormalTextColor(themedContext));
        } else {
            setTextColor(textTintColor);
        }
        CanvasUtils.setViewMode(this, 0);
        arrowHidden = array.getBoolean(R.styleable.VSpinner_hideArrow, false);
        arrowTintColor = array.getColor(R.styleable.VSpinner_arrowTint, 0);
        // Without an arrowDrawable attribute the default rotation arrow resource is used.
        arrowDrawableRes = array.getResourceId(R.styleable.VSpinner_arrowDrawable, R.drawable.torviria_vspinner_arrow_rotation_rom13_0);
        // On high-end devices the resource is always swapped; animateArrow returns early on the
        // same check, so that arrow's level is never animated.
        if (isHighEndDevice()) {
            arrowDrawableRes = R.drawable.torviria_vspinner_arrow_rom16_0;
        }
        // An arrowTint of 0 falls back to the default arrow color; createArrowDrawable ignores
        // this color when themeTintColor is non-zero.
        if (arrowTintColor == 0) {
            arrowDrawable = createArrowDrawable(getArrowColor(themedContext));
        } else {
            arrowDrawable = createArrowDrawable(arrowTintColor);
        }
        dropDownListPaddingBottom = array.getDimensionPixelSize(R.styleable.VSpinner_dropDownListPaddingBottom, 0);
        // The entries attribute goes through setItems, which creates the popup, wraps each
        // CharSequence in a DropDownListItem and shows the first title.
        CharSequence[] entries = array.getTextArray(R.styleable.VSpinner_entries);
        if (entries != null) {
            setItems(Arrays.asList(entries));
        }
        array.recycle();
        setOnClickListener(this);
        ColorUtils2.prepareView(getAnchorView());
        // Applied after arrowHidden is read, so a hideArrow attribute leaves no compound drawable
        // at all.
        setArrowDrawableOrHide(arrowDrawable);
        if (AiosUtils.isHighVersion()) {
            DeviceTypeUtils.applyEffect(this, 500);
        } else {
            DeviceTypeUtils.applyDefaultEffect(this);
        }
        // isCompact() returns false, so both branches set 13 sp.
        if (AiosUtils.isNewUiStyle(themedContext)) {
            setTextSize(isCompact() ? 14 : 13);
        } else {
            setTextSize(isCompact() ? 15 : 13);
        }
        ViewUtils.setVersionTag(this, "7.0.1.10");
    }

    @Override
    public void onDetachedFromWindow() {
        // The arrow level is reset to 0 so it shows collapsed when the view is attached again; the
        // popup is dismissed without animation and the state listener gets 2 rather than 0.
        if (arrowAnimator != null && arrowAnimator.isRunning()) {
            arrowAnimator.cancel();
        }
        if (arrowDrawable != null) {
            arrowDrawable.setLevel(0);
        }
        if (glassEffect != null) {
            glassEffect.release();
            glassEffect = null;
        }
        if (touchHelper != null) {
            touchHelper.release();
            touchHelper = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismissImmediately();
            if (popupStateListener != null) {
                popupStateListener.onPopupStateChanged(2);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 在此处进行触摸监听
        if (touchHelper != null) {
            touchHelper.dispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Deprecated
    public Adapter getAdapter() {
        // Always null; items are held in the items list and in the popup's own data.
        return null;
    }

    public int getDropDownListPaddingBottom() {
        return dropDownListPaddingBottom;
    }

    /**
     * 初始化下拉弹窗
     */
    public final void initPopupWindow(Context context) {
        // Idempotent: only the first call creates the popup, so only the first context passed in
        // is used.
        if (popupWindow != null) {
            return;
        }
        popupWindow = new VListPopupWindow(context);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedIndex is stored even for an out-of-range position; text, content
                // description and the listener are updated only for a valid position, and the
                // popup is dismissed in every case.
                selectedIndex = position;
                if (items != null && position >= 0 && position < items.size()) {
                    popupWindow.setItemSelected(position, true);
                    // The cast relies on setItems, which fills items only with DropDownListItem
                    // objects.
                    DropDownListItem item = (DropDownListItem) items.get(position);
                    setText(item.getTitle());
                    // The content description uses the subtitle when present, otherwise the title,
                    // matching selectItem and the selection setters.
                    setContentDescription(item.getSubtitle() != null ? item.getSubtitle() : item.getTitle());
                    if (itemSelectedListener != null) {
                        long itemId = item.getItemId();
                        itemSelectedListener.onItemSelected(VSpinner.this, view, position, itemId);
                    }
                }
                dismissPop();
            }
        });
        // 设置模态属性
        LogUtils.info("VSpinner", "[initPopupWindow] setModal(mModal=" + modal + ") \u2192 popupWindow");
        popupWindow.setModal(modal);
        if (outsideTouchDismissEnabled) {
            popupWindow.setOutsideTouchDismissEnabled(true);
            LogUtils.info("VSpinner", "[initPopupWindow] setOutsideTouchDismissEnabled=true \u2192 popupWindow");
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for any dismissal of the popup, such as an outside touch, and collapses the
                // arrow and restores the anchor only while attached; the state listener gets 0
                // either way.
                if (attached) {
                    if (!arrowHidden) {
                        animateArrow(false);
                    }
                    if (needAnchorAnim) {
                        animateAnchorAlpha(false);
                    }
                }
                if (popupStateListener != null) {
                    popupStateListener.onPopupStateChanged(0);
                }
            }
        });
    }

    public final boolean isRtl(Context context) {
        // A null context is treated as left-to-right.
        if (context == null) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Sets the flag and clears the compound drawables at once; from then on open and close also
     * skip the arrow animation.
     */
    public void hideArrow() {
        this.arrowHidden = true;
        setArrowDrawableOrHide(arrowDrawable);
    }

    /**
     * Unless an arrow was set explicitly, it is replaced by a font-symbol drawable tinted with the
     * arrow color, with the given drawable as fallback; the result is used only if it really is a
     * Drawable.
     */
    private void setArrowDrawableOrHide(Drawable drawable) {
        if (arrowHidden || drawable == null) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            return;
        }
        if (!arrowDrawableSet) {
            FontSymbolHelper fontSymbolHelper = FontSymbolHelper.getInstance();
            Object symbolDrawable = fontSymbolHelper.createDrawable(
                    themedContext,
                    new FontSymbolHelper.Params().setSymbolCode(1076252).setWeight(500)
                            .setSymbolSize(DensityUtils2.dp2px(themedContext, 13.0F))
                            .putColor(0, arrowTintColor == 0 ? getArrowColor(themedContext) : arrowTintColor)
                            .setSizeUnit(symbolFontLimited ? symbolFontLimit : -1).setFixedDrawableSize(true)
                            .setDefaultDrawable(drawable));
            if (symbolDrawable instanceof Drawable) {
                drawable = (Drawable) symbolDrawable;
            }
        }
        // The drawable goes on the left in RTL and on the right otherwise, so the arrow always
        // follows the text on its end side.
        if (isRtl(themedContext)) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        // -1 means padding comes from resources: the new UI style with a valid symbol drawable
        // uses the non-compact padding (isCompact() is false), the new UI style otherwise uses
        // another dimension, and older styles use a third; any other value is applied as is.
        if (arrowPadding == -1) {
            if (AiosUtils.isNewUiStyle(themedContext)) {
                if (FontSymbolHelper.getInstance().isValidDrawable(drawable)) {
                    setCompoundDrawablePadding(
                            themedContext.getResources().getDimensionPixelOffset(isCompact() ? R.dimen.torviria_spinner_drawable_padding_vos7_0 : R.dimen.torviria_spinner_drawable_padding_rom16_0));
                } else {
                    setCompoundDrawablePadding(themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_drawable_padding_os6_0));
                }
            } else {
                setCompoundDrawablePadding(themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_drawable_padding_rom13_0));
            }
        } else {
            setCompoundDrawablePadding(arrowPadding);
        }
    }

    private void setTextInternal(Object item) {
        // A null item clears both text and content description; a formatter result is computed
        // separately for the text and for the description.
        if (item == null) {
            setText("");
            setContentDescription("");
        } else if (selectedTextFormatter != null) {
            setText(selectedTextFormatter.toSpannable(item));
            setContentDescription(selectedTextFormatter.toSpannable(item));
        } else {
            setText(item.toString());
            setContentDescription(item.toString());
        }
    }

    public final boolean isCompact() {
        return false;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        final Resources res = getResources();
        final int actionStringId = R.string.torviria_spinner_expand_rom_13_0;
        if (actionStringId > 0) {
            final int listRoleStringId = R.string.torviria_spinner_list_rom_13_0;
            if (listRoleStringId > 0) {
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(), res.getString(actionStringId)));
                info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription",
                        res.getString(listRoleStringId));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is created on demand, so the first click works even if no setter ran before; a
        // second click while it is showing closes it through dismissPop.
        getListPopupWindow();
        if (popupWindow.isShowing()) {
            dismissPop();
        } else {
            // Before each show the current selection, touch offset, animation direction, anchor
            // and delegate flag are pushed to the popup; the anchor is set to this spinner on
            // every show.
            popupWindow.setItemSelected(selectedIndex, true);
            if (this.touchOffsetX != 0 || this.touchOffsetY != 0) {
                int touchXInt = (int) this.touchOffsetX;
                popupWindow.setHorizontalOffset(touchXInt - getPaddingStart());
            }
            popupWindow.setDirection(animationRes);
            popupWindow.setAnchorView(this);
            popupWindow.setDelegateFlag(useMaterialPopup);
            popupWindow.show();
            // 判断是否展开
            if (popupWindow.isShowing()) {
                if (!arrowHidden) {
                    animateArrow(true);
                }
                if (needAnchorAnim) {
                    animateAnchorAlpha(true);
                }
            }
            if (popupStateListener != null) {
                popupStateListener.onPopupStateChanged(1);
            }
        }
    }

    public Object getSelectedItem() {
        // Reads from the popup's copied item list; returns null when the index is out of range,
        // including -1 after setNoSelected.
        List list = getListPopupWindow().copyItems();
        if (list != null && selectedIndex >= 0 && selectedIndex < list.size()) {
            return list.get(selectedIndex);
        }
        return null;
    }

    public int getSelectedItemPosition() {
        return selectedIndex;
    }

    @Deprecated
    public void setAdapter(BaseListAdapter adapter) {
    }

    /**
     * 设置内部数据
     */
    public BaseListAdapter setItems(List<?> list) {
        // Replaces items with a new list; objects that are not DropDownListItem are wrapped using
        // toString(). The first entry's title is displayed, but selectedIndex is left as it was.
        // An empty list leaves the text unchanged. Always returns null.
        getListPopupWindow();
        items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            DropDownListItem item = obj instanceof DropDownListItem ? (DropDownListItem) obj : new DropDownListItem(obj.toString());
            items.add(item);
            if (i == 0) {
                DropDownListItem dropItem = (DropDownListItem) items.get(0);
                setText(dropItem.getTitle());
                setContentDescription(dropItem.getSubtitle() != null ? dropItem.getSubtitle() : dropItem.getTitle());
            }
        }
        popupWindow.setItemData(items);
        // Menu item clicks from the popup are routed to selectItem, which updates text and
        // notifies the listener.
        popupWindow.setMenuItemClickListener((position, dropDownItem) -> selectItem(position, dropDownItem));
        return null;
    }

    public final void selectItem(int index, DropDownListItem item) {
        // No bounds check is done; index and item come from the caller, and the anchor view is
        // passed to the listener as the clicked view.
        selectedIndex = index;
        setText(item.getTitle());
        setContentDescription(item.getSubtitle() != null ? item.getSubtitle() : item.getTitle());
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(VSpinner.this, getAnchorView(), index, item.getItemId());
        }
    }

    /**
     * 设置选择项
     */
    @Deprecated
    public void setSelection(int index) {
        selectedIndex = index;
        // selectedIndex is stored before the bounds check, so an out-of-range index is kept even
        // though the text stays unchanged.
        getListPopupWindow();
        // The popup is told the index even when it is out of range; only an in-range index changes
        // the displayed text.
        if (items != null && index >= 0 && items.size() > index) {
            DropDownListItem dropItem = (DropDownListItem) items.get(index);
            setText(dropItem.getTitle());
            setContentDescription(dropItem.getSubtitle() != null ? dropItem.getSubtitle() : dropItem.getTitle());
        }
        popupWindow.setItemSelected(index, true);
    }

    /**
     * 设置选择项
     */
    public void setSelectedIndex(int index) {
        // Same effect as setSelection, except that the popup is created before selectedIndex is
        // stored.
        getListPopupWindow();
        selectedIndex = index;
        if (items != null && index >= 0 && items.size() > index) {
            DropDownListItem dropItem = (DropDownListItem) items.get(index);
            setText(dropItem.getTitle());
            setContentDescription(dropItem.getSubtitle() != null ? dropItem.getSubtitle() : dropItem.getTitle());
        }
        popupWindow.setItemSelected(index, true);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Deprecated
    public void setNoSelected() {
        // -1 makes getSelectedItem return null; the displayed text and the popup's marked item are
        // left unchanged.
        selectedIndex = -1;
    }

    public void dismissPop() {
        // It returns early when the popup does not exist or is not showing, so no collapse
        // animation plays twice.
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        // Both collapse animations start before the popup is dismissed, so they run while it
        // closes.
        if (!arrowHidden) {
            animateArrow(false);
        }
        if (needAnchorAnim) {
            animateAnchorAlpha(false);
        }
        popupWindow.dismissImmediately();
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public OnSpinnerItemSelectedListener getOnSpinnerItemSelectedListener() {
        return this.itemSelectedListener;
    }

    public void setPopupStateListener(PopupStateListener listener) {
        this.popupStateListener = listener;
    }

    public void setItemTextColor(int textColor) {
        this.itemTextColor = textColor;
        // Forwarded only to a popup that already exists; the value is also kept in itemTextColor.
        if (popupWindow != null) {
            popupWindow.setTitleColor(textColor);
        }
    }


    public void setArrowTintColor(int arrowTintColor) {
        this.arrowTintColor = arrowTintColor;
        if (arrowDrawableRes != 0) {
            // A fresh drawable is loaded and mutated so that tinting it does not change other
            // drawables loaded from the same resource; a resource of 0 leaves no arrow, and the
            // arrow is hidden.
            Drawable drawable = themedContext.getDrawable(arrowDrawableRes);
            if (drawable != null) {
                drawable.mutate();
                tintDrawable(drawable, arrowTintColor);
            }
            this.arrowDrawable = drawable;
        } else {
            this.arrowDrawable = null;
        }
        setArrowDrawableOrHide(arrowDrawable);
    }

    public void setMaterialNightMode(int nightMode) {
        this.materialNightMode = nightMode;
        if (popupWindow != null) {
            // Forwarded to the popup's corner helper when the popup exists; the stored value is
            // also used by applyBlur.
            popupWindow.getCornerHelper().setMaterialNightMode(nightMode);
        }

    }

    public void setCustomBackgroundColor(int customBackgroundColor) {
        this.customBackgroundColor = customBackgroundColor;
        // getListPopupWindow creates the popup if needed; a color of 0 removes the popup
        // background instead of setting a transparent one.
        VListPopupWindow popup = getListPopupWindow();
        if (popup == null) {
            return;
        }
        if (customBackgroundColor != 0) {
            popup.setBackgroundDrawable(new ColorDrawable(customBackgroundColor));
        } else {
            popup.setBackgroundDrawable(null);
        }
    }

    public void setCustomDividerColor(int customDividerColor) {
        this.customDividerColor = customDividerColor;
        if (popupWindow != null) {
            // The single color is wrapped in a ColorStateList with one state; only a popup that
            // already exists receives it.
            popupWindow.setDividerColor(ColorStateList.valueOf(customDividerColor));
        }
    }

    public void setCustomGroupDividerColor(int groupDividerColor) {
        this.groupDividerColor = groupDividerColor;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (touchHelper != null) {
            touchHelper.onConfigurationChanged(newConfig);
        }
        // The restyling below runs only when night mode flipped since the last check, and
        // lastNightMode is updated at the end of that block.
        isNightMode = NightModeUtils.isNightMode(themedContext);
        if (isNightMode != lastNightMode) {
            updatePopupStyle();
            if (textMenuColor != 0) {
                setTextColor(ResourceUtils.getColor(context, textMenuColor));
            } else if (textTintColor == 0) {
                setTextColor(getNormalTextColor(themedContext));
            } else {
                setTextColor(textTintColor);
            }
            // A color set through setTextTintColor is applied last, so it survives every
            // night-mode switch.
            if (textTintColorOverride != 0) {
                setTextColor(textTintColorOverride);
            }
            if (customArrowDrawable) {
                // An arrow set as a Drawable is kept as it is.
            } else if (arrowTintColor == 0) {
                arrowDrawable = createArrowDrawable(getArrowColor(themedContext));
            } else {
                if (arrowDrawableRes != 0) {
                    Drawable drawable = themedContext.getDrawable(arrowDrawableRes);
                    if (drawable != null) {
                        drawable.mutate();
                        tintDrawable(drawable, arrowTintColor);
                    }
                    arrowDrawable = drawable;
                } else {
                    arrowDrawable = null;
                }
            }
            setArrowDrawableOrHide(arrowDrawable);
            // While the popup is open the rebuilt arrow is put straight to level 10000, the
            // expanded end of animateArrow, and the blur or glass effect is applied again.
            if (popupWindow != null && popupWindow.isShowing()) {
                if (arrowDrawable != null) {
                    arrowDrawable.setLevel(10000);
                }
                if (AiosUtils.isMaterialSupported(themedContext)) {
                    applyBlur((int) blurRadius);
                }
            }
            lastNightMode = isNightMode;
        }

        int configScreenWidthDp = newConfig.screenWidthDp;
        int configScreenHeightDp = newConfig.screenHeightDp;
        // A resize closes an open popup unless the window is in multi-window mode; the new size is
        // stored either way.
        if (configScreenWidthDp != screenWidthDp || configScreenHeightDp != screenHeightDp) {
            // 屏幕尺寸变化时销毁掉弹窗
            if (popupWindow != null && popupWindow.isShowing()) {
                // 不是分屏的情况下需要销毁
                if (!MultiWindowUtils.isInMultiWindowMode(this.themedContext)) {
                    popupWindow.dismissImmediately();
                }
            }
            screenWidthDp = configScreenWidthDp;
            screenHeightDp = configScreenHeightDp;
        }
        // 配置变化时，listview的滚动条隐藏
        if (popupWindow != null && popupWindow.getListView() != null && popupWindow.isShowing()) {
            popupWindow.getListView().setVerticalScrollBarEnabled(false);
        }
    }

    /*
     * 更新弹窗的颜色，onConfigurationChanged方法使用
     * */
    public final void updatePopupStyle() {
        // Does nothing until the popup and its list and root views exist. The system-color
        // callback sets the scrollbar thumb and, in some modes, the container background; the
        // looked-up status-bar and scrollbar colors are applied after it and so override it.
        if (popupWindow != null) {
            View listView = popupWindow.getListView();
            if (listView != null && popupWindow.getPopupRootView() != null) {
                View containerView = popupWindow.getPopupRootView();
                listView.setBackground(null);
                // 设置滚动条颜色-根据系统色
                VThemeIconUtils.applySystemColor(themedContext, followSystemColor,
                        new VThemeIconUtils.ISystemColorRom14() {
                            @Override
                            public void setMyDynamicColor() {
                                // 跟随系统色
                                int scrollBarColorRom15 = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.COLOR_TYPE_MAIN,
                                        VThemeIconUtils.COLOR_LEVEL_DAY);
                                // Main system color with alpha 64 of 255; for example 0xFF3366FF
                                // becomes 0x403366FF.
                                setVerticalScrollBarThumbDrawable(withAlphaChannel(scrollBarColorRom15, 64));
                            }

                            @Override
                            public void setMyDynamicColorNightMode() {
                                // 暗色,跟随系统色
                                int scrollBarColorRom14 = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.COLOR_TYPE_MAIN,
                                        VThemeIconUtils.COLOR_LEVEL_NIGHT);
                                // In night mode with system colors the container gets the menu
                                // background color, and the thumb uses alpha 77.
                                containerView.setBackgroundColor(
                                        themedContext.getResources().getColor(R.color.torviria_vspinner_menu_background_rom13_0));
                                setVerticalScrollBarThumbDrawable(withAlphaChannel(scrollBarColorRom14, 77));
                            }

                            @Override
                            public void setSystemColorByDayModeRom14(int[] colors) {
                                // rom14亮色,关闭跟随系统色
                                setVerticalScrollBarThumbDrawable(
                                        themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
                            }

                            @Override
                            public void setSystemColorNightModeRom14(int[] colors) {
                                // rom14暗色,关闭跟随系统色
                                setVerticalScrollBarThumbDrawable(
                                        themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
                            }

                            @Override
                            public void setSystemColorRom13AndLess(float versionNumber) {
                                // rom13及以下
                                setVerticalScrollBarThumbDrawable(
                                        themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
                            }

                            @Override
                            public void setViewDefaultColor() {
                                // 设置弹窗内容背景
                                if (customBackgroundColor != 0) {
                                    containerView.setBackgroundColor(customBackgroundColor);
                                } else {
                                    containerView.setBackgroundColor(
                                            themedContext.getResources().getColor(R.color.torviria_vspinner_menu_background_rom13_0));
                                }
                                setVerticalScrollBarThumbDrawable(
                                        themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
                            }
                        });
                // 背景颜色
                if (statusbarBgColor != 0) {
                    containerView.setBackgroundColor(ResourceUtils.getColor(context, statusbarBgColor));
                }
                // 滚动条颜色
                if (scrollbarColor != 0) {
                    // Integer.MAX_VALUE and 0 are treated as "no color", so the thumb drawable is
                    // left untinted and still installed.
                    int scrollbarColorInt = ResourceUtils.getColor(context, scrollbarColor);
                    Drawable drawable = themedContext.getDrawable(R.drawable.torviria_vspinner_scroller_bar_vertical_rom13_0);
                    if (drawable != null && scrollbarColorInt != Integer.MAX_VALUE && scrollbarColorInt != 0) {
                        tintDrawable(drawable, scrollbarColorInt);
                    }
                    listView.setVerticalScrollbarThumbDrawable(drawable);
                }
            }
        }

    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
        // Stored, and forwarded to the popup only if it already exists.
        if (popupWindow != null) {
            popupWindow.setFollowSystemColor(followSystemColor);
        }
    }

    public void setCustomSelectorDrawableColor(int selectorDrawableColor) {
    }

    public void setFollowSystemSelectorColor(boolean followSystemSelectorColor) {
        this.followSystemSelectorColor = followSystemSelectorColor;
    }

    public void setFollowSystemFillet(boolean followSystemFillet) {
        this.followSystemFillet = followSystemFillet;
    }

    public final void tintDrawable(Drawable drawable, int color) {
        drawable.setTint(color);
    }

    public final int withAlphaChannel(int color, int alpha) {
        // Replaces the alpha byte and keeps RGB; for example color 0x80123456 with alpha 255 gives
        // 0xFF123456. Values outside 0 to 255 throw IllegalArgumentException.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * 用来创建设置rotation的箭头资源
     */
    public final Drawable createArrowDrawable(int color) {
        // A non-zero themeTintColor takes precedence and the color argument is ignored; in both
        // paths the drawable is mutated before tinting, and Integer.MAX_VALUE or 0 leaves it
        // untinted.
        if (themeTintColor != 0) {
            int textMenu = ResourceUtils.getColor(context, themeTintColor);
            Drawable drawable = themedContext.getDrawable(arrowDrawableRes);
            if (drawable != null) {
                drawable.mutate();
                if (textMenu != Integer.MAX_VALUE && textMenu != 0) {
                    tintDrawable(drawable, textMenu);
                }
            }
            return drawable;
        }
        // A resource of 0 yields null, which setArrowDrawableOrHide treats as "no arrow".
        if (arrowDrawableRes == 0) {
            return null;
        }
        Drawable drawable = themedContext.getDrawable(arrowDrawableRes);
        if (drawable != null) {
            drawable.mutate();
            if (color != Integer.MAX_VALUE && color != 0) {
                tintDrawable(drawable, color);
            }
        }
        return drawable;
    }

    public final boolean isHighEndDevice() {
        // For example screenScale 16 returns true and 15.9 returns false unless the screen is
        // large.
        return screenScale >= 16 || isLargeScreen;
    }

    /**
     * Animates the Drawable level through the ObjectAnimator "level" property from 0 to 10000 when
     * opening and back when closing; each call creates a new animator and adds updateListener if
     * one is set.
     */
    public final void animateArrow(boolean shouldExpand) {
        if (isHighEndDevice()) {
            return;
        } else {
            int start = shouldExpand ? 0 : 10000;
            int end = shouldExpand ? 10000 : 0;
            arrowAnimator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
            arrowAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            if(updateListener != null) {
                arrowAnimator.addUpdateListener(updateListener);
            }
            arrowAnimator.start();
        }
    }

    public void setArrowDrawable(int arrowDrawableRes) {
        // The new resource is tinted only when themeTintColor is 0; arrowDrawableSet keeps the
        // font-symbol arrow from replacing it.
        this.arrowDrawableRes = arrowDrawableRes;
        arrowDrawableSet = true;
        customArrowDrawable = false;
        // createArrowDrawable tints with this color only when themeTintColor is 0.
        arrowDrawable = createArrowDrawable(arrowTintColor == 0 ? getArrowColor(themedContext) : arrowTintColor);
        setArrowDrawableOrHide(arrowDrawable);
    }

    public void setArrowDrawable(Drawable drawable) {
        // The drawable is used untouched and is kept across night-mode changes, but
        // arrowDrawableRes is left as it was, so a later setArrowTintColor rebuilds the arrow from
        // that resource.
        arrowDrawable = drawable;
        arrowDrawableSet = true;
        customArrowDrawable = true;
        setArrowDrawableOrHide(drawable);
    }

    /**
     * 设置列表滚动条颜色，滑动超过一定距离后才显示滚动条
     */
    private void setVerticalScrollBarThumbDrawable(int color) {
        // Called only from updatePopupStyle, where the popup was already checked; the touch
        // listener replaces any listener set on the list before.
        View listView = popupWindow.getListView();
        if (listView != null) {
            Drawable drawable = themedContext.getDrawable(R.drawable.torviria_vspinner_scroller_bar_vertical_rom13_0);
            if (drawable != null && color != Integer.MAX_VALUE && color != 0) {
                tintDrawable(drawable, color);
            }
            listView.setVerticalScrollbarThumbDrawable(drawable);
            listView.setVerticalScrollBarEnabled(false);
            // Once enabled, the scrollbar fades after 1000 ms of no scrolling.
            listView.setScrollBarDefaultDelayBeforeFade(1000);
            listView.setOnTouchListener(new View.OnTouchListener() {
                // Y position of the last ACTION_DOWN, in pixels, used as the baseline for the drag
                // test.
                public int downY = 0;

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = (int) event.getY();
                        view.setVerticalScrollBarEnabled(false);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs((int) event.getY() - downY) > 50) {
                        view.setVerticalScrollBarEnabled(true);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 弹窗展开或收起时锚点view的透明度动画
     */
    public final void animateAnchorAlpha(boolean pressed) {
        // The opening path dims the anchor to 0.3, either at once or when the down animator stored
        // in the view's tag ends or is cancelled. The closing path restores 1.0 through the up
        // animator, or at once if no animator is stored.
        if (getAnchorView() != null) {
            if (pressed) {
                Object animatorTag = ColorUtils2.getTagObject(getAnchorView(),
                        com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
                if (!(animatorTag instanceof ValueAnimator)) {
                    getAnchorView().setAlpha(0.3F);
                    return;
                }
                downAnimator = (ValueAnimator) animatorTag;
                if (downListener != null) {
                    downAnimator.removeListener(downListener);
                }
                downListener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animator) {
                        getAnchorView().setAlpha(0.3F);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        getAnchorView().setAlpha(0.3F);
                    }
                };
                downAnimator.addListener(downListener);
                // An idle or never-started down animator would not call the listener, so the alpha
                // is set directly here.
                if (!downAnimator.isRunning()) {
                    getAnchorView().setAlpha(0.3F);
                }
                if (!downAnimator.isStarted() && downAnimator.getAnimatedFraction() == 0.0F) {
                    getAnchorView().setAlpha(0.3F);
                }
                // Stores 0 under the up-animator duration tag while the popup is open; the closing
                // path clears that tag to null.
                ColorUtils2.setViewTag(getAnchorView(),
                        com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, 0);
                return;
            }
            Object animatorTag = ColorUtils2.getTagObject(getAnchorView(),
                    com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
            if (!(animatorTag instanceof ValueAnimator)) {
                getAnchorView().setAlpha(1.0F);
                return;
            }
            upAnimator = (ValueAnimator) animatorTag;
            if (upListener != null) {
                upAnimator.removeListener(upListener);
            }
            if (upAnimator.isRunning()) {
                getAnchorView().setAlpha(1.0F);
            }
            upListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    getAnchorView().setAlpha(1.0F);
                }
            };
            upAnimator.addListener(upListener);
            ColorUtils2.setViewTag(getAnchorView(),
                    com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);
            // The down listener is removed so a late end of the down animator cannot dim the
            // anchor again after it has been restored.
            if (downAnimator != null && downListener != null) {
                downAnimator.removeListener(downListener);
                downListener = null;
                downAnimator = null;
            }
            // An idle up animator is started with 250 ms, and its start listener sets alpha to 1.0
            // at once.
            if (!upAnimator.isRunning()) {
                upAnimator.setDuration(250L);
                upAnimator.start();
            }
        }
    }

    public VListPopupWindow getListPopupWindow() {
        // Never returns null, because initPopupWindow creates the popup whenever it is missing.
        initPopupWindow(context);
        return popupWindow;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        Insets navigationInsets = insets.getInsets(WindowInsets.Type.navigationBars());
        // Uses WindowInsets.Type, which exists from API level 30; the insets are passed on
        // unchanged.
        navigationBarHeight = navigationInsets.bottom - navigationInsets.top;
        return super.onApplyWindowInsets(insets);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When the window becomes visible again with the popup still open, the blur or glass
        // effect is applied again.
        if (visibility == View.VISIBLE) {
            if (popupWindow != null && popupWindow.isShowing() && AiosUtils.isMaterialSupported(themedContext)) {
                applyBlur((int) blurRadius);
            }
        }
    }

    /**
     * 为弹窗内容设置模糊或玻璃效果
     */
    public final void applyBlur(int radius) {
        // Does nothing until the popup and its list and root views exist. With material support
        // and the material effect not turned off, a glass delegate replaces the previous one;
        // otherwise BlurUtils blurs the container, with shape mode 0 for large popups and -1
        // otherwise. Both result callbacks ignore the outcome.
        if (popupWindow != null && popupWindow.getListView() != null && popupWindow.getPopupRootView() != null) {
            View containerView = popupWindow.getPopupRootView();
            int popupWidth = popupWindow.getPopupWidth();
            int popupHeight = popupWindow.getPopupHeight();
            float radiusValue = radius;
            boolean largeSize = LayoutUtils.isLargeSize(popupWidth, popupHeight, radiusValue);
            if (AiosUtils.isMaterialSupported(themedContext) && !GlassEffectDelegate.isMaterialOff(null)) {
                if (glassEffect != null) {
                    glassEffect.release();
                }
                BlurUtils.prepareBlurView(containerView);
                glassEffect = new GlassEffectDelegate(containerView, createSolmeVik(radius, largeSize), new GlassCallback() {
                    @Override
                    public void isGlassSuccess(boolean success) {
                    }
                });
                glassEffect.setGlassEnabled(true);
                return;
            }
            BlurRadii radii = new BlurRadii(radiusValue);
            BlurParams2 params = new BlurParams2();
            params.setCornerRadius(radii).setShapeMode(largeSize ? 0 : -1);
            BlurUtils.setBlurEffect(containerView, 3, params, true, blurEnabled, useSystemResources, false,
                    materialNightMode, 1, 7, new BlurCallback() {
                        @Override
                        public void onBlurResult(boolean success) {
                        }
                    });
        }
    }

    public void setAnchorView(View view) {
        // The popup receives this view as its anchor now, but onClick sets the popup anchor back
        // to the spinner itself on every show; the view's alpha and tags are still used for the
        // press animation.
        this.anchorView = view;
        ColorUtils2.prepareView(view);
        getListPopupWindow().setAnchorView(view);
    }

    public void setAnimation(int animationRes) {
        // Also applied again on each show in onClick, so the value survives later popup changes.
        this.animationRes = animationRes;
        getListPopupWindow().setDirection(animationRes);
    }

    public void setArrowPadding(int padding) {
        // Applied at once and kept for later arrow rebuilds; -1 brings back resource-based padding
        // only at the next rebuild.
        arrowPadding = padding;
        setCompoundDrawablePadding(padding);
    }

    public void setAvoidNavigationBar(boolean avoid) {
        avoidNavigationBar = avoid;
        // getListPopupWindow always creates the popup, so the value is applied in every case.
        if (getListPopupWindow() != null) {
            getListPopupWindow().setAvoidNavigationBar(avoid);
        }
    }

    public void setBlurEnable(boolean enable) {
        // Applied at once if the popup is built and attached; otherwise it takes effect the next
        // time applyBlur runs.
        blurEnabled = enable;
        applyBlur((int) blurRadius);
    }

    public void setContentDescriptionNewly(CharSequence description) {
        setContentDescription(description);
    }

    public void setDropDownGravity(int gravity) {
        dropDownGravity = gravity;
    }

    public void setDropDownListPaddingBottom(int paddingBottom) {
        this.dropDownListPaddingBottom = paddingBottom;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled spinner dims its anchor to 0.3, the same alpha used while the popup is open.
        getAnchorView().setAlpha(enabled ? 1.0F : 0.3F);
    }

    public void setExtraHorizontalOffset(int offset) {
        extraHorizontalOffset = offset;
    }

    public void setHighlightStyle(int highlightStyle) {
        this.highlightStyle = highlightStyle;
        // Single choice mode is always set; values other than 1, 2 and 3 leave the popup's item
        // mode unchanged.
        getListPopupWindow().setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        if (highlightStyle == 2) {
            getListPopupWindow().setItemMode(1);
            return;
        }
        if (highlightStyle == 1) {
            getListPopupWindow().setItemMode(0);
            return;
        }
        if (highlightStyle == 3) {
            getListPopupWindow().setItemMode(3);
        }
    }

    public void setHorizontalOffset(int offset) {
        horizontalOffset = offset;
        getListPopupWindow().setHorizontalOffset(offset);
    }

    public void setInputMethodMode(int mode) {
        inputMethodMode = mode;
    }

    public void setIsInDialog(boolean inDialog) {
        isInDialog = inDialog;
    }

    public void setItemSelectedChoiceMode(int mode) {
        getListPopupWindow().setChoiceMode(mode);
    }

    public void setItemSelectedChoiceModeUIType(int uiType) {
        getListPopupWindow().setItemMode(uiType);
    }

    public void setLightSourceAlpha(float alpha) {
        lightSourceAlpha = alpha;
    }

    public void setMaxHeightItemCount(float count) {
        this.maxHeightItemCount = count;
        // Forwarded to the popup as its visible ratio.
        getListPopupWindow().setVisibleRatio(count);
    }

    public void setMaxPopupWidth(int width) {
        this.maxPopupWidth = width;
        getListPopupWindow().setMaxWidth(width);
    }

    public void setModal(boolean modal) {
        this.modal = modal;
        if (popupWindow != null) {
            popupWindow.setModal(modal);
            return;
        }
        // Without a popup the value is only stored; initPopupWindow applies it when the popup is
        // created.
        LogUtils.info("VSpinner", "[setModal] popupWindow is null, will apply in initPopWindowIfNeed");
    }

    public void setNeedAnchorAnim(boolean needAnchorAnim) {
        this.needAnchorAnim = needAnchorAnim;
    }

    public void setOutsideTouchDismissEnabled(boolean enabled) {
        outsideTouchDismissEnabled = enabled;
        if (popupWindow != null) {
            popupWindow.setOutsideTouchDismissEnabled(enabled);
        }
    }

    @Deprecated
    public void setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        // TOP maps to animation direction 1 and BOTTOM to 0; other gravities are only stored.
        if (gravity == Gravity.TOP) {
            setAnimation(1);
            return;
        }
        if (gravity == Gravity.BOTTOM) {
            setAnimation(0);
        }
    }

    @Deprecated
    public void setPopupWindowAlignStart(boolean alignStart) {
        popupWindowAlignStart = alignStart;
    }

    public void setSelectedTextFormatter(SpannableConverter formatter) {
        this.selectedTextFormatter = formatter;
    }

    public void setShowDivider(int position, boolean show) {
        getListPopupWindow().setShowDivider(position, show);
    }

    public void setSpinnerTextFormatter(SpannableConverter formatter) {
        this.spinnerTextFormatter = formatter;
    }

    public void setSymbolFontLimit(int limit) {
        // Turns the limit on for good and rebuilds the arrow; it has an effect only while the
        // font-symbol arrow is used, that is while no arrow was set explicitly.
        symbolFontLimited = true;
        symbolFontLimit = limit;
        setArrowDrawableOrHide(arrowDrawable);
    }

    public void setTextTintColor(int color) {
        // Applied now and kept as an override that onConfigurationChanged applies again after its
        // default color logic.
        this.textTintColorOverride = color;
        setTextColor(color);
    }

    public void setTickHighlightColor(int color) {
        tickHighlightColor = color;
        // Stored, and forwarded to the popup only if it already exists.
        if (popupWindow != null) {
            popupWindow.setSelectedColor(color);
        }
    }

    public void setUseFullTextSpace(boolean useFullTextSpace) {
        this.useFullTextSpace = useFullTextSpace;
    }

    public void setVerticalOffset(int offset) {
        verticalOffset = offset;
        getListPopupWindow().setVerticalOffset(offset);
    }

    public final GlassEffectConfig createSolmeVik(int radius, boolean largeSize) {
        // Builds the flat glass configuration for applyBlur; the scene and error listeners only
        // log, and only when debug logging is on.
        return GlassEffectConfig.createFlat(radius, largeSize, new Material.SceneListener() {
            @Override
            public void onSceneChanged(Scene2 scene, Scene2 previousScene) {
                if (LogUtils.debugEnabled) {
                    LogUtils.info("VSpinner", "onSceneChanged scene:" + scene.toString() + " scene1:" + previousScene.toString());
                }
            }
        }, new Material.ErrorListener() {
            @Override
            public void onError(View view, String message, Throwable throwable) {
                if (LogUtils.debugEnabled) {
                    LogUtils.info("VSpinner", "onError s:" + message);
                }
            }
        });
    }

}
