/*
 * Builds FontSymbolHelper.Params for toolbar and search icons and decides when large icons apply.
 * shouldUseLargeIcon compares the font level and a cached density ratio against thresholds chosen
 * by CanvasUtils.isPad(). The create methods fill a params builder with a font variation, a symbol
 * code, a fallback resource id, a fixed size and one of the two size levels. Some of them return
 * null for invalid resource ids, and some pass the symbol through
 * VToolbarUtils.romMergeSymbol_unicode first.
 */
package search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.counts.FontSymbolHelper;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import grid.GridSystemFactory;
import ui.icon.IconFontFamily;
import ui.icon.IconStyle;

public final class ToolbarIconHelper {
    /**
     * volatile, so that the double-checked getInstance publishes a fully built instance to other
     * threads.
     */
    public volatile static ToolbarIconHelper instance = null;
    /**
     * The level thresholds depend on CanvasUtils.isPad(); the light level is always one above the dark level.
     */
    public static final int lightIconLevel = CanvasUtils.isPad() ? 4 : 5;
    public static final int darkIconLevel = CanvasUtils.isPad() ? 3 : 4;
    public static int STYLE_DEFAULT = 0;
    public static int STYLE_ALT = 1;
    /**
     * Computed on the first shouldUseLargeIcon call that passes the context and version checks,
     * then reused even if the display density changes later.
     */
    public static float densityRatio = -1f;

    public int cachedState = -1;

    /**
     * 是否使用大图标，根据字号等级与显示密度共同判断
     */
    public static boolean shouldUseLargeIcon(Context context) {
        // On a phone (thresholds 5 and 4): level 5 gives true, level 4 with ratio 1.2 gives true,
        // level 4 with ratio 1.0 gives false, and level 3 gives false. On a pad the thresholds are
        // 4 and 3.
        if (context == null) {
            return false;
        }
        if (!AiosUtils.isRom16OrAbove(context)) {
            return false;
        }
        int level = FontScaleUtils.getCurrentFontLevel(context);
        if (densityRatio < 0) {
            // Divides the context's density by GridSystemFactory's display density scaled by the
            // 160 dpi baseline.
            densityRatio = context.getResources().getDisplayMetrics().density /
                    (GridSystemFactory.getDisplayDensity() / 160f);
        }

        if (level >= lightIconLevel) {
            return true;
        }
        // 通过除法折算出字号+分辨率的对应关系
        if (level >= lightIconLevel - 1 && densityRatio >= 1.1f) {
            return true;
        }
        return false;
    }

    public static ToolbarIconHelper getInstance() {
        if (instance == null) { //第一个Null检测
            synchronized (ToolbarIconHelper.class) {
                if (instance == null) { //第二个Null检测
                    instance = new ToolbarIconHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null drawable never reaches FontSymbolHelper.
     */
    public static boolean isDrawableSupported(Drawable drawable) {
        if (drawable == null) {
            return false;
        }
        return FontSymbolHelper.getInstance().isValidDrawable(drawable);
    }

    public FontSymbolHelper.Params createEmphasizeConfig(IconStyle style, int iconResId) {
        // Returns null when ResourceUtils.isValidResourceId rejects the resource id; callers must handle null.
        if (!ResourceUtils.isValidResourceId(iconResId)) {
            return null;
        }
        // Uses the dark size level, auto-mirroring and a fixed symbol code, and does not merge the
        // symbol.
        FontSymbolHelper.Params params = new FontSymbolHelper.Params();
        return params.setFontVariation(style)
                .setSizeUnit(darkIconLevel)
                .setFixedDrawableSize(true)
                .setSymbolCode(0x10005F)
                .setDefaultResId(iconResId)
                .setAutoMirror(true);
    }

    /**
     * Picks one of four palette tokens from the emphasis flag and night mode, then merges the
     * symbol unconditionally; iconResId is not checked here, and the light size level is used.
     */
    public FontSymbolHelper.Params createPaletteConfig(Context context, int iconResId, IconStyle paletteStyle,
                                                int symbolCode, boolean isEmphasized) {
        String sysOpacity = isEmphasized ? "palette/white#100%_black#30%_black#30%" :
                "palette/black#40%_black#8%_black#8%";
        // Swaps to the white palette tokens when VThemeIconUtils.isNightModeActive(context) is true.
        if (VThemeIconUtils.isNightModeActive(context)) {
            sysOpacity = isEmphasized ? "palette/white#100%_white#50%_white#50%" :
                    "palette/white#50%_white#15%_white#15%";
        }

        int mergeSymbolCode = VToolbarUtils.romMergeSymbol_unicode(context, symbolCode);
        FontSymbolHelper.Params params = new FontSymbolHelper.Params();
        return params.setFontVariation(paletteStyle)
                .setSymbolCode(mergeSymbolCode)
                .setSymbolParamsToken(sysOpacity)
                .setDefaultResId(iconResId)
                .setFixedDrawableSize(true)
                .setSizeUnit(lightIconLevel);
    }

    /**
     * Same as createEmphasizeConfig except for the symbol code and the absence of auto-mirroring.
     */
    public FontSymbolHelper.Params createNormalConfig(IconStyle style, int iconResId) {
        if (!ResourceUtils.isValidResourceId(iconResId)) {
            return null;
        }
        FontSymbolHelper.Params params = new FontSymbolHelper.Params();
        return params.setFontVariation(style)
                .setSizeUnit(darkIconLevel)
                .setFixedDrawableSize(true)
                .setSymbolCode(0x100072)
                .setDefaultResId(iconResId);
    }

    /**
     * Uses the fixed VTOOLBAR_EMPHASIZE_ICON variation and the light size level, with
     * auto-mirroring.
     */
    public FontSymbolHelper.Params createEmphasizeToolbarConfig(int iconResId, Context context) {
        if (!ResourceUtils.isValidResourceId(iconResId) || context == null) {
            return null;
        }
        int symbolCode = 0x10605F;
        // The symbol is merged only when AiosUtils.isAiosRom is true; createToolbarConfig merges whenever the
        // context is non-null.
        if (AiosUtils.isAiosRom(context)){
            symbolCode = VToolbarUtils.romMergeSymbol_unicode(context, symbolCode);
        }

        FontSymbolHelper.Params params = new FontSymbolHelper.Params();
        return params.setFontVariation(IconStyle.VTOOLBAR_EMPHASIZE_ICON)
                .setSizeUnit(lightIconLevel)
                .setFixedDrawableSize(true)
                .setSymbolCode(symbolCode)
                .setDefaultResId(iconResId)
                .setAutoMirror(true);
    }

    /**
     * The only builder that sets a color: palette slot 0 gets paletteColor when paletteEnabled is
     * true, otherwise the ICON_G5 color reference is used. iconResId is not checked, and a null
     * context keeps symbolCode as passed.
     */
    public FontSymbolHelper.Params createToolbarConfig(int iconResId, boolean paletteEnabled, int paletteColor,
                                                IconStyle toolbarFont, int symbolCode, Context context) {
        if (context != null) {
            symbolCode = VToolbarUtils.romMergeSymbol_unicode(context, symbolCode);
        }
        FontSymbolHelper.Params params = new FontSymbolHelper.Params();
        params = params.setFontVariation(toolbarFont)
                .setSymbolCode(symbolCode)
                .setDefaultResId(iconResId)
                .setFixedDrawableSize(true)
                .setSizeUnit(lightIconLevel);
        if (paletteEnabled) {
            params.putColor(0, paletteColor);
        } else {
            params.setColorRef(IconFontFamily.ICON_G5);
        }

        return params;
    }

}
