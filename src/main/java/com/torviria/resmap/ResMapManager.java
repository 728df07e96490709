/*
 * Static entry points for the resource-mapping library. They wrap a Context in a ContextBridge
 * backed by a chosen mapping (ROM version, real ROM version, device type or none), resolve mapped
 * colors under a forced day or night mode, wrap TypedArrays in a TypedArrayBridge when mapping is
 * enabled, and run the registered attribute parsers on a view once. A color is resolved by mapping
 * its resource id through a ROM-version bridge, then reading it from a context whose configuration
 * has its night bits replaced.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.attr.BaseAttrParser;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;
import com.torviria.resmap.bridge.TypedArrayBridge;
import com.torviria.resmap.map.DeviceResMap;
import com.torviria.resmap.map.RomVersionResMap;

public class ResMapManager {
    private static final String TAG = "vresmap_" + BuildConfig.AAR_VERSION;
    /**
     * 获取基于ROM版本号的适配
     */
    public static ContextBridge byRomVer(Context context) {
        return byRomVer(context, false);
    }

    /**
     * 获取基于设备类型的适配
     */
    public static ContextBridge byDeviceType(Context context) {
        return new ContextBridge(context).setResourceHelper(DeviceResMap.get(context));
    }

    /**
     * 获取基于ROM真实版本的适配
     */
    public static ContextBridge byRealRomVer(Context context) {
        return new ContextBridge(context).setResourceHelper(RomVersionResMap.getRealVer());
    }

    /**
     * 创建一个ContextBridge
     */
    public static ContextBridge from(Context context) {
        return new ContextBridge(context);
    }

    /**
     * 获取基于ROM版本号的适配，并设定demesticPattern
     */
    public static ContextBridge byRomVer(Context context, boolean demesticPattern) {
        // Passes the application context to the ROM map when there is one, falling back to the
        // given context. The cast requires the bridge's getResources() to return a
        // ResourcesBridge.
        ContextBridge bridge = new ContextBridge(context).setResourceHelper(RomVersionResMap.get(context.getApplicationContext() != null ? context.getApplicationContext() : context));
        ((ResourcesBridge) bridge.getResources()).setDemesticPattern(demesticPattern);
        return bridge;
    }

    /**
     * 获取映射后的颜色，并按isNightMode强制夜间或日间模式
     */
    public static int getColor(Context context, int resId, boolean isNightMode) {
        return getColor(context, resId, isNightMode, 0);
    }

    /**
     * 获取映射后的颜色，并按isNightMode强制夜间或日间模式
     * resourceXmlId不为0时先加载对应的资源映射xml
     */
    public static int getColor(Context context, int resId, boolean isNightMode, int resourceXmlId) {
        if (context == null) {
            return 0;
        }
        try {
            // Invalid ids, a null context and any exception all yield 0, which callers cannot tell
            // apart from a real color value of 0.
            if (!ResourceUtils.isValidResId(resId)) {
                return 0;
            }
            int resMapId = 0;
            if (resourceXmlId != 0) {
                ContextBridge byRomVer = ResMapManager.byRomVer(context);
                // Loads the mapping xml into this new bridge before the id is mapped.
                byRomVer.loadIsolateResourceXml(resourceXmlId);
                resMapId = byRomVer.getResMapId(resId);
            } else {
                ContextBridge byRomVer = ResMapManager.byRomVer(context);
                resMapId = byRomVer.getResMapId(resId);
            }
            // Copies the configuration so the context's own configuration stays untouched.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            // Clears the night bits and sets the forced value. For example, uiMode 0x21 (night
            // yes, normal type) with isNightMode false gives (0x21 & ~0x30) | 0x10 = 0x11.
            configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | (isNightMode ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
            return context.createConfigurationContext(configuration).getResources().getColor(resMapId);
        } catch (Exception e) {
            LogUtils.error(TAG, "getColor(), resId:" + resId + ", forceNightMode:" + isNightMode, e);
            return 0;
        }
    }

    private static void doLayoutAttrParser(View view, AttributeSet attrs, int defStyle, int defStyleRes) {
        if (view == null) return;
        Resources resources = view.getContext().getResources();
        // The tag marks a view as already parsed, so later calls return here. It is set only for
        // bridged resources, so a view with plain resources is checked again on every call.
        if (view.getTag(R.id.tag_origin_res_map_parser) != null)
            return;
        if (resources instanceof ResourcesBridge) {
            // Set before parsing, so the view stays marked even if parsing throws partway.
            view.setTag(R.id.tag_origin_res_map_parser, Boolean.TRUE);
            AttrParserFactory.get().doParser(view, attrs, defStyle, defStyleRes);
            LogUtils.debug(TAG, "doLayoutAttrParser(), View:" + view);
        }
    }


    /**
     * This flag and sFitClassLoad are only stored and returned in this class; both start false.
     */
    private static boolean sFitCustom = false;

    public static boolean isFitCustom() {
        return sFitCustom;
    }

    /**
     * 设置是否开启自定义适配，默认不开启
     */
    public static void setFitCustom(boolean fitCustom) {
        sFitCustom = fitCustom;
    }

    private static boolean sFitClassLoad = false;

    public static boolean isFitClassLoad() {
        return sFitClassLoad;
    }

    /**
     * 设置是否开启class加载适配，默认不开启
     */
    public static void setFitClassLoad(boolean fitClassLoad) {
        sFitClassLoad = fitClassLoad;
    }

    /**
     * 通过指定的styleable创建TypedArray，并在支持时转换为TypedArrayBridge
     */
    public static TypedArray obtainTypedArray(View view, AttributeSet attrs, int[] styleables, int defStyleAttr, int defStyleRes) {
        Context context = view.getContext();
        TypedArray styledAttrsArray = context.obtainStyledAttributes(attrs, styleables, defStyleAttr, defStyleRes);
        // Whether the array gets wrapped depends on the view's own context being a ContextBridge,
        // not on its resources.
        return obtainTypedArray(context, styledAttrsArray);
    }

    /**
     * 通过指定的styleable创建TypedArray，并在支持时转换为TypedArrayBridge
     */
    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleables, int defStyleAttr, int defStyleRes) {
        TypedArray styledAttrsArray = context.obtainStyledAttributes(attrs, styleables, defStyleAttr, defStyleRes);
        return obtainTypedArray(context, styledAttrsArray);
    }

    /**
     * context为ContextBridge且支持时，将TypedArray转换为TypedArrayBridge
     */
    public static TypedArray obtainTypedArray(Context context, TypedArray array) {
        try {
            // Any Throwable while checking or wrapping is logged as a warning, and the caller gets
            // the unwrapped array instead of an exception.
            if (context instanceof ContextBridge && DeviceUtils.isResMapEnabled()) {
                return new TypedArrayBridge((ContextBridge) context, array, context.getResources());
            }
        } catch (Throwable e) {
            LogUtils.warn(TAG, "obtainTypedArray()", e);
        }
        return array;
    }

    /**
     * 注册自定义的View,可进行View的自定义解析器添加
     */
    public static void registerParser(Class<? extends View> targetClass, Class<? extends BaseAttrParser<View>> parserClass) {
        // A newly registered parser applies only to later parses; views already marked by the tag
        // are not parsed again.
        AttrParserFactory.get().registerParser(targetClass, parserClass);
    }

    /**
     * 解析View的属性并应用资源映射，每个View只解析一次
     */
    public static void parseAttr(View view, AttributeSet attrs, int defStyle, int defStyleRes) {
        // A null view is ignored.
        doLayoutAttrParser(view, attrs, defStyle, defStyleRes);
    }
}
