/*
 * Builds a tab bar that puts a VTabLayout at the start edge and a horizontal strip of up to three
 * icon ImageViews at the end edge, both inside one RelativeLayout. The wrapper, not the tab
 * layout, owns the background, which is a LayerDrawable whose solid layer is recoloured. It also
 * draws a bottom divider line, applies blur through BlurUtils, and registers pad hover targets.
 * Construction runs initView to create and place every child view, and the first attach installs
 * accessibility delegates that hand focus between the icons and the tabs. Coordinator offsets
 * arriving through the collapsing callbacks shrink or grow the icons, and a uiMode change re-tints
 * the icons and reapplies the blur and background.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

import app.collapse.CollapseItem;
import app.collapse.CollapsingCallback;

import host.CollapsingHost;

import app.zalrinix.BlurCallback;

import ui.pointer.PointerIconHost;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The collapsing callbacks at the end of the class feed scroll offsets into
 * setCoordinatorOffsetChanged, and PointerIconHost collects the tab and icon positions.
 */
public class VTabLayoutWithIcon extends RelativeLayout implements PointerIconHost, CollapsingCallback, CollapsingHost {

    /**
     * Holds the context returned by ResMapManager.byRomVer, and every resource lookup in this
     * class goes through it rather than getContext().
     */
    public Context context;
    public VTabLayout tabLayout;
    public LinearLayout iconContainer;

    /**
     * The three icons live in iconContainer, and each starts GONE until one of its setters makes
     * it visible.
     */
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public HoverEffect hoverEffect;

    /**
     * Used only to compute the icon container's right margin: pads use the landscape value and
     * other devices use this one.
     */
    public int firstIconPaddingEnd;
    public int firstIconPaddingEndLandscape;

    public int orientation;
    public int backgroundColorResId;
    public int backgroundDrawableResId;
    public int dividerColorResId;
    public boolean isCompat = false;

    public interface OnTabButtonClickListener {
    }

    public boolean collapsingTabLayout;
    public int uiMode;
    public int firstIconResId;
    public int secondIconResId;
    public int thirdIconResId;

    public int iconFillColor;
    /**
     * Keys come from the caller's String arrays and are never removed. Their values are
     * overwritten with the current fill colour each time applyIconDrawable runs.
     */
    public HashMap firstIconColorMap;

    public int tabPaddingStartEnd;

    public int iconPaddingStartEnd;
    public int titleTabPadding;
    public int iconPadding;
    // Time at which an icon last lost accessibility focus, 0 when an icon holds it
    public long iconFocusClearedTime;

    public boolean isVos7Style;

    /**
     * These are the two ends of the icon scale range: expandIconWidth is scale 1.0, and
     * collapseIconWidth divided by expandIconWidth is the smallest scale.
     */
    public float expandIconWidth;
    public float collapseIconWidth;
    public boolean isDarkOsMode;
    public float dividerHeight;
    public boolean showDivider;
    public boolean embedToolBar;

    public HashMap secondIconColorMap;
    public HashMap thirdIconColorMap;
    public final StringBuilder stringBuilder;

    public boolean useDefaultBgSolidcolor;
    public boolean cardStyle;
    /**
     * Value 10 selects wrap-content tab width and the separate expand and collapse icon widths.
     * Value 12 makes setBlurEnable do nothing.
     */
    public int tabLayoutType;

    /**
     * Its colour is set only by updateDividerPaint, and onDraw uses it for the bottom strip.
     */
    public final Paint dividerPaint;
    /**
     * Decides showDivider in initView, so on ROM versions without support no divider is drawn or
     * updated.
     */
    public final boolean supportsBlur;
    /**
     * Makes onAttachedToWindow apply the blur state only on the first attach.
     */
    public boolean initializedState;
    /**
     * The last offset passed to setCoordinatorOffsetChanged, kept so the next call can tell
     * whether the offset grew.
     */
    public float coordinatorOffset;

    /**
     * A single instance that getCollapsingItem reconfigures and returns on every call.
     */
    public CollapseItem collapsingItem;
    public boolean accessibilityInitialized;

    public VTabLayoutWithIcon(Context context2) {
        this(context2, (AttributeSet) null);
    }

