/*
 * A View drawn as a line whose thickness and colour come from platform defaults, XML attributes or
 * setters. The constructor detects isVos, the rom version, device type and theme, resolveDefaults
 * turns these into a default colour and height, and XML attributes then override them. Colour is
 * applied by updateDynamicColor on first attach, on becoming visible, on a uiMode change and after
 * colour setters, through a callback that writes currentColor and the background. onMeasure uses
 * dividerHeight across the line and the measure spec size along it, and grid rules are handed to
 * GridManager.
 */
package com.torviria.widget.dividerline;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

import app.grid.GridRule;
import app.grid.GridRuleHost;
import grid2.GridManager;

public class VDivider extends View implements GridRuleHost {
    public final Context context;
    public int uiMode;
    public boolean isVos = false;
    public float romVersion;
    public int defaultColor;
    public int defaultHeight;
    /**
     * Passed to VThemeIconUtils.applySystemColor on every colour update; setFollowColor changes
     * it.
     */
    public boolean followColor = true;
    /**
     * 0 means no explicit colour, so the default colour is used; a real colour value of 0 is
     * treated the same way.
     */
    public int dividerColor;
    /**
     * Holds a colour resource id, not a colour; while it is non-zero it is resolved again on each
     * default-colour pass, so the resource's value for the current mode wins over dividerColor.
     */
    public int lastDividerColor;
    /**
     * Colour most recently chosen for the background.
     */
    public int currentColor;
    public int dividerHeight;
    public int lightDrawableRes = 0;
    public int orientation;
    /**
     * Defaults to 0, the value of LinearLayout.HORIZONTAL, so a divider without an orientation
     * attribute is horizontal.
     */
    public int xmlOrientation = 0;
    /**
     * Lets onAttachedToWindow apply colour only on the first attach.
     */
    public boolean initialized = false;
    public boolean lightTheme;
    public int deviceType = 0;

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VDivider(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        CanvasUtils.setNightMode(this, 0);

        this.context = context;
        // isVos, romVersion and deviceType must be set before resolveDefaults, which branches on
        // all three.
        this.isVos = CanvasUtils.isVos();
        lightTheme = ContextUtils.isLightTheme(context);
        lightDrawableRes = ContextUtils.getGlobalIdentifier(context, lightDrawableRes, lightTheme,
                "vigour_linear_view_divider_light", "drawable",
                "vivo");
        deviceType = getDeviceType();
        romVersion = AiosUtils.getRomVersion(context);
        resolveDefaults();
        // Mode snapshot that onConfigurationChanged compares against.
        uiMode = getResources().getConfiguration().uiMode;
        dividerHeight = defaultHeight;
        // xmlOrientation is still 0 here, so orientation starts horizontal unless the attribute
        // below is present.
        this.orientation = xmlOrientation;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VDivider, defStyleAttr, 0);
        // Index 0 is VDivider_android_orientation.
        if (typedArray.hasValue(0)) {
            this.xmlOrientation = typedArray.getInt(0, this.xmlOrientation);
            this.orientation = this.xmlOrientation;
        }
        if (typedArray.hasValue(R.styleable.VDivider_dividerColor)) {
            // The fallback is the current dividerColor, which is still 0 at this point.
            dividerColor = typedArray.getColor(R.styleable.VDivider_dividerColor, dividerColor);
        }
        if (typedArray.hasValue(R.styleable.VDivider_dividerHeight)) {
            // An XML height also becomes defaultHeight, so it is what the divider starts with.
            dividerHeight = typedArray.getDimensionPixelSize(R.styleable.VDivider_dividerHeight, defaultHeight);
            defaultHeight = dividerHeight;
        }
        typedArray.recycle();
        if (LogUtils.debugEnabled) {
            LogUtils.d("VDivider", "7.0.1.10" + "mIsVOS=" + this.isVos + " mRomVersion=" + this.romVersion);
        }
        ViewUtils.setVersionTag(this, "7.0.1.10");
        // Grid attributes are read after the divider's own attributes.
        applyGridRule(attributeSet, defStyleAttr, 0);
    }


    /**
     * Picks colour and dimension resource ids by platform and device, then resolves them to a
     * colour and pixel size. E.g. not isVos with romVersion 14.0 takes the rom13 colour and
     * getRom13DividerHeight(deviceType); vos7 reuses the rom15 colour.
     */
    private void resolveDefaults() {
        int color;
        int height;
        Resources resources = context.getResources();
        if (!isVos) {
            if (romVersion >= 15.0f) {
                color = R.color.torviria_divider_default_rom15_0;
                height = getRom15DividerHeight(deviceType);
            } else {
                color = R.color.torviria_divider_default_rom13_0;
                height = getRom13DividerHeight(deviceType);
            }
        } else {
            if (AiosUtils.isVos7(context)) {
                color = R.color.torviria_divider_default_rom15_0;
                height = R.dimen.torviria_divider_default_height_vos7_0;
            } else if (AiosUtils.isVos6(context)) {
                color = R.color.torviria_divider_default_vos6_0;
                height = R.dimen.torviria_divider_default_height_vos6_0;
            } else {
                color = R.color.torviria_divider_default_vos5_0;
                height = R.dimen.torviria_divider_default_height_vos5_0;
            }
        }
        // An XML dividerHeight kept in defaultHeight is replaced here when resolveDefaults runs again
        // after a uiMode change.
        defaultColor = resources.getColor(color);
        defaultHeight = resources.getDimensionPixelSize(height);
    }

    /**
     * Returns a dimension resource id, not pixels: 1 maps to the fold height, 2 to the pad height,
     * anything else to the default.
     */
    public final int getRom15DividerHeight(int type) {
        switch (type) {
            case 1:
                return R.dimen.torviria_vdividerline_height_fold_rom15_0;
            case 2:
                return R.dimen.torviria_vdividerline_height_pad_rom15_0;
            default:
                return R.dimen.torviria_divider_default_height_rom15_0;
        }
    }

    /**
     * Same mapping as getRom15DividerHeight, using the rom13 resources.
     */
    public final int getRom13DividerHeight(int type) {
        switch (type) {
            case 1:
                return R.dimen.torviria_vdividerline_height_fold_rom13_0;
            case 2:
                return R.dimen.torviria_vdividerline_height_pad_rom13_0;
            default:
                return R.dimen.torviria_divider_default_height_rom13_0;
        }
    }

    private int getDeviceType() {
        // Foldable is checked first, so a device that is both foldable and a pad gets 1.
        if (DeviceUtils.isFoldable()) { // 折叠屏
            return 1;
        }
        if (DeviceUtils.isPad()) { // pad
            return 2;
        }
        return 0; // 默认手机
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Later attachments do not recolour here; visibility and mode changes cover them.
        if (!initialized) {
            initialized = true;
            updateDynamicColor();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode;
        // Only a uiMode change counts; rotation or locale changes leave colour and defaults alone.
        // Defaults are resolved before the update so the callback sees the new defaultColor.
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            resolveDefaults();
            updateDynamicColor();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Recolours each time the view becomes visible, which picks up theme changes made while it
        // was hidden.
        if (visibility == View.VISIBLE) {
            updateDynamicColor();
        }
    }

    public final void updateDynamicColor() {
        // The anonymous ISystemColorRom14 reaches the divider's fields through the static
        // accessors at the end of the class. The rom13-and-below, day and night rom14 callbacks
        // all fall through to setViewDefaultColor.
        VThemeIconUtils.applySystemColor(context, followColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float version) {
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                // E.g. after setDividerColors(R.color.x), lastDividerColor holds that id, and
                // resolving it here gives the colour for the current mode.
                if (VDivider.getLastDividerColor(VDivider.this) != 0) { // 优先使用设置的颜色资源
                    VDivider.setDividerColorValue(VDivider.this, VDivider.getHostContext(VDivider.this).getResources()
                        .getColor(VDivider.getLastDividerColor(VDivider.this)));
                }
                VDivider.setCurrentColor(VDivider.this,
                    VDivider.getDividerColor(VDivider.this) != 0 ? VDivider.getDividerColor(VDivider.this)
                            : VDivider.getDefaultColor(VDivider.this));
                // When the branch below runs, setBackground replaces this colour background with
                // the drawable.
                setBackgroundColor(VDivider.getCurrentColor(VDivider.this));
                //非vos且为白色主题，读取资源文件中的背景
                if (!VDivider.isVosRom(VDivider.this) && VDivider.isLightTheme(VDivider.this)) {
                    setBackground(
                        ResourceUtils.getDrawable(VDivider.getHostContext(VDivider.this),
                                VDivider.getLightDrawableRes(VDivider.this)));
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                setViewDefaultColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {
                setViewDefaultColor();
            }

            @Override
            public void setMyDynamicColor() {
                // The themed day colour is passed to ResourceUtils.applyAlpha with 38, and the
                // night colour below with 51. Both callbacks ignore dividerColor and
                // lastDividerColor.
                VDivider.setCurrentColor(VDivider.this, ResourceUtils.applyAlpha(
                        VThemeIconUtils.getThemeColor(VDivider.getHostContext(VDivider.this),
                                VThemeIconUtils.COLOR_SOURCE, VThemeIconUtils.COLOR_DIVIDER_DAY), 38));
                setBackgroundColor(VDivider.getCurrentColor(VDivider.this));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                VDivider.setCurrentColor(VDivider.this, ResourceUtils.applyAlpha(
                        VThemeIconUtils.getThemeColor(VDivider.this.getContext(),
                                VThemeIconUtils.COLOR_SOURCE, VThemeIconUtils.COLOR_DIVIDER_NIGHT), 51));
                setBackgroundColor(VDivider.getCurrentColor(VDivider.this));
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // E.g. horizontal with a width spec of 1080 and dividerHeight 3 measures 1080 by 3;
        // vertical swaps the axes. The spec size is used whatever the spec mode.
        if (orientation == LinearLayout.HORIZONTAL) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dividerHeight);
        } else {
            setMeasuredDimension(dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    /**
     * 设置分割线颜色, 一般情况下不建议设置
     */
    @Deprecated
    public void setDividerColor(int dividerColor) {
        // lastDividerColor is not cleared, so if a colour resource was set earlier it is resolved
        // again in setViewDefaultColor and overwrites this value.
        if (this.dividerColor != dividerColor) {
            this.dividerColor = dividerColor;
            this.currentColor = dividerColor;
            updateDynamicColor();
        }
    }

    /**
     * 设置分割线颜色, 这里传入的颜色为一组颜色资源, 如@color/color1, @color/color2
     */
    public void setDividerColors(int... args) {
        // Only the first resource id is used; an empty call or the same id as before does nothing.
        if (args.length >= 1 && this.lastDividerColor != args[0]) {
            this.lastDividerColor = args[0];
            this.dividerColor = context.getResources().getColor(args[0]);
            this.currentColor = this.dividerColor;
            updateDynamicColor();
        }
    }

    /**
     * 设置分割线高度, 默认会根据系统设置合适的高度去适配
     */
    public void setDividerHeight(int dividerHeight) {
        // Changes only the measured size; the colour stays as it is.
        if (this.dividerHeight != dividerHeight) {
            this.dividerHeight = dividerHeight;
            requestLayout();
        }
    }

    /**
     * 设置分割线是否跟随系统颜色, 默认会跟随
     */
    public void setFollowColor(boolean followColor) {
        // Recolours on every call, even when the value is unchanged.
        this.followColor = followColor;
        updateDynamicColor();
    }

    /**
     * 水平或垂直
     */
    public void setOrientation(int orientation) {
        // Triggers a new layout so onMeasure can swap which axis gets dividerHeight.
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Override
    public GridRule getGridRule() {
        // Grid configuration is stored and looked up by view in the GridManager singleton.
        return GridManager.getInstance().getConfig(getView());
    }

    public View getView() {
        return this;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridManager.getInstance().bindView(getView(), gridRule, true);
    }

    public void applyGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Static accessors and setters used by the anonymous colour callback in updateDynamicColor to
     * read and write this divider's fields.
     */
    public static Context getHostContext(VDivider host) { return host.context; }
    public static boolean isVosRom(VDivider host) { return host.isVos; }
    public static boolean isLightTheme(VDivider host) { return host.lightTheme; }
    public static int getDividerColor(VDivider host) { return host.dividerColor; }
    public static int getLastDividerColor(VDivider host) { return host.lastDividerColor; }
    public static int getCurrentColor(VDivider host) { return host.currentColor; }
    public static int getDefaultColor(VDivider host) { return host.defaultColor; }
    public static int getLightDrawableRes(VDivider host) { return host.lightDrawableRes; }

    public static void setDividerColorValue(VDivider host, int color) { host.dividerColor = color; }
    public static void setCurrentColor(VDivider host, int color) { host.currentColor = color; }
}