    @Override
    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams) {
        return super.addViewInLayout(view, i, layoutParams);
    }

    @Override
    public boolean addViewInLayout(View view, int i, ViewGroup.LayoutParams layoutParams, boolean z) {
        return super.addViewInLayout(view, i, layoutParams, z);
    }

    @Override
    public void addView(View view, int i, ViewGroup.LayoutParams layoutParams) {
        super.addView(view, i, layoutParams);
    }

    public VTabLayoutWithIcon(Context context2, AttributeSet attributeSet) {
        this(context2, attributeSet, 0);
    }

    public VTabLayoutWithIcon(Context context2, AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        // Field initializers such as blurEnabled have already run when this line executes, and
        // they used getContext(), not this mapped context.
        Context byRomVer = ResMapManager.byRomVer(context2);
        this.context = byRomVer;
        this.isCompat = ContextUtils.isCompat(byRomVer);
        this.isVos7Style = AiosUtils.isVos();
        this.iconFocusClearedTime = 0;
        this.firstIconColorMap = new HashMap();
        this.secondIconColorMap = new HashMap();
        this.thirdIconColorMap = new HashMap();
        this.stringBuilder = new StringBuilder();
        // A placeholder only: initView overwrites it with the tab layout's own type before
        // anything reads it.
        this.tabLayoutType = 10;
        this.dividerHeight = 0.0f;
        this.showDivider = true;
        this.embedToolBar = false;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.dividerPaint = new Paint(1);
        this.supportsBlur = AiosUtils.isSupportedRomVersion(AiosUtils.getRomVersion());
        this.initializedState = false;
        this.accessibilityInitialized = false;
        this.collapsingItem = new CollapseItem();
        this.useDefaultBgSolidcolor = true;
        // initView uses the style from the attributes when given, or the default title style for
        // a view built from code with just a Context.
        if (attributeSet != null) {
            // Reads a plain "style" attribute with no namespace and falls back to the title style
            // when the attribute is absent.
            initView(attributeSet.getAttributeResourceValue((String) null, "style", R.style.Vigour_Widget_VTabLayout_Title));
        } else {
            initView(R.style.Vigour_Widget_VTabLayout_Title);
        }
    }

    /**
     * Stores the effect and forwards it to the tab layout. The three updateHoverTarget calls
     * register or clear the icons, but only on pads.
     */
    public void setHoverEffect(HoverEffect hoverEffect2) {
        this.hoverEffect = hoverEffect2;
        if (this.tabLayout != null) {
            this.tabLayout.setHoverEffect(hoverEffect2);
        }
        updateHoverTarget(this.firstIcon);
        updateHoverTarget(this.secondIcon);
        updateHoverTarget(this.thirdIcon);
    }

    // Maps an offset in [-1, 0] onto [f, f2] and clamps the result to that range.
    private float updateArrowPointerFactor(float f, float f2, double d) {
        // Worked example with collapse 24 and expand 32: d = -0.5 gives 8 * -0.5 + 32 = 28. d = -2
        // gives 16, which clamps to 24. d = 0.3 gives 34.4, which clamps to 32.
        float f3 = ((float) (((double) (f2 - f)) * d)) + f2;
        return f3 < f ? f : f3 > f2 ? f2 : f3;
    }

    /**
     * The order of steps matters here. tabLayoutType must be read before updateIconSizes, and
     * updateIconSizes must run before the icon params use expandIconWidth. The tab layout is also
     * added before the container its START_OF rule points to.
     */
    public void initView(int i) {
        this.orientation = this.context.getResources().getConfiguration().orientation;
        VTabLayout vTabLayout = new VTabLayout(this.context, (AttributeSet) null, 0, i);
        this.tabLayout = vTabLayout;
        vTabLayout.setId(R.id.vigour_tabLayout);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO and 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, so the
        // wrapper is not a node of its own while the tab layout is.
        setImportantForAccessibility(2);
        this.tabLayout.setImportantForAccessibility(1);
        ColorUtils2.bindHost(this.tabLayout, this);
        this.isDarkOsMode = AiosUtils.isDarkOsMode(this.context);
        this.collapsingTabLayout = this.tabLayout.isCollapsingTabLayout();
        this.tabLayoutType = this.tabLayout.getTabLayoutType();
        if (LogUtils.DEBUG) {
            LogUtils.debug("VTabLayoutWithIcon", "initView isCollapsingTabLayout:" + this.collapsingTabLayout + ", mTabLayoutType:" + this.tabLayoutType);
        }
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT, so only type 10 lets the tabs shrink to their
        // content width.
        RelativeLayout.LayoutParams layoutParams = this.tabLayoutType == 10 ? new RelativeLayout.LayoutParams(-2, -2) : new RelativeLayout.LayoutParams(-1, -2);
        // Rule 20 is ALIGN_PARENT_START.
        layoutParams.addRule(20);
        // The tab layout's own background, blur and divider are switched off because the wrapper
        // draws all three across its full width.
        this.tabLayout.setBackgroundColorResId(0);
        this.tabLayout.setFollowSystemBackgroundColor(false);
        this.tabLayout.setBlurEnable(false);
        this.tabLayout.setBackground((Drawable) null);
        this.tabLayout.setDividerAlpha(0.0f);
        this.showDivider = this.supportsBlur;
        this.backgroundDrawableResId = AiosUtils.isVos5() ? R.drawable.torviria_vtablayout_background_solid_vos5_0 : R.drawable.torviria_vtablayout_background_solid_rom13_0;
        // Divider height is chosen in this order: the Vos dimension first, then the pad dimension,
        // then the default.
        this.dividerHeight = ResourceUtils.getDimensionPixelSize(this.context, AiosUtils.isVos() ? R.dimen.torviria_vtablayout_divider_height_vos5_0 : DeviceUtils.isPad() ? R.dimen.torviria_vtablayout_divider_height_pad_rom15_0 : R.dimen.torviria_vtablayout_divider_height_rom13_5);
        this.dividerColorResId = ContextUtils.resolveResId(this.context, R.color.torviria_vtablayout_divider_color_rom13_0, this.isCompat, "vigour_tmbsel_text_color_light", "color", "vivo");
        addView(this.tabLayout, layoutParams);
        this.uiMode = this.context.getResources().getConfiguration().uiMode;
        boolean isCardStyle = this.tabLayout.isCardStyle();
        this.cardStyle = isCardStyle;
        this.backgroundColorResId = isCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        // Example: a 48 dp layout height at density 3 gives 144 px, and top and bottom padding of
        // 6 px each bring it to 156 px.
        int containerHeight = DensityUtils2.dp2px(this.tabLayout.getLayoutHeightForOrientation(this.orientation)) + this.tabLayout.getPaddingTop() + this.tabLayout.getPaddingBottom();
        int padding = ResourceUtils.getDimensionPixelSize(this.context, AiosUtils.isVos() ? R.dimen.torviria_vtablayout_title_tab_padding_start_end_vos7_0 : R.dimen.torviria_vtablayout_title_tab_padding_start_end_rom16_0);
        this.tabPaddingStartEnd = padding;
        this.titleTabPadding = padding;
        this.iconPaddingStartEnd = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
        this.iconPadding = this.iconPaddingStartEnd;
        updateIconSizes();
        this.firstIconPaddingEnd = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_first_icon_padding_end);
        this.firstIconPaddingEndLandscape = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_first_icon_padding_end_landscape);
        this.iconContainer = new LinearLayout(this.context);
        this.iconContainer.setVisibility(8);
        this.iconContainer.setId(R.id.right_linear_layout);
        this.iconContainer.setOrientation(0);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, containerHeight);
        // The tab layout's end padding is subtracted so the icons keep the intended end gap. For
        // example, 20 - 12 = 8 px, and the margin goes negative when the tab padding is larger.
        layoutParams2.rightMargin = (DeviceUtils.isPad() ? this.firstIconPaddingEndLandscape : this.firstIconPaddingEnd) - this.tabPaddingStartEnd;
        // Gravity 80 is BOTTOM and 16 is CENTER_VERTICAL.
        this.iconContainer.setGravity(AiosUtils.isRom16Style(this.context) ? 80 : 16);
        // Rule 16 is START_OF. It is added to the params object already passed to addView, so it
        // takes effect at the next layout pass and stops the tabs before the icons.
        layoutParams.addRule(16, R.id.right_linear_layout);
        this.iconFillColor = ResourceUtils.getColor(this.context, R.color.torviria_vtablayout_icon_fill_color_rom16_0);
        this.firstIcon = new ImageView(this.context);
        this.firstIcon.setScaleType(ImageView.ScaleType.CENTER);
        this.firstIcon.setId(R.id.vigour_first_icon);
        this.firstIcon.setVisibility(8);
        if (AiosUtils.isRom16Style(this.context) && this.tabLayoutType == 10) {
            // This changes the height used by the icons only, because layoutParams2 has already
            // copied the tab-derived height for the container.
            containerHeight = ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
        }
        // The LinearLayout converts these RelativeLayout params into its own params type, keeping
        // the width and height.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams((int) this.expandIconWidth, containerHeight);
        // Caps the first icon's width at its own row height.
        this.firstIcon.setMaxWidth(containerHeight);
        this.secondIcon = new ImageView(this.context);
        this.secondIcon.setId(R.id.vigour_second_icon);
        this.secondIcon.setScaleType(ImageView.ScaleType.CENTER);
        this.secondIcon.setVisibility(8);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams((int) this.expandIconWidth, containerHeight);
        this.thirdIcon = new ImageView(this.context);
        this.thirdIcon.setId(R.id.vigour_third_icon);
        this.thirdIcon.setScaleType(ImageView.ScaleType.CENTER);
        this.thirdIcon.setVisibility(8);
        RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams((int) this.expandIconWidth, containerHeight);
        // Adding in the order third, second, first puts the first icon at the end-most position of
        // the horizontal row.
        this.iconContainer.addView(this.thirdIcon, layoutParams5);
        this.iconContainer.addView(this.secondIcon, layoutParams4);
        this.iconContainer.addView(this.firstIcon, layoutParams3);
        ColorUtils2.bindHost(this.iconContainer, this);
        this.firstIcon.setFocusable(true);
        this.secondIcon.setFocusable(true);
        this.thirdIcon.setFocusable(true);
        // Rule 21 is ALIGN_PARENT_END and rule 8 is ALIGN_BOTTOM against the tab layout, so the
        // icon row sits on the tabs' bottom edge.
        layoutParams2.addRule(21);
        layoutParams2.addRule(8, R.id.vigour_tabLayout);
        addView(this.iconContainer, layoutParams2);
    }

    public VTabLayout getVTabLayout() {
        return this.tabLayout;
    }

    public ImageView getFirstIconView() {
        return this.firstIcon;
    }

    public ImageView getSecondIconView() {
        return this.secondIcon;
    }

    public ImageView getThirdIconView() {
        return this.thirdIcon;
    }

    @Override
    public void setPointerIcons(List list, List list2, List list3, View view) {
        // The passed view must be a VTabLayoutWithIcon or this cast throws.
        VTabLayoutWithIcon vTabLayoutWithIcon = (VTabLayoutWithIcon) view;
        // Tabs with no view are skipped. The icons are always collected, even when GONE, and they
        // are appended after all tabs so the three lists stay index-aligned.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            VTabLayoutInternal.TabView tabView = this.tabLayout.getTabAtPosition(i).view;
            if (tabView != null) {
                collectViewBounds(tabView, list, list2, list3);
            }
        }
        collectViewBounds(this.firstIcon, list, list2, list3);
        collectViewBounds(this.secondIcon, list, list2, list3);
        collectViewBounds(this.thirdIcon, list, list2, list3);
        PointerIconHost.PointerIconUtil.applyPointerIcon(list, list2, list3, vTabLayoutWithIcon);
    }

    public void setDividerAlpha(float f) {
        updateDividerDrawable(f, ResourceUtils.getColor(this.context, this.dividerColorResId));
    }

    /**
     * The colour argument feeds only the debug log. updateDividerPaint re-resolves the colour from
     * dividerColorResId and applies the alpha f.
     */
    public final void updateDividerDrawable(float f, int i) {
        LayerDrawable layerDrawable;
        if (!this.showDivider) {
            LogUtils.debug("VTabLayoutWithIcon", "isShowDivider is false");
            return;
        }
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        } else {
            // The background resource must inflate to a LayerDrawable or this cast throws. Once
            // set, it is reused by later calls.
            layerDrawable = (LayerDrawable) ResourceUtils.getDrawable(this.context, this.backgroundDrawableResId);
        }
        setBackground(layerDrawable);
        if (LogUtils.DEBUG) {
            LogUtils.debug("VTabLayoutWithIcon", "setDividerAlpha:" + f + " dividerColor:" + Integer.toHexString(ColorUtils2.applyAlpha(i, f)) + " mDividerHeight:" + this.dividerHeight);
        }
        updateDividerPaint(f);
    }

    /**
     * Does nothing when the visibility is unchanged. Otherwise it also refreshes the pad hover
     * target and hides or shows the whole container.
     */
    public void setThirdIconVisible(int i) {
        if (this.thirdIcon.getVisibility() != i) {
            ColorUtils2.setVisibility(this.thirdIcon, i);
            updateHoverTarget(this.thirdIcon);
            updateIconContainerVisibility();
        }
    }

    public void setSecondIconVisible(int i) {
        if (this.secondIcon.getVisibility() != i) {
            ColorUtils2.setVisibility(this.secondIcon, i);
            updateHoverTarget(this.secondIcon);
            updateIconContainerVisibility();
        }
    }

    public void setFirstIconVisible(int i) {
        if (this.firstIcon.getVisibility() != i) {
            ColorUtils2.setVisibility(this.firstIcon, i);
            updateHoverTarget(this.firstIcon);
            updateIconContainerVisibility();
        }
    }

    public void setFirstIconDrawableResAndContentDes(int i, String str) {
        setFirstIconDrawableResAndContentDes(i, str, (String[]) null);
    }

    @Override
    public void collapsingPrepare(View view) {
    }

    /**
     * Order matters here: the icon is made visible and its resource id is recorded so
     * onConfigurationChanged can reload it. Any earlier click listener is then replaced by a no-op
     * one, so setFirstIconListener must be called after this method.
     */
    public void setFirstIconDrawableResAndContentDes(int i, String str, String[] strArr) {
        setFirstIconVisible(0);
        this.firstIconResId = i;
        if (strArr != null) {
            for (String key : strArr) {
                // Each key is registered with the current fill colour. Repeated keys just
                // overwrite their value.
                this.firstIconColorMap.put(key, Integer.valueOf(this.iconFillColor));
            }
        }
        applyIconDrawable(i, this.firstIconColorMap, this.iconFillColor, this.firstIcon);
        this.firstIcon.setContentDescription(str);
        this.firstIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No default action.
            }
        });
    }

    public void setSecondIconDrawableResAndContentDes(int i, String str) {
        setSecondIconDrawableResAndContentDes(i, str, (String[]) null);
    }

    public void setSecondIconDrawableResAndContentDes(int i, String str, String[] strArr) {
        setSecondIconVisible(0);
        this.secondIconResId = i;
        if (strArr != null) {
            for (String key : strArr) {
                this.secondIconColorMap.put(key, Integer.valueOf(this.iconFillColor));
            }
        }
        applyIconDrawable(i, this.secondIconColorMap, this.iconFillColor, this.secondIcon);
        this.secondIcon.setContentDescription(str);
        this.secondIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No default action.
            }
        });
    }

    public void setThirdIconIconDrawableResAndContentDes(int i, String str) {
        setThirdIconIconDrawableResAndContentDes(i, str, (String[]) null);
    }

    public void setThirdIconIconDrawableResAndContentDes(int i, String str, String[] strArr) {
        setThirdIconVisible(0);
        this.thirdIconResId = i;
        if (strArr != null) {
            for (String key : strArr) {
                this.thirdIconColorMap.put(key, Integer.valueOf(this.iconFillColor));
            }
        }
        applyIconDrawable(i, this.thirdIconColorMap, this.iconFillColor, this.thirdIcon);
        this.thirdIcon.setContentDescription(str);
        this.thirdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No default action.
            }
        });
    }

    public void setFirstIconDrawableAndContentDes(Drawable drawable, String str) {
        setFirstIconVisible(0);
        this.firstIcon.setImageDrawable(drawable);
        this.firstIcon.setContentDescription(str);
    }

    public void setSecondIconDrawableAndContentDes(Drawable drawable, String str) {
        setSecondIconVisible(0);
        this.secondIcon.setImageDrawable(drawable);
        this.secondIcon.setContentDescription(str);
    }

    public void setThirdIconDrawableAndContentDes(Drawable drawable, String str) {
        setThirdIconVisible(0);
        this.thirdIcon.setImageDrawable(drawable);
        this.thirdIcon.setContentDescription(str);
    }

    /**
     * Reloads the drawable from the resource on every call. Colour replacement happens only in
     * Rom16 style with at least one key, and then every key is mapped to i2. Otherwise the
     * drawable is shown untinted.
     */
    public final void applyIconDrawable(int i, HashMap hashMap, int i2, ImageView imageView) {
        Drawable drawable = this.context.getResources().getDrawable(i);
        if (AiosUtils.isRom16Style(this.context) && hashMap.size() > 0) {
            for (String key : (Set<String>) hashMap.keySet()) {
                hashMap.put(key, Integer.valueOf(i2));
            }
            drawable = AnimatedDrawableUtils.replaceColors(drawable, hashMap);
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * A null view is ignored. Both axes get the same factor, so the icon keeps its aspect ratio.
     */
    public final void scaleIconView(ImageView imageView, float f, float f2, float f3) {
        if (imageView != null) {
            imageView.setPivotX(f);
            imageView.setPivotY(f2);
            imageView.setScaleX(f3);
            imageView.setScaleY(f3);
        }
    }

    /**
     * Replaces only the top padding and keeps the tab layout's start, end and bottom padding.
     */
    public void setTabLayoutPaddingTop(int i) {
        this.tabLayout.setPadding(this.tabLayout.getPaddingStart(), i, this.tabLayout.getPaddingEnd(), this.tabLayout.getPaddingBottom());
    }

    public void setTabLayoutPaddingBottom(int i) {
        this.tabLayout.setPadding(this.tabLayout.getPaddingStart(), this.tabLayout.getPaddingTop(), this.tabLayout.getPaddingEnd(), i);
    }

    /**
     * The card flag is read back from the tab layout instead of using z, and the matching
     * background colour resource is then applied.
     */
    public void setCardStyle(boolean z) {
        if (LogUtils.DEBUG) {
            LogUtils.debug("VTabLayoutWithIcon", "setCardStyle:" + z);
        }
        this.tabLayout.setCardStyle(z);
        boolean isCardStyle = this.tabLayout.isCardStyle();
        this.cardStyle = isCardStyle;
        this.backgroundColorResId = isCardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        setBackgroundColorResId(this.backgroundColorResId);
    }

    /**
     * The id is always stored, but the colour is applied only when not compat and blur is off.
     * Dark OS mode inside a toolbar uses colour 0, which is fully transparent.
     */
    public void setBackgroundColorResId(int i) {
        this.backgroundColorResId = i;
        if (!this.isCompat && !this.blurEnabled) {
            int color = (!this.isDarkOsMode || !this.embedToolBar) ? ResourceUtils.getColor(this.context, i) : 0;
            if (LogUtils.DEBUG) {
                LogUtils.debug("VTabLayoutWithIcon", "setBackgroundColorResId color: #" + Integer.toHexString(color));
            }
            updateBackgroundColor(color);
        }
    }

    /**
     * The layer with id vtablayout_background_drawable must be a GradientDrawable, because only
     * its solid colour is changed.
     */
    public final void updateBackgroundColor(int i) {
        LayerDrawable layerDrawable;
        if (LogUtils.DEBUG) {
            LogUtils.debug("VTabLayoutWithIcon", "updateBackgroundDrawableColor: #" + Integer.toHexString(i));
        }
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            layerDrawable = (LayerDrawable) background;
        } else {
            layerDrawable = (LayerDrawable) ResourceUtils.getDrawable(this.context, this.backgroundDrawableResId);
        }
        ((GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable)).setColor(i);
        setBackground(layerDrawable);
    }

    /**
     * Multiplies the resolved divider colour's alpha by f and then invalidates so onDraw repaints
     * the strip.
     */
    public final void updateDividerPaint(float f) {
        Context context2 = this.context;
        if (context2 != null) {
            this.dividerPaint.setColor(ColorUtils2.applyAlpha(ResourceUtils.getColor(context2, this.dividerColorResId), f));
            invalidate();
        }
    }

    /**
     * Material rendering is turned off before the group id is assigned.
     */
    public void setMaterialGroupId(int i) {
        BlurUtils.setMaterialEnabled(this, false);
        BlurUtils.setMaterialGroupId(this, i);
    }

    public void setUseDefaultBgSolidcolor(boolean z) {
        this.useDefaultBgSolidcolor = z;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 150 px tall view with a 2 px divider fills y 148 to 150. A zero height, or a
        // height taller than the view, draws nothing.
        if (this.showDivider && this.dividerHeight > 0.0f && this.dividerHeight <= ((float) getHeight())) {
            canvas.drawRect(0.0f, ((float) getHeight()) - this.dividerHeight, (float) getWidth(), (float) getHeight(), this.dividerPaint);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the current blurEnabled value once, after the view has a window.
        if (!this.initializedState) {
            this.initializedState = true;
            setBlurEnable(this.blurEnabled);
        }
        // The delegates and icon styling are installed once. Repeated attaches leave them in
        // place.
        if (!this.accessibilityInitialized) {
            this.accessibilityInitialized = true;
            if (this.firstIcon != null) {
                ColorUtils2.applyIconStyle(this.firstIcon);
                installIconAccessibilityDelegate(this.firstIcon);
            }
            if (this.secondIcon != null) {
                ColorUtils2.applyIconStyle(this.secondIcon);
                installIconAccessibilityDelegate(this.secondIcon);
            }
            if (this.thirdIcon != null) {
                ColorUtils2.applyIconStyle(this.thirdIcon);
                installIconAccessibilityDelegate(this.thirdIcon);
            }
            if (this.tabLayout != null) {
                installTabAccessibilityDelegate(this.tabLayout);
                // Pushes the hover effect again because it may have been set before the tab
                // layout's delegate was installed.
                this.tabLayout.setHoverEffect(this.hoverEffect);
            }
        }
    }

    public final void installIconAccessibilityDelegate(View view) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View view, AccessibilityEvent accessibilityEvent) {
                super.sendAccessibilityEventUnchecked(view, accessibilityEvent);
                // 65536 is TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED and 32768 is
                // TYPE_VIEW_ACCESSIBILITY_FOCUSED.
                if (accessibilityEvent.getEventType() == 65536) {
                    VTabLayoutWithIcon.this.iconFocusClearedTime = SystemClock.elapsedRealtime();
                } else if (accessibilityEvent.getEventType() == 32768) {
                    VTabLayoutWithIcon.this.iconFocusClearedTime = 0;
                }
            }
        });
    }

    public final void installTabAccessibilityDelegate(VTabLayout vTabLayout) {
        vTabLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
                boolean onRequestSendAccessibilityEvent = super.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
                if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == accessibilityEvent.getEventType()) {
                    // Example: an icon clears focus at 10000 ms and a tab is focused at 10012 ms,
                    // giving a gap of 12 ms. If no icon has just lost focus, the stored time is 0,
                    // so the gap equals the whole uptime and no redirect happens.
                    long elapsedRealtime = SystemClock.elapsedRealtime() - VTabLayoutWithIcon.this.iconFocusClearedTime;
                    // Reset so only the first tab focus after an icon loses focus is measured.
                    VTabLayoutWithIcon.this.iconFocusClearedTime = 0;
                    // Focus moved from an icon straight onto a tab
                    if (elapsedRealtime < 20) {
                        vTabLayout.requestEndFocus2();
                    }
                    if (LogUtils.DEBUG) {
                        LogUtils.info("VTabLayoutWithIcon", "onRequestSendAccessibilityEvent(), time gap:" + elapsedRealtime);
                    }
                }
                return onRequestSendAccessibilityEvent;
            }
        });
    }

    public void setDividerHeight(float f) {
        // The view is not invalidated, so the new height shows at the next draw.
        this.dividerHeight = f;
    }

    /**
     * Appends the view, its screen x in dp and its screen y in dp to three parallel lists, keeping
     * one index per view.
     */
    public final void collectViewBounds(View view, List list, List list2, List list3) {
        ListUtils.add(list, view);
        int[] location = ColorUtils2.getLocationOnScreen(view);
        int xDp = DensityUtils2.px2dp(this.context, location[0]);
        int yDp = DensityUtils2.px2dp(this.context, location[1]);
        ListUtils.add(list2, xDp);
        ListUtils.add(list3, yDp);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The orientation is only recorded here; no layout values are recomputed.
        if (this.orientation != configuration.orientation) {
            this.orientation = configuration.orientation;
        }
        if (this.uiMode != configuration.uiMode) {
            // A uiMode change, such as switching night mode, reapplies the blur and background and
            // re-resolves the fill colour for the icons below.
            setBlurEnable(this.blurEnabled);
            this.iconFillColor = ResourceUtils.getColor(this.context, R.color.torviria_vtablayout_icon_fill_color_rom16_0);
            // Only visible icons that were set from a resource id are reloaded.
            if (this.firstIcon != null && this.firstIcon.getVisibility() == 0 && this.firstIconResId != 0) {
                applyIconDrawable(this.firstIconResId, this.firstIconColorMap, this.iconFillColor, this.firstIcon);
            }
            if (this.secondIcon != null && this.secondIcon.getVisibility() == 0 && this.secondIconResId != 0) {
                applyIconDrawable(this.secondIconResId, this.secondIconColorMap, this.iconFillColor, this.secondIcon);
            }
            if (this.thirdIcon != null && this.thirdIcon.getVisibility() == 0 && this.thirdIconResId != 0) {
                applyIconDrawable(this.thirdIconResId, this.thirdIconColorMap, this.iconFillColor, this.thirdIcon);
            }
            if (this.embedToolBar) {
                // Re-entering embed mode turns blur off again and clears any background the blur
                // reapplication may have set.
                setEmbedToolBar(true);
            }
            // uiMode is updated last so a failure above leaves the change pending for the next
            // call.
            this.uiMode = configuration.uiMode;
        }
    }

    public void setThirdIconIconListener(View.OnClickListener onClickListener) {
        // Replaces the no-op listener installed by the resource setters, so it must be called
        // after them.
        this.thirdIcon.setOnClickListener(onClickListener);
    }

    public void setSecondIconListener(View.OnClickListener onClickListener) {
        this.secondIcon.setOnClickListener(onClickListener);
    }

    public void setFirstIconListener(View.OnClickListener onClickListener) {
        this.firstIcon.setOnClickListener(onClickListener);
    }

    public final void updateIconContainerVisibility() {
        boolean firstVisible = ColorUtils2.isVisible(this.firstIcon);
        boolean secondVisible = ColorUtils2.isVisible(this.secondIcon);
        boolean thirdVisible = ColorUtils2.isVisible(this.thirdIcon);
        // The container becomes GONE (8) only when none of the three icons is visible.
        if (firstVisible || secondVisible || thirdVisible) {
            ColorUtils2.setVisibility(this.iconContainer, 0);
        } else {
            ColorUtils2.setVisibility(this.iconContainer, 8);
        }
    }

    public final void updateIconSizes() {
        // For types other than 10, both widths use the same dimension, so the scale factor in
        // updateIconScale is always 1.0.
        if (this.tabLayoutType != 10) {
            Context context2 = this.context;
            int i = R.dimen.torviria_vtablayout_sub_icon_width_rom16_0;
            this.expandIconWidth = ResourceUtils.getDimension(context2, i);
            this.collapseIconWidth = ResourceUtils.getDimension(this.context, i);
            return;
        }
        this.expandIconWidth = ResourceUtils.getDimension(this.context, this.isVos7Style ? R.dimen.torviria_vtablayout_expand_icon_width_vos7_0 : R.dimen.torviria_vtablayout_expand_icon_width_rom16_0);
        this.collapseIconWidth = ResourceUtils.getDimension(this.context, this.isVos7Style ? R.dimen.torviria_vtablayout_collapse_icon_width_vos7_0 : R.dimen.torviria_vtablayout_collapse_icon_width_rom16_0);
    }

    public void setOnTabButtonClickListener(OnTabButtonClickListener onTabButtonClickListener) {
    }

    /**
     * With true, blur is turned off, the background is removed and the container's end margin
     * becomes 0. With false, only the tab layout is told; the background and margin are not
     * restored.
     */
    public void setEmbedToolBar(boolean z) {
        this.embedToolBar = z;
        if (z) {
            setBlurEnable(false);
            setBackground((Drawable) null);
            if (this.iconContainer != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.iconContainer.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMarginEnd(0);
                    this.iconContainer.setLayoutParams(layoutParams);
                }
            }
        }
        if (this.tabLayout != null) {
            this.tabLayout.setEmbedToolBar(z);
            // Keeps the tab layout's own divider hidden, since the wrapper draws the divider.
            this.tabLayout.setDividerAlpha(0.0f);
        }
    }

    public final int pxToDp(int i) {
        // Uses the system display density. For example, 96 px at density 3.0 rounds to 32 dp.
        return Math.round(((float) i) / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Acts only on pads when a hover effect is set. Visible views are registered and hidden ones
     * are cleared, and target positions are then refreshed.
     */
    public final void updateHoverTarget(View view) {
        int i;
        int i2;
        VTabLayoutWithIcon vTabLayoutWithIcon;
        if (DeviceUtils.isPad() && this.hoverEffect != null && view != null) {
            if (view.getVisibility() == 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int width = view.getWidth();
                // Before measurement the width is 0, so the fixed layout-param size is used
                // instead. WRAP_CONTENT (-2) leaves it at 0.
                if (width < 1 && layoutParams.width > 0) {
                    width = layoutParams.width;
                }
                int height = view.getHeight();
                if (height < 1 && layoutParams.height > 0) {
                    height = layoutParams.height;
                }
                i2 = pxToDp(width);
                i = pxToDp(height);
                // If either side rounds below 1 dp, the method returns before registering or
                // updating positions.
                if (i2 < 1 || i < 1) {
                    return;
                }
                vTabLayoutWithIcon = this;
                // The smaller dp side is passed for both size arguments. For example, 144x156 px
                // at density 3 gives 48x52 dp, so 48 is passed.
                vTabLayoutWithIcon.hoverEffect.addHoverTarget(view, new SingleScene(), Math.min(i2, i), Math.min(i2, i), 8);
            } else {
                vTabLayoutWithIcon = this;
                vTabLayoutWithIcon.hoverEffect.clearTargetsByParent(view);
            }
            vTabLayoutWithIcon.hoverEffect.updateTargetsPosition(view);
        }
    }

    public void setBlurAlpha(float f) {
        // The same alpha drives both the blur layer and the divider colour.
        BlurUtils.setBlurAlpha(this, f);
        setDividerAlpha(f);
    }

    public void setBlurEnabled(boolean z) {
        setBlurEnable(z);
    }

    /**
     * Runs before the constructor body, and its value depends on both device support and the
     * global blur setting.
     */
    public boolean blurEnabled = BlurUtils.isBlurSupported(getContext()) && BlurUtils.isBlurEnabled();

    public void setBlurEnable(boolean z) {
        // Type 12 ignores the call completely, and the stored flag is not changed.
        if (this.tabLayoutType != 12) {
            this.blurEnabled = z;
            BlurUtils.updateBlur(this, 2, false, this.blurEnabled, this.isCompat, false, 1, new BlurCallback() {
                @Override
                public void onBlurChanged(boolean z) {
                    // When blur ends up off, the solid background colour is restored unless the
                    // view is in compat mode or default solid colours are disabled.
                    // setBackgroundColorResId checks blurEnabled again before painting.
                    if (!z && !VTabLayoutWithIcon.this.isCompat && VTabLayoutWithIcon.this.useDefaultBgSolidcolor) {
                        VTabLayoutWithIcon vTabLayoutWithIcon = VTabLayoutWithIcon.this;
                        vTabLayoutWithIcon.setBackgroundColorResId(vTabLayoutWithIcon.backgroundColorResId);
                    }
                }
            });
        }
    }

    public void setCoordinatorOffsetChanged(float f) {
        // Offsets are ignored unless the tab layout reported itself as collapsing in initView.
        if (!this.collapsingTabLayout) {
            LogUtils.debug("VTabLayoutWithIcon", "setCoordinatorOffsetChanged isCollapsingTabLayout = false");
        } else if (this.tabLayout != null) {
            float previousOffset = this.coordinatorOffset;
            // The tab layout receives only non-positive offsets, but the icons are scaled for any
            // offset because updateArrowPointerFactor clamps it.
            if (f <= 0.0f) {
                this.tabLayout.setCoordinatorOffsetChanged(f, false);
            }
            updateIconScale((double) f);
            // When the last tab is selected and the offset increases, the tab is scrolled into view.
            if (this.tabLayout.getSelectedTabPosition() == this.tabLayout.getTabCount() - 1 && f > previousOffset) {
                this.tabLayout.scrollToTab(this.tabLayout.getSelectedTabPosition());
            }
            // Stored last so the comparison above uses the previous call's offset.
            this.coordinatorOffset = f;
        }
    }

    public final void updateIconScale(double d) {
        if (this.firstIcon == null) {
            LogUtils.error("IconAnimation", "ImageView is null. Aborting update.");
            return;
        }
        // Example with collapse 24 and expand 32: d = -1 gives a target of 24, so the scale is 24
        // / 32 = 0.75.
        int updateArrowPointerFactor = (int) updateArrowPointerFactor(this.collapseIconWidth, this.expandIconWidth, d);
        Drawable drawable = this.firstIcon.getDrawable();
        if (drawable != null) {
            int intrinsicWidth = drawable.getIntrinsicWidth();
            int intrinsicHeight = drawable.getIntrinsicHeight();
            // Drawables without a fixed size report -1 here, so the view's own size is used
            // instead.
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                int width = this.firstIcon.getWidth();
                int height = this.firstIcon.getHeight();
                if (LogUtils.DEBUG) {
                    LogUtils.debug("VTabLayoutWithIcon", "Intrinsic dimensions invalid, using view dimensions: " + width + "x" + height);
                }
                intrinsicWidth = width;
                intrinsicHeight = height;
            }
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                LogUtils.error("VTabLayoutWithIcon", "Both intrinsic and view dimensions are invalid. Aborting update.");
                return;
            }
            float f = ((float) updateArrowPointerFactor) / this.expandIconWidth;
            // The pivot comes from the first icon's drawable size and is reused for the second and
            // third icons. For example, a 24x24 drawable gives a pivot of (12, 12).
            scaleIconView(this.firstIcon, ((float) intrinsicWidth) / 2.0f, ((float) intrinsicHeight) / 2.0f, f);
            scaleIconView(this.secondIcon, ((float) intrinsicWidth) / 2.0f, ((float) intrinsicHeight) / 2.0f, f);
            scaleIconView(this.thirdIcon, ((float) intrinsicWidth) / 2.0f, ((float) intrinsicHeight) / 2.0f, f);
            if (LogUtils.DEBUG) {
                LogUtils.debug("VTabLayoutWithIcon", "Scaling: BaseW=" + intrinsicWidth + ", TargetW=" + updateArrowPointerFactor + ", Scale=" + f);
                return;
            }
            return;
        }
        // With no drawable on the first icon, none of the three icons is rescaled.
        LogUtils.warn("VTabLayoutWithIcon", "Drawable is null. Cannot update icon.");
    }

    @Override
    public CollapseItem getCollapsingItem(float f, int i) {
        this.collapsingItem.setEnabled(true);
        this.collapsingItem.setView(this);
        return this.collapsingItem;
    }

    @Override
    public void collapsingOthers(float f, int i) {
        setCoordinatorOffsetChanged(f);
    }

    @Override
    public boolean isUseVCollapseTextViewLayout() {
        return false;
    }

    @Override
    public void enableEmbedToolBar() {
        setEmbedToolBar(true);
    }
}
