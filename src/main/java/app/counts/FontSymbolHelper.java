/*
 * Builds and configures symbol-font icons from a symbol engine that this code reaches only through
 * reflection on classes under android.graphics.text.fontsymbol. A caller fills a Params object,
 * then calls createFontSymbolDrawable or bindDrawable. These build a FontSymbolDrawable from a
 * name or a code, push the options set on Params through setSymbolParams, check isValid, and can
 * fall back to defaultDrawable or defaultResId. Each setter dispatches on whether the target's
 * class name contains FontSymbolDrawable or FontSymbolSpan. It looks up the reflected Method
 * lazily and caches it in a static field for each kind, shared by all callers. Most reflection
 * failures are caught and turned into false, null or a fallback value rather than thrown.
 */
package app.counts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SizeF;
import android.view.View;
import android.widget.ImageView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.FontLevelUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;

import ui.icon.IconStyle;
import ui.icon.IconFontFamily;

import ui.fontweight.FontWeightManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class FontSymbolHelper {
    /**
     * Reference font size, read once from a system property when the class loads, with 550 passed
     * as the fallback value. scaleFontSize divides the current system font size by it, so equal
     * values give a scale of 1.0.
     */
    public static final int defaultFontSize = SystemPropertiesUtils.getIntProperty("persist.vivo.defaultsize", 550);
    /**
     * Last weight scale computed by scaleFontSize, written as a side effect whenever one of its
     * scaling branches runs; it stays 0.0 until then.
     */
    public static float fontScale = 0.0f;

    /**
     * Lazily created singleton. It is volatile so that the double-checked locking in getInstance
     * hands a fully constructed helper to other threads.
     */
    public static volatile FontSymbolHelper instance;

    /**
     * Mutable set of rendering options that setSymbolParams reads. Most int fields use -1 and most
     * booleans use their default to mean not set, so only the values a caller changes are pushed
     * to the symbol object. Setters return this for chaining.
     */
    public final static class Params {
        /**
         * Read only by setShadowParams, which switches this view to a software layer when a shadow
         * offset is set; it may be null.
         */
        public View view;
        /**
         * Used as the symbol index only when symbolName is empty; createFontSymbolDrawable then
         * picks the int constructor, even for a code of 0.
         */
        public int symbolCode;
        /**
         * When non-empty, this name takes precedence over symbolCode and selects the String
         * constructor of FontSymbolDrawable.
         */
        public String symbolName;
        /**
         * 渲染类型
         */
        public int renderType;
        /**
         * setSymbolParams always passes the four shadow fields together to setShadowParams. That
         * method does nothing when both shadowDx and shadowDy are 0, so a radius or a color alone
         * has no effect.
         */
        public float shadowRadius;
        public float shadowDx;
        public float shadowDy;
        public int shadowColor;
        /**
         * Light effect blur radius, sent together with lightEffectColor and only when that color
         * is nonzero.
         */
        public float lightEffectRadius;
        public int lightEffectColor;
        /**
         * First fallback when the engine is unavailable or the created symbol is invalid;
         * applyDefaultDrawable only ever sets it on an ImageView.
         */
        public Drawable defaultDrawable;
        /**
         * Second fallback after defaultDrawable. createFontSymbolDrawable needs it positive on the
         * disabled-engine path but only nonzero on the invalid-result path, and
         * applyDefaultDrawable sets it as image or background depending on the view type.
         */
        public int defaultResId;
        /**
         * 3层颜色
         */
        public final Map colorMap = Collections.synchronizedMap(new WeakHashMap<Integer, Integer>());
        /**
         * Per-layer ColorStateList values, consulted only when colorMap is empty and no
         * symbolParamsToken is set; keys outside 0 to 2 are ignored. Small int keys are autoboxed
         * through the Integer cache, so weak keys such as 0, 1 and 2 stay reachable.
         */
        public final Map colorStateListMap = Collections.synchronizedMap(new WeakHashMap<Integer, ColorStateList>());
        /**
         * When non-empty, this token is pushed through setSymbolParamsByToken, and renderType,
         * colorMap and colorStateListMap are then skipped.
         */
        public String symbolParamsToken;
        /**
         * 当前帧
         */
        public int frame = -1;
        /**
         * 动画名称
         */
        public String animName;
        /**
         * 图标粗细
         */
        public int weight = -1;
        /**
         * 自动镜像
         */
        public boolean autoMirror;
        /**
         * 固定字重，不随大字体缩放
         */
        public boolean fixedWght;
        /**
         * 固定Drawable大小
         */
        public boolean fixedDrawableSize;
        /**
         * 图标尺寸大小
         */
        public int symbolSize = -1;
        /**
         * symbolSize 单位
         */
        public int sizeUnit = -1;
        /**
         * 动画进度
         */
        public float animProgress = -1f;
        /**
         * 颜色是否跟随系统
         */
        public boolean colorFollowsSystem = true;
        /**
         * 图标变色动画结束颜色
         */
        public final Map animEndColors = Collections.synchronizedMap(new WeakHashMap<Integer, Integer>());
        /**
         * 图标变色动画结束颜色名称
         */
        public final Map animEndColorNames = Collections.synchronizedMap(new WeakHashMap<Integer, String>());
        /**
         * 动画类型
         */
        public int animationType = -1;
        /**
         * 动画播放方向
         */
        public int animationDirection = -1;
        /**
         * 动画样式
         */
        public int animationStyle = -1;
        /**
         * 非活动图层的动画样式
         */
        public int inactiveLayersStyle = -1;
        /**
         * 动画替换方向
         */
        public int replaceDirection = -1;
        /**
         * 动画范围
         */
        public int animationRange = -1;
        /**
         * 右边距
         */
        public int rightPadding;
        /**
         * 左边距
         */
        public int leftPadding;
        /**
         * 是否反向播放动画
         */
        public boolean animationReversing;
        /**
         * 动画替换目标图标
         */
        public int animationReplaceWithRes;
        /**
         * 动画替换目标图标名称
         */
        public String animationReplaceWithName;
        /**
         * 动画回调
         */
        public Animatable2.AnimationCallback animationCallback;
        /**
         * 颜色资源引用
         */
        public IconFontFamily colorRef;
        /**
         * 字重与尺寸参数
         */
        public IconStyle fontVariation;

        public Params() {
        }

        /**
         * Static accessors that setSymbolParams uses to read the maps and effect values. They
         * return the fields directly, so callers get the live maps, not copies.
         */
        public static Map getAnimEndColorNames(Params params) {
            return params.animEndColorNames;
        }

        public static Map getAnimEndColors(Params params) {
            return params.animEndColors;
        }

        public static Map getColorStateListMap(Params params) {
            return params.colorStateListMap;
        }

        public static Map getColorMap(Params params) {
            return params.colorMap;
        }

        public static float getLightEffectRadius(Params params) {
            return params.lightEffectRadius;
        }

        public static int getLightEffectColor(Params params) {
            return params.lightEffectColor;
        }

        public static int getShadowColor(Params params) {
            return params.shadowColor;
        }

        public static float getShadowDx(Params params) {
            return params.shadowDx;
        }

        public static float getShadowDy(Params params) {
            return params.shadowDy;
        }

        public static float getShadowRadius(Params params) {
            return params.shadowRadius;
        }

        public static View getView(Params params) {
            return params.view;
        }

        /**
         * Sets the raw weight. setSymbolParams replaces it with fontVariation's weight when
         * fontVariation is set, and scales it through scaleFontSize unless fixedWght is true.
         */
        public Params setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public int getDefaultResId() {
            return defaultResId;
        }

        public Params setAnimName(String animName) {
            this.animName = animName;
            return this;
        }

        /**
         * Stores a color for one layer, and a repeated layer replaces the earlier color.
         * setSymbolParams ignores layers outside 0 to 2 and, when colorRef has a color resource,
         * overwrites layer 0 with that color.
         */
        public Params putColor(int layer, int color) {
            this.colorMap.put(layer, color);
            return this;
        }

        public Params setDefaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return this;
        }

        /**
         * A value of 0 turns this fallback off on both fallback paths.
         */
        public Params setDefaultResId(int defaultResId) {
            this.defaultResId = defaultResId;
            return this;
        }

        /**
         * Unit that setSymbolParams uses to convert symbolSize; the default -1 leaves the size as
         * a raw int.
         */
        public Params setSizeUnit(int sizeUnit) {
            this.sizeUnit = sizeUnit;
            return this;
        }


        public Params setAutoMirror(boolean autoMirror) {
            this.autoMirror = autoMirror;
            return this;
        }

        /**
         * Only true is pushed to the symbol; false leaves the symbol's own setting untouched.
         */
        public Params setFixedDrawableSize(boolean fixedDrawableSize) {
            this.fixedDrawableSize = fixedDrawableSize;
            return this;
        }

        /**
         * Only false is pushed to the symbol, since true is this field's default.
         */
        public Params setColorFollowsSystem(boolean colorFollowsSystem) {
            this.colorFollowsSystem = colorFollowsSystem;
            return this;
        }

        public Params setColorRef(IconFontFamily colorRef) {
            this.colorRef = colorRef;
            return this;
        }

        /**
         * When set, setSymbolParams takes the weight and a dip2px-converted symbolSize from it,
         * overriding whatever setWeight and setSymbolSize stored.
         */
        public Params setFontVariation(IconStyle fontVariation) {
            this.fontVariation = fontVariation;
            return this;
        }

        /**
         * 0 means not set. setSymbolParams skips it then, and also skips it whenever a
         * symbolParamsToken is present.
         */
        public Params setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Params setSymbolCode(int symbolCode) {
            this.symbolCode = symbolCode;
            return this;
        }

        /**
         * -1 means not set; any other value is converted according to sizeUnit before it is
         * pushed.
         */
        public Params setSymbolSize(int symbolSize) {
            this.symbolSize = symbolSize;
            return this;
        }

        /**
         * A non-empty token takes over render type and layer colors in setSymbolParams.
         */
        public Params setSymbolParamsToken(String symbolParamsToken) {
            this.symbolParamsToken = symbolParamsToken;
            return this;
        }
    }

    /**
     * Reflected engine classes, resolved on first use by the getters below. A failed lookup leaves
     * the field null, so the next call tries again.
     */
    public static Class fontSymbolClass;
    public static Class symbolDrawDelegateClass;
    public static Class fontSymbolDrawableClass;
    public static Class fontSymbolSpanClass;

    /**
     * Reflected methods, cached for each target kind. Each option has one field for
     * FontSymbolDrawable and one for FontSymbolSpan, because a Method found on one class cannot be
     * invoked on an instance of the other. Each is looked up on the first object of that kind
     * passed in and reused for all later calls. The fields are static, so all helper instances
     * share them.
     */
    public static Method weightDrawable;
    public static Method weightSpan;
    public static Method startDrawable;
    public static Method updateDarkStatusDelegateMethod;
    public static Method updateDarkStatusFontSymbolMethod;
    public static Method startSpan;
    public static Method symbolSizeDrawable;
    public static Method symbolSizeSpan;
    public static Method validDrawable;
    public static Method validSpan;
    public static Method registerCallbackDrawable;
    public static Method registerCallbackSpan;
    public static Method lightEffectDrawable;
    public static Method lightEffectSpan;
    public static Method colorDrawable;
    public static Method colorSpan;
    public static Method colorStateListsDrawable;
    public static Method colorStateListsSpan;
    public static Method shadowParamsDrawable;
    public static Method shadowParamsSpan;
    public static Method autoMirrorDrawable;
    public static Method autoMirrorSpan;
    public static Method fixedWghtDrawable;
    public static Method fixedWghtSpan;
    public static Method symbolParamsTokenDrawable;
    public static Method symbolParamsTokenSpan;
    public static Method animNameDrawable;
    public static Method animNameSpan;
    public static Method frameDrawable;
    public static Method frameSpan;
    public static Method animProgressDrawable;
    public static Method animProgressSpan;
    public static Method colorFollowsSystemDrawable;
    public static Method colorFollowsSystemSpan;
    public static Method fixedDrawableSizeDrawable;
    public static Method fixedDrawableSizeSpan;
    public static Method animEndColorDrawable;
    public static Method animEndColorSpan;
    public static Method animEndColorByNameDrawable;
    public static Method animEndColorByNameSpan;
    public static Method renderTypeDrawable;
    public static Method renderTypeSpan;
    public static Method animationTypeDrawable;
    public static Method animationTypeSpan;
    public static Method animationDirectionDrawable;
    public static Method animationDirectionSpan;
    public static Method animationStyleDrawable;
    public static Method animationStyleSpan;
    public static Method inactiveLayersStyleDrawable;
    public static Method inactiveLayersStyleSpan;
    public static Method animationRangeDrawable;
    public static Method animationRangeSpan;
    public static Method animationReplaceDirectionDrawable;
    public static Method animationReplaceDirectionSpan;
    public static Method animationReversingDrawable;
    public static Method animationReversingSpan;
    public static Method animationReplaceWithResDrawable;
    public static Method animationReplaceWithResSpan;
    public static Method animationReplaceWithNameDrawable;
    public static Method animationReplaceWithNameSpan;
    public static Method autoRefreshDrawable;
    public static Method autoRefreshSpan;
    public static Method invalidateSelfSpan;
    public static Method fastDrawDrawable;
    public static Method fastDrawSpan;

    /**
     * Cached FontSymbolDrawable constructors that take a symbol name or a symbol code; each is
     * made accessible once when first looked up.
     */
    public static Constructor drawableStringConstructor;
    public static Constructor drawableIntConstructor;
    /**
     * Static engine queries, invoked on the FontSymbolSpan class with a null receiver.
     */
    public static Method fontVersionMethod;
    public static Method isSymbolEngineEnabledMethod;
    public static Method isSymbolExistMethod;
    public static Method measureSymbolSizeMethod;
    /**
     * Span-only method; FontSymbolDrawable has no counterpart cached here.
     */
    public static Method leftRightPaddingSpan;

    /**
     * Snapshot of isSymbolEngineEnabled taken at construction; later changes in engine state are
     * not seen through this field.
     */
    public boolean symbolEngineEnabled;

    /**
     * Snapshot of readFontVersion, which is 1 when the query fails. createFontSymbolDrawable
     * treats 1 as no usable engine.
     */
    public int fontVersion;

    /**
     * Runs the two static engine queries and logs the results. The constructor is public, so a
     * direct new FontSymbolHelper() takes its own fresh snapshot instead of sharing the
     * singleton's.
     */
    public FontSymbolHelper() {
        this.symbolEngineEnabled = isSymbolEngineEnabled();
        this.fontVersion=readFontVersion();
        LogUtils.logI("FontSymbolHelper", "isSymbolEngineEnabled=" + this.symbolEngineEnabled + ",fontVersion="+this.fontVersion);
    }

    /**
     * 通知symbol引擎当前深色模式状态，先尝试SymbolDrawDelegate，失败后再尝试FontSymbol
     */
    public static boolean updateCurDarkStatus(boolean isDark) {
        // When the delegate class cannot be loaded, getDeclaredMethod is called on null and throws
        // NullPointerException. That is caught like any other failure and leads to the FontSymbol
        // attempt.
        try {
            if (updateDarkStatusDelegateMethod == null) {
                updateDarkStatusDelegateMethod = getSymbolDrawDelegateClass().getDeclaredMethod("updateCurDarkStatus", boolean.class);
            }
            // Static method, so the receiver is null and isDark is boxed for Method.invoke.
            updateDarkStatusDelegateMethod.invoke(null, isDark);
            return true;
        } catch (Exception e) {
            try {
                if (updateDarkStatusFontSymbolMethod == null) {
                    updateDarkStatusFontSymbolMethod = getFontSymbolClass().getDeclaredMethod("updateCurDarkStatus", boolean.class);
                }
                updateDarkStatusFontSymbolMethod.invoke(null, isDark);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
    }

    /**
     * Double-checked locking. The first check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from building two helpers.
     */
    public static FontSymbolHelper getInstance() {
        if (instance == null) {
            synchronized (FontSymbolHelper.class) {
                if (instance == null) {
                    instance = new FontSymbolHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the class by name once. On failure it returns null, and a caller that then calls
     * getDeclaredMethod on it fails inside its own try block.
     */
    public static Class getFontSymbolClass() {
        if (fontSymbolClass == null) {
            try {
                fontSymbolClass = Class.forName("android.graphics.text.fontsymbol.FontSymbol");
            } catch (Exception e) {
            }
        }
        return fontSymbolClass;
    }

    /**
     * Same resolve-once pattern, for the delegate class that updateCurDarkStatus tries first.
     */
    public static Class getSymbolDrawDelegateClass() {
        if (symbolDrawDelegateClass == null) {
            try {
                symbolDrawDelegateClass = Class.forName("android.graphics.text.fontsymbol.SymbolDrawDelegate");
            } catch (Exception e) {
            }
        }
        return symbolDrawDelegateClass;
    }

    /**
     * Source of the two constructors that createFontSymbolDrawable uses.
     */
    public static Class getFontSymbolDrawableClass() {
        if (fontSymbolDrawableClass == null) {
            try {
                fontSymbolDrawableClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolDrawable");
            } catch (Exception e) {
            }
        }
        return fontSymbolDrawableClass;
    }

    /**
     * Host class of the static engine queries: engine enabled, font version, symbol existence and
     * measurement.
     */
    public static Class getFontSymbolSpanClass() {
        if (fontSymbolSpanClass == null) {
            try {
                fontSymbolSpanClass = Class.forName("android.graphics.text.fontsymbol.FontSymbolSpan");
            } catch (Exception e) {
            }
        }
        return fontSymbolSpanClass;
    }

    /**
     * 获取当前symbol引擎是否生效
     */
    public static boolean isSymbolEngineEnabled() {
        // Any failure, including a class or method that cannot be found, counts as disabled.
        try {
            if (isSymbolEngineEnabledMethod == null) {
                isSymbolEngineEnabledMethod = getFontSymbolSpanClass().getDeclaredMethod("isSymbolEngineEnabled", new Class<?>[]{});
            }
            // The reflective result is unboxed to boolean; a null result would throw
            // NullPointerException and also end in false.
            return (boolean) isSymbolEngineEnabledMethod.invoke(null, new Object[]{});
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 获取symbol字库版本
     */
    public static int readFontVersion() {
        try {
            if (fontVersionMethod == null) {
                fontVersionMethod = getFontSymbolSpanClass().getDeclaredMethod("getFontVersion", new Class<?>[]{});
            }
            return (int) fontVersionMethod.invoke(null, new Object[]{});
        } catch (Exception ignored) {
        }
        // The fallback value 1 is also below the isVersionSupported threshold, so
        // registerAnimationCallback does nothing when the query fails.
        return 1;
    }

    /**
     * 当前symbol图标是否存在
     *
     * @param symbolIndex 图标编号
     */
    public static boolean isSymbolExist(int symbolIndex) {
        try {
            if (isSymbolExistMethod == null) {
                isSymbolExistMethod = getFontSymbolSpanClass().getDeclaredMethod("isSymbolExist", new Class[]{int.class});
            }
            // Boxes symbolIndex for the static call. false covers both a symbol that does not
            // exist and any reflection failure, so callers cannot tell the two apart.
            return (boolean) isSymbolExistMethod.invoke(null, symbolIndex);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 丈量图标大小
     *
     * @param symbolCode 图标编号
     * @param size       大小
     * @param weight     图标粗细
     * @return 宽高
     */
    public static SizeF measureSymbolSize(int symbolCode, int size, int weight) {
        try {
            if (measureSymbolSizeMethod == null) {
                measureSymbolSizeMethod = getFontSymbolSpanClass().getDeclaredMethod("measureSymbolSize", new Class[]{int.class, int.class, int.class});
            }
            // Returns the engine's width and height as a SizeF. null means the lookup or the call
            // failed, so callers must check for null.
            return (SizeF) measureSymbolSizeMethod.invoke(null, symbolCode, size, weight);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 监听动画播放回调
     */
    public void registerAnimationCallback(Object drawable, Animatable2.AnimationCallback callback) {
        // Returns silently on null input or when isVersionSupported is false; unlike most setters
        // it reports no result.
        if (drawable == null) return;
        if (callback == null) return;
        if (!isVersionSupported()) return;
        try {
            // Dispatch uses a substring of the runtime class name, so any class whose name
            // contains it also matches. Objects that match neither name are ignored.
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (registerCallbackDrawable == null) {
                    registerCallbackDrawable = CanvasUtils.lookupMethod(drawable, "registerAnimationCallback", new Class[]{Animatable2.AnimationCallback.class});
                    registerCallbackDrawable.setAccessible(true);
                }
                registerCallbackDrawable.invoke(drawable, callback);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (registerCallbackSpan == null) {
                    registerCallbackSpan = CanvasUtils.lookupMethod(drawable, "registerAnimationCallback", new Class[]{Animatable2.AnimationCallback.class});
                    registerCallbackSpan.setAccessible(true);
                }
                registerCallbackSpan.invoke(drawable, callback);
            }
        } catch (Exception ignored) {
        }
    }

    public final void setSymbolParams(Object result, Params params, Context context) {
        // Called with the caller's context before any option is applied; scaleFontSize later calls
        // the same method with null.
        FontWeightManager.getInstance().initBoldFontWeight(context);


        try {
            // When colorRef's color resource is nonzero, it is resolved and written into layer 0
            // of colorMap, replacing any layer-0 color set with putColor. A failed resource lookup
            // is only logged, and the remaining options still apply.
            IconFontFamily colorRef = params.colorRef;
            if (colorRef != null && colorRef.getColorRes() != 0) {
                params.putColor(0, context.getResources().getColor(colorRef.getColorRes()));
            }
        } catch (Exception e) {
            if (LogUtils.DEBUG_LOG)
                LogUtils.logFailure("FontSymbolHelper", "setSymbolParams defaultColorRes error:", e);
        }

        // The animation name goes first, ahead of frame and progress; an empty or null name is
        // skipped.
        if (!TextUtils.isEmpty(params.animName)) {
            setAnimName(result, params.animName);
        }
        // -1 is the not-set value; 0 and every other frame are pushed.
        if (params.frame != -1) {
            setFrame(result, params.frame);
        }

        // fontVariation overrides both weight and symbolSize here, before either is pushed. Its
        // size is converted with DensityUtils2.dip2px.
        if (params.fontVariation != null) {
            params.setWeight(params.fontVariation.getWght());
            params.setSymbolSize(DensityUtils2.dip2px(context, params.fontVariation.getSize()));
        }

        if (params.weight != -1) {
            // setFixedWght is pushed only when the flag is true, and the same flag decides below
            // whether the weight bypasses scaleFontSize.
            if (params.fixedWght) {
                setFixedWght(result, params.fixedWght);
            }
            // Example: weight 40 with fixedWght false goes through scaleFontSize, which can turn
            // it into 400 or more. With fixedWght true, 40 is pushed as is.
            setWght(result, params.weight, params.fixedWght);
        }

        if (params.symbolSize != -1) {
            // The unit decides how symbolSize is converted. A positive sizeUnit goes through FontLevelUtils.applyDimension
            // with that unit, zero goes through DensityUtils2.dp2pxFloat, and a negative value such as the default -1
            // is passed as a raw int. Converted results are truncated to int.
            if (NumberChecks.isPositive(params.sizeUnit)) {
                setSymbolSize(result, (int) FontLevelUtils.applyDimension(context, params.symbolSize, params.sizeUnit));
            } else if (NumberChecks.isZero(params.sizeUnit)) {
                setSymbolSize(result, (int) DensityUtils2.dp2pxFloat(context, params.symbolSize));
            } else {
                setSymbolSize(result, params.symbolSize);
            }

        }

        // Exact float comparison with the -1f default; any other value, negative ones included, is
        // pushed.
        if (params.animProgress != -1) {
            setAnimProgress(result, params.animProgress);
        }

        // A token replaces render type and per-layer colors, so the branches below run only when
        // there is no token.
        if (!TextUtils.isEmpty(params.symbolParamsToken)) {
            setSymbolParamsByToken(result, params.symbolParamsToken);
        } else {
            if (params.renderType != 0) {
                setRenderType(result, params.renderType);
            }

            // colorMap wins over colorStateListMap. When colorMap holds any entry, the
            // ColorStateList map is not consulted at all.
            if (Params.getColorMap(params) != null && Params.getColorMap(params).size() != 0) {
                // The maps are declared as raw Map, so entries are iterated raw and their keys and
                // values are cast.
                for (Map.Entry entry : (Set<Map.Entry>) Params.getColorMap(params).entrySet()) {
                    Integer layer = (Integer) entry.getKey();
                    Integer color = (Integer) entry.getValue();
                    // Only layers 0, 1 and 2 are applied; for example, keys 0 and 5 lead to a
                    // single setColor call, for layer 0.
                    if (layer >= 0 && layer < 3) {
                        setColor(result, layer, color);
                    }
                }
            } else if (Params.getColorStateListMap(params) != null && Params.getColorStateListMap(params).size() != 0) {
                for (Map.Entry entry : (Set<Map.Entry>) Params.getColorStateListMap(params).entrySet()) {
                    Integer layer = (Integer) entry.getKey();
                    ColorStateList color = (ColorStateList) entry.getValue();
                    if (layer >= 0 && layer < 3) {
                        setColorStateLists(result, layer, color);
                    }
                }
            }
        }


        // Only the non-default value false is pushed, so otherwise the symbol's own setting stays
        // in place.
        if (!params.colorFollowsSystem) {
            setSymbolColorIsFollowSystemColorMode(result, params.colorFollowsSystem);
        }
        // Booleans that default to false, such as this one, autoMirror and animationReversing, are
        // pushed only when true.
        if (params.fixedDrawableSize) {
            setIsFixedDrawableSize(result, params.fixedDrawableSize);
        }
        // The -1 checks that follow share one rule: -1 is the not-set default, and any other int,
        // 0 included, is passed through.
        if (params.animationStyle != -1) {
            setAnimationStyle(result, params.animationStyle);
        }
        if (params.animationType != -1) {
            setAnimationType(result, params.animationType);
        }

        if (params.animationDirection != -1) {
            setAnimationDirection(result, params.animationDirection);
        }

        if (params.autoMirror) {
            setIsAutoMirror(result, params.autoMirror);
        }

        if (params.animationRange != -1) {
            setAnimationRange(result, params.animationRange);
        }

        if (params.inactiveLayersStyle != -1) {
            setInactiveLayersStyle(result, params.inactiveLayersStyle);
        }

        if (params.replaceDirection != -1) {
            setAnimationReplaceDirection(result, params.replaceDirection);
        }

        if (params.animationReversing) {
            setAnimationReversing(result, params.animationReversing);
        }

        // A non-empty replacement name takes precedence. The resource id is used only when the
        // name is empty and the id is nonzero.
        if (!TextUtils.isEmpty(params.animationReplaceWithName)) {
            setAnimationReplaceWithName(result, params.animationReplaceWithName);
        } else if (params.animationReplaceWithRes != 0) {
            setAnimationReplaceWithRes(result, params.animationReplaceWithRes);
        }

        // Registration also depends on isVersionSupported, so on lower font versions the callback
        // is not attached and nothing reports that.
        if (params.animationCallback != null) {
            registerAnimationCallback(result, params.animationCallback);
        }

        // End colors by value and by name are both applied when present, each limited to layers 0
        // to 2. The by-name loop runs second, so for a shared layer its call is the last one.
        if (Params.getAnimEndColors(params) != null && Params.getAnimEndColors(params).size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) Params.getAnimEndColors(params).entrySet()) {
                Integer layer = (Integer) entry.getKey();
                Integer color = (Integer) entry.getValue();
                if (layer >= 0 && layer < 3) {
                    setAnimEndColor(result, layer, color);
                }
            }
        }
        if (Params.getAnimEndColorNames(params) != null && Params.getAnimEndColorNames(params).size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) Params.getAnimEndColorNames(params).entrySet()) {
                Integer layer = (Integer) entry.getKey();
                String color = (String) entry.getValue();
                if (layer >= 0 && layer < 3) {
                    setAnimEndColorByName(result, layer, color);
                }
            }
        }
        // Pushed when either side is positive. setLeftRightPadding only acts on FontSymbolSpan
        // objects, so it has no effect on a FontSymbolDrawable.
        if (params.leftPadding > 0 || params.rightPadding > 0) {
            setLeftRightPadding(result, params.leftPadding, params.rightPadding);
        }
        // Always called. setShadowParams returns early when both offsets are 0; otherwise it
        // switches the view to a software layer and turns fast draw on.
        setShadowParams(Params.getView(params), result, Params.getShadowRadius(params), Params.getShadowDx(params), Params.getShadowDy(params), Params.getShadowColor(params));

        // Any nonzero color passes, including ARGB values with alpha 0x80 or higher, which are
        // negative in Java. A color of 0 means not set and does not reach setLightEffectParams.
        if (Params.getLightEffectColor(params) != 0) {
            setLightEffectParams(result, Params.getLightEffectRadius(params), Params.getLightEffectColor(params));
        }

    }


    /**
     * 刷新symbol drawable
     */
    public boolean invalidate(Object symbolDrawable) {
        // Returns false for null or a reflection failure. It returns true for objects that match
        // neither class name, even though nothing is done for them.
        if (symbolDrawable == null) return false;
        try {
            // A FontSymbolDrawable is cast to Drawable and invalidated directly, while a span is
            // invoked through reflection.
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                ((Drawable) symbolDrawable).invalidateSelf();
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (invalidateSelfSpan == null) {
                    invalidateSelfSpan = CanvasUtils.lookupMethod(symbolDrawable, "invalidateSelf", null);
                    invalidateSelfSpan.setAccessible(true);
                }
                // Method.invoke accepts a null argument array for a method with no parameters.
                invalidateSelfSpan.invoke(symbolDrawable, null);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * symbol drawable 无效时，为view设置默认图片
     */
    public final void applyDefaultDrawable(View view, Params params) {
        // defaultDrawable is used only on an ImageView. For other views, or when it is null,
        // defaultResId is tried, and with neither set the view is left unchanged.
        if (view instanceof ImageView && params.defaultDrawable != null) {
            ((ImageView) view).setImageDrawable(params.defaultDrawable);
        }else if (params.defaultResId != 0) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(params.defaultResId);
            }else {
                // Views other than ImageView get the resource as their background. The view must
                // be non-null here, and bindDrawable checks that before calling.
                view.setBackgroundResource(params.defaultResId);
            }
        }
    }

    /**
     * 创建symbol drawable并设置到view上
     */
    public Object createAndBindDrawable(View view,Params params) {
        // Uses fastDraw off and autoRefresh on, the same defaults as createDrawable.
        return bindDrawable(view, params, false, true);
    }

    public Object bindDrawable(View view,Params params, boolean fastDraw, boolean autoRefresh) {
        // Null view or params returns null without touching anything.
        if (view==null || params==null) return null;
        Context context = view.getContext();
        // Can return the symbol, a fallback Drawable or null.
        Object symbolDrawable = createFontSymbolDrawable(context, params, fastDraw, autoRefresh);
        // A fallback Drawable from createFontSymbolDrawable fails isValidDrawable unless its class
        // name contains a symbol class name, so it reaches the view through applyDefaultDrawable;
        // null lands here too.
        if(!isValidDrawable(symbolDrawable)){
            LogUtils.logD("FontSymbolHelper","fontSymbolDrawable is not valid");
            applyDefaultDrawable(view, params);
        }else if(symbolDrawable != null) {
            // A valid symbol becomes the image of an ImageView or the background of any other
            // view.
            if(symbolDrawable instanceof Drawable){
                if(view instanceof ImageView){
                    ((ImageView)view).setImageDrawable((Drawable) symbolDrawable);
                }else{
                    view.setBackground((Drawable) symbolDrawable);
                }
            }
        }
        // Returns what createFontSymbolDrawable produced even when the default was applied
        // instead, so the return value is not always what the view shows.
        return symbolDrawable;
    }

    public Object createDrawable(Context context, Params params) {
        // Builds without binding, with fastDraw off and autoRefresh on.
        return createFontSymbolDrawable(context, params,false,true);
    }

    public boolean isVersionSupported(){
        // Requires the engine snapshot and a font version of at least 65542. Only
        // registerAnimationCallback checks this, while creating a drawable needs only a version
        // above 1.
        return this.symbolEngineEnabled && this.fontVersion >= 65542;
    }

    /**
     * Returns a symbol object, a fallback Drawable, or null. If the engine is off, AiosUtils.isRom16OrAbove rejects
     * the context, or the font version is 1 or less, the fallback is defaultDrawable, then
     * defaultResId when positive, then null. Because readFontVersion returns 1 on failure, a
     * failed lookup counts as unavailable.
     */
    public Object createFontSymbolDrawable(Context context, Params params, boolean fastDraw, boolean autoRefresh) {
        if (context == null || params == null) return null;

        // Any one failing condition selects the fallback path. The context-based ROM check runs on
        // every call, while engine state and version come from the construction snapshot.
        if (!this.symbolEngineEnabled
                || !AiosUtils.isRom16OrAbove(context)
                ||  this.fontVersion <=1
        ) {
            LogUtils.logD("FontSymbolHelper","SymbolEngine is not Enable, rom = "+ AiosUtils.getDeviceRomVersion(context)+",mFontVersion="+ this.fontVersion);
            if (params.defaultDrawable!=null) {
                return params.defaultDrawable;
            }else if (params.defaultResId>0){
                return context.getDrawable(params.defaultResId);
            }else{
                return null;
            }
        } else {
            try {
                Object result = null;
                int symbolCode = params.symbolCode;
                String symbolName = params.symbolName;


                // A non-empty symbolName wins; otherwise symbolCode is used, even when it is 0.
                if (!TextUtils.isEmpty(symbolName)) {
                    if (drawableStringConstructor == null) {
                        // getFontSymbolDrawableClass can return null, and this line then throws
                        // NullPointerException, which the catch below turns into a null result.
                        drawableStringConstructor = getFontSymbolDrawableClass().getDeclaredConstructor(String.class);
                        drawableStringConstructor.setAccessible(true);
                    }
                    result = drawableStringConstructor.newInstance(symbolName);
                } else {
                    if (drawableIntConstructor == null) {
                        drawableIntConstructor = getFontSymbolDrawableClass().getDeclaredConstructor(int.class);
                        drawableIntConstructor.setAccessible(true);
                    }
                    result = drawableIntConstructor.newInstance(symbolCode);
                }

                // Fast draw is set only when requested; setShadowParams can still turn it on
                // later.
                if (fastDraw) {
                    setFastDraw(result, fastDraw);
                }
                // refresh becomes true only when autoRefresh was turned off and that call
                // succeeded. In that case the symbol is invalidated once, after all options are
                // applied.
                boolean refresh = false;
                if (!autoRefresh) {
                    refresh = setAutoRefreshEnabled(result, autoRefresh);
                }

                setSymbolParams(result, params, context);

                if (refresh) {
                    invalidate(result);
                }

                // An invalid symbol is replaced by defaultDrawable or by a nonzero defaultResId.
                // With neither set, the invalid symbol itself is returned.
                if (!isValidDrawable(result)) {
                    if (params.defaultDrawable != null) {
                        LogUtils.logD("FontSymbolHelper","fontSymbolDrawable is not valid,use defaultDrawable");
                        return params.defaultDrawable;
                    }else if (params.defaultResId != 0) {
                        Drawable drawable = context.getDrawable(params.defaultResId);
                        LogUtils.logD("FontSymbolHelper","fontSymbolDrawable is not valid,use defaultResId");
                        return drawable;
                    }
                }
                return result;
            } catch (Exception e) {
                // Exceptions during construction or setup end at the final return null rather than
                // at the fallback drawables; logging them depends on DEBUG_LOG.
                if (LogUtils.DEBUG_LOG)
                    LogUtils.logFailure("FontSymbolHelper", "setFontSymbolDrawable exception: ", e);
            }
        }

        return null;
    }

    /**
     * 当前symbol drawable 是否正常
     *
     * @param drawable 自定义的Drawable
     */
    public boolean isValidDrawable(Object drawable) {
        // Validity comes from the symbol's own isValid. null, objects of any other class and
        // reflection failures all count as invalid.
        if (drawable == null) return false;
        try {
            if (drawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (validDrawable == null) {
                    validDrawable = CanvasUtils.lookupMethod(drawable, "isValid", null);
                    validDrawable.setAccessible(true);
                }
                return (boolean) validDrawable.invoke(drawable, null);
            } else if (drawable.getClass().getName().contains("FontSymbolSpan")) {
                if (validSpan == null) {
                    validSpan = CanvasUtils.lookupMethod(drawable, "isValid", null);
                    validSpan.setAccessible(true);
                }
                return (boolean) validSpan.invoke(drawable, null);
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 启动动画
     */
    public boolean start(Object symbolDrawable) {
        // Returns true when the call succeeds, and also when the object matches neither class, in
        // which case nothing starts.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (startDrawable == null) {
                    startDrawable = CanvasUtils.lookupMethod(symbolDrawable, "start", new Class[]{});
                    startDrawable.setAccessible(true);
                }
                startDrawable.invoke(symbolDrawable, null);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (startSpan == null) {
                    startSpan = CanvasUtils.lookupMethod(symbolDrawable, "start", new Class[]{});
                    startSpan.setAccessible(true);
                }
                startSpan.invoke(symbolDrawable, null);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    public void setWeight(Object symbolDrawable, int weight) {
        // Passes fixedWght false, so the weight always goes through scaleFontSize.
        setWght(symbolDrawable, weight, false);
    }

    public void setWght(Object symbolDrawable, int weight, boolean fixedWght) {
        if (symbolDrawable == null) return;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (weightDrawable == null) {
                    weightDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setWght", new Class[]{int.class});
                    weightDrawable.setAccessible(true);
                }
                // With fixedWght true the weight is passed unchanged. Otherwise scaleFontSize may
                // multiply small weights by 10 and apply the font-size scale.
                weightDrawable.invoke(symbolDrawable, fixedWght ? weight : scaleFontSize(weight));
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (weightSpan == null) {
                    weightSpan = CanvasUtils.lookupMethod(symbolDrawable, "setWght", new Class[]{int.class});
                    weightSpan.setAccessible(true);
                }
                weightSpan.invoke(symbolDrawable, fixedWght ? weight : scaleFontSize(weight));
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 按系统字体大小或粗体设置缩放字重，小于100的字重先乘以10
     */
    public final int scaleFontSize(int weight) {
        float scale;
        // There are two paths. With variable font support, the scale follows the system font size,
        // or is 1.75 on a pad when initBoldFontWeight(null) returns true. Without that support
        // only pads are scaled.
        if (AiosUtils.supportsVariableFont()) {
            // Weights from 1 to 99 are read as tenths, so 40 becomes 400. 0, negative weights and
            // weights of 100 or more are left as they are.
            if (weight > 0 && weight < 100) {
                weight = weight * 10;
            }
            int systemFontSize = SystemPropertiesUtils.getIntProperty("persist.system.vivo.fontsize", defaultFontSize);
            if (CanvasUtils.isPad() && FontWeightManager.getInstance().initBoldFontWeight(null)) {
                scale = 1.75f;
            } else {
                // Example: a defaultFontSize of 550 and a system size of 660 give a scale of 1.2,
                // so weight 40 becomes 400 and then 480. Equal sizes give 1.0.
                scale = systemFontSize * 1.0f / defaultFontSize;
            }
            fontScale = scale;
            // The cast truncates toward zero: 400 scaled by 1.75 gives exactly 700, while 333
            // scaled by 1.2 gives 399, not 399.6.
            weight = (int) (weight * scale);
        } else {
            // Without variable font support, devices that are not pads skip both the times-10 step
            // and the scaling, so weight 40 comes back as 40.
            if (CanvasUtils.isPad()) {
                if (weight > 0 && weight < 100) {
                    weight = weight * 10;
                }
                if (FontWeightManager.getInstance().initBoldFontWeight(null)) {
                    scale = 1.75f;
                } else {
                    scale = 1.0f;
                }
                fontScale = scale;
                weight = (int) (weight * scale);
            }
        }
        return weight;
    }

    /**
     * setSymbolParams pushes this only when reversing is true. It returns true after the call, or
     * for an object that matches neither class.
     */
    public boolean setAnimationReversing(Object symbolDrawable, boolean animationReversing) {
        if (symbolDrawable == null) return false;
        try {

            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationReversingDrawable == null) {
                    animationReversingDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReversing", new Class[]{boolean.class});
                    animationReversingDrawable.setAccessible(true);
                }
                animationReversingDrawable.invoke(symbolDrawable, animationReversing);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationReversingSpan == null) {
                    animationReversingSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReversing", new Class[]{boolean.class});
                    animationReversingSpan.setAccessible(true);
                }
                animationReversingSpan.invoke(symbolDrawable, animationReversing);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Int variant of the engine's setAnimationReplaceWith. Its cache field is separate from the
     * String variant's because the parameter types differ.
     */
    public boolean setAnimationReplaceWithRes(Object symbolDrawable, int animationReplaceWithRes) {
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationReplaceWithResDrawable == null) {
                    animationReplaceWithResDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReplaceWith", new Class[]{int.class});
                    animationReplaceWithResDrawable.setAccessible(true);
                }
                animationReplaceWithResDrawable.invoke(symbolDrawable, animationReplaceWithRes);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationReplaceWithResSpan == null) {
                    animationReplaceWithResSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReplaceWith", new Class[]{int.class});
                    animationReplaceWithResSpan.setAccessible(true);
                }
                animationReplaceWithResSpan.invoke(symbolDrawable, animationReplaceWithRes);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * String variant of setAnimationReplaceWith; setSymbolParams prefers it over the resource id.
     */
    public boolean setAnimationReplaceWithName(Object symbolDrawable, String animationReplaceWithName) {
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationReplaceWithNameDrawable == null) {
                    animationReplaceWithNameDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReplaceWith", new Class[]{String.class});
                    animationReplaceWithNameDrawable.setAccessible(true);
                }
                animationReplaceWithNameDrawable.invoke(symbolDrawable, animationReplaceWithName);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationReplaceWithNameSpan == null) {
                    animationReplaceWithNameSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReplaceWith", new Class[]{String.class});
                    animationReplaceWithNameSpan.setAccessible(true);
                }
                animationReplaceWithNameSpan.invoke(symbolDrawable, animationReplaceWithName);
            }
            return true;
        } catch (Exception exception) {
            return false;
        }

    }

    /**
     * 设置symbol大小
     */
    public void setSymbolSize(Object symbolDrawable, int symbolSize) {
        // Receives the size as converted in setSymbolParams. It has no return value, so a failure
        // goes unnoticed by the caller.
        if (symbolDrawable == null) return;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (symbolSizeDrawable == null) {
                    symbolSizeDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setSymbolSize", new Class[]{int.class});
                    symbolSizeDrawable.setAccessible(true);
                }
                symbolSizeDrawable.invoke(symbolDrawable, symbolSize);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (symbolSizeSpan == null) {
                    symbolSizeSpan = CanvasUtils.lookupMethod(symbolDrawable, "setSymbolSize", new Class[]{int.class});
                    symbolSizeSpan.setAccessible(true);
                }
                symbolSizeSpan.invoke(symbolDrawable, symbolSize);
            }
        } catch (Exception exception) {
        }
    }


    /**
     * Returns true only when the call went through. createFontSymbolDrawable uses that result to
     * decide whether to invalidate afterwards.
     */
    public boolean setAutoRefreshEnabled(Object symbolDrawable, boolean autoRefresh) {
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (autoRefreshDrawable == null) {
                    autoRefreshDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAutoRefreshEnabled", new Class[]{boolean.class});
                    // A null lookup result returns false and leaves the cache empty, so the next
                    // call retries. In the other setters a null lookup makes setAccessible throw,
                    // and their catch then yields false or nothing.
                    if (autoRefreshDrawable == null) return false;
                    autoRefreshDrawable.setAccessible(true);
                }
                autoRefreshDrawable.invoke(symbolDrawable, autoRefresh);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (autoRefreshSpan == null) {
                    autoRefreshSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAutoRefreshEnabled", new Class[]{boolean.class});
                    if (autoRefreshSpan == null) return false;
                    autoRefreshSpan.setAccessible(true);
                }
                autoRefreshSpan.invoke(symbolDrawable, autoRefresh);
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    public boolean setShadowParams(View view, Object symbolDrawable, float shadowBlurRadius, float shadowDx, float shadowDy, int shadowColor) {
        // Both offsets at zero means no shadow, and nothing changes, not even the view's layer; a
        // blur radius alone is not enough.
        if (symbolDrawable == null || (shadowDx == 0 && shadowDy == 0)) return false;
        try {
            if (view != null) {
                // The view switches to a software layer before the shadow is set. The switch stays
                // in effect even if the reflective call below fails.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Fast draw is forced on through the singleton, whatever fastDraw value was given to
            // createFontSymbolDrawable.
            getInstance().setFastDraw(symbolDrawable,true);
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (shadowParamsDrawable == null) {
                    shadowParamsDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setShadowParams", new Class[]{float.class, float.class, float.class, int.class});
                    shadowParamsDrawable.setAccessible(true);
                }
                shadowParamsDrawable.invoke(symbolDrawable, shadowBlurRadius, shadowDx, shadowDy, shadowColor);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (shadowParamsSpan == null) {
                    shadowParamsSpan = CanvasUtils.lookupMethod(symbolDrawable, "setShadowParams", new Class[]{float.class, float.class, float.class, int.class});
                    shadowParamsSpan.setAccessible(true);
                }
                shadowParamsSpan.invoke(symbolDrawable, shadowBlurRadius, shadowDx, shadowDy, shadowColor);
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    public void setLeftRightPadding(Object symbolSpan, int leftPadding, int rightPadding) {
        try {
            // Spans only: a FontSymbolDrawable or any other object is ignored without error.
            if (symbolSpan == null) return;
            if (symbolSpan.getClass().getName().contains("FontSymbolSpan")) {
                if (leftRightPaddingSpan == null) {
                    leftRightPaddingSpan = CanvasUtils.lookupMethod(symbolSpan, "setLeftRightPadding", new Class[]{int.class, int.class});
                    leftRightPaddingSpan.setAccessible(true);
                }
                leftRightPaddingSpan.invoke(symbolSpan, leftPadding, rightPadding);
            }
        } catch (Exception exception) {
        }

    }

    /**
     * 更新symbol图层颜色
     *
     * @param index 图层索引
     */
    public boolean setColor(Object symbolDrawable, int index, int color) {
        // index is the layer. setSymbolParams passes only 0 to 2, but direct calls are not
        // range-checked here.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (colorDrawable == null) {
                    colorDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setColor", new Class[]{int.class, int.class});
                    colorDrawable.setAccessible(true);
                }
                colorDrawable.invoke(symbolDrawable, index, color);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (colorSpan == null) {
                    colorSpan = CanvasUtils.lookupMethod(symbolDrawable, "setColor", new Class[]{int.class, int.class});
                    colorSpan.setAccessible(true);
                }
                colorSpan.invoke(symbolDrawable, index, color);
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 更新symbol图层颜色
     *
     * @param index 图层索引
     */
    public boolean setColorStateLists(Object symbolDrawable, int index, ColorStateList colorStateList) {
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (colorStateListsDrawable == null) {
                    colorStateListsDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    colorStateListsDrawable.setAccessible(true);
                }
                colorStateListsDrawable.invoke(symbolDrawable, index, colorStateList);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (colorStateListsSpan == null) {
                    colorStateListsSpan = CanvasUtils.lookupMethod(symbolDrawable, "setColorStateLists", new Class[]{int.class, ColorStateList.class});
                    colorStateListsSpan.setAccessible(true);
                }
                colorStateListsSpan.invoke(symbolDrawable, index, colorStateList);
            }
            // After the reflective call, a Drawable target is also invalidated so it redraws with
            // the new state list; spans get no such call.
            if (symbolDrawable instanceof Drawable) {
                ((Drawable) symbolDrawable).invalidateSelf();
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 通过token设置symbol参数
     *
     * @param params 参数token
     */
    public void setSymbolParamsByToken(Object symbolDrawable, String params) {
        // Token-based setup replaces render type and colors in setSymbolParams. Failures here are
        // silent.
        if (symbolDrawable == null) return;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (symbolParamsTokenDrawable == null) {
                    symbolParamsTokenDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setSymbolParamsByToken", new Class[]{String.class});
                    symbolParamsTokenDrawable.setAccessible(true);
                }
                symbolParamsTokenDrawable.invoke(symbolDrawable, params);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (symbolParamsTokenSpan == null) {
                    symbolParamsTokenSpan = CanvasUtils.lookupMethod(symbolDrawable, "setSymbolParamsByToken", new Class[]{String.class});
                    symbolParamsTokenSpan.setAccessible(true);
                }
                symbolParamsTokenSpan.invoke(symbolDrawable, params);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 修改动画当前帧
     */
    public boolean setFrame(Object symbolDrawable, int frame) {
        // setSymbolParams never pushes -1, but direct calls pass any frame through unchanged.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (frameDrawable == null) {
                    frameDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setFrame", new Class[]{int.class});
                    frameDrawable.setAccessible(true);
                }
                frameDrawable.invoke(symbolDrawable, frame);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (frameSpan == null) {
                    frameSpan = CanvasUtils.lookupMethod(symbolDrawable, "setFrame", new Class[]{int.class});
                    frameSpan.setAccessible(true);
                }
                frameSpan.invoke(symbolDrawable, frame);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * 修改动画播放进度
     */
    public void setAnimProgress(Object symbolDrawable, float progress) {
        // Progress is forwarded as given, with no range enforced here.
        if (symbolDrawable == null) return;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animProgressDrawable == null) {
                    animProgressDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimProgress", new Class[]{float.class});
                    animProgressDrawable.setAccessible(true);
                }
                animProgressDrawable.invoke(symbolDrawable, progress);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animProgressSpan == null) {
                    animProgressSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimProgress", new Class[]{float.class});
                    animProgressSpan.setAccessible(true);
                }
                animProgressSpan.invoke(symbolDrawable, progress);
            }
        } catch (Exception exception) {

        }
    }

    /**
     * 设置动画名
     */
    public boolean setAnimName(Object symbolDrawable, String animName) {
        // setSymbolParams calls this first among the options, and only for a non-empty name.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animNameDrawable == null) {
                    animNameDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimName", new Class[]{String.class});
                    animNameDrawable.setAccessible(true);
                }
                animNameDrawable.invoke(symbolDrawable, animName);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animNameSpan == null) {
                    animNameSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimName", new Class[]{String.class});
                    animNameSpan.setAccessible(true);
                }
                animNameSpan.invoke(symbolDrawable, animName);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * 设置是否固定字重
     */
    public boolean setFixedWght(Object symbolDrawable, boolean fixedWght) {
        // setSymbolParams calls this only with true, just before setWght, which on its own skips
        // scaling for a fixed weight.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (fixedWghtDrawable == null) {
                    fixedWghtDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setFixedWght", new Class[]{boolean.class});
                    fixedWghtDrawable.setAccessible(true);
                }
                fixedWghtDrawable.invoke(symbolDrawable, fixedWght);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (fixedWghtSpan == null) {
                    fixedWghtSpan = CanvasUtils.lookupMethod(symbolDrawable, "setFixedWght", new Class[]{boolean.class});
                    fixedWghtSpan.setAccessible(true);
                }
                fixedWghtSpan.invoke(symbolDrawable, fixedWght);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * 设置是否自动镜像
     */
    public boolean setIsAutoMirror(Object symbolDrawable, boolean autoMirror) {
        // setSymbolParams calls this only when autoMirror is true.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (autoMirrorDrawable == null) {
                    autoMirrorDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setIsAutoMirror", new Class[]{boolean.class});
                    autoMirrorDrawable.setAccessible(true);
                }
                autoMirrorDrawable.invoke(symbolDrawable, autoMirror);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (autoMirrorSpan == null) {
                    autoMirrorSpan = CanvasUtils.lookupMethod(symbolDrawable, "setIsAutoMirror", new Class[]{boolean.class});
                    autoMirrorSpan.setAccessible(true);
                }
                autoMirrorSpan.invoke(symbolDrawable, autoMirror);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * 固定drawable大小
     */
    public void setIsFixedDrawableSize(Object symbolDrawable, boolean fixedDrawableSize) {
        // The null check sits inside the try here, which behaves the same as checking before it.
        try {
            if (symbolDrawable == null) return;
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (fixedDrawableSizeDrawable == null) {
                    fixedDrawableSizeDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    fixedDrawableSizeDrawable.setAccessible(true);
                }
                fixedDrawableSizeDrawable.invoke(symbolDrawable, fixedDrawableSize);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (fixedDrawableSizeSpan == null) {
                    fixedDrawableSizeSpan = CanvasUtils.lookupMethod(symbolDrawable, "setIsFixedDrawableSize", new Class[]{boolean.class});
                    fixedDrawableSizeSpan.setAccessible(true);
                }
                fixedDrawableSizeSpan.invoke(symbolDrawable, fixedDrawableSize);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * symbol 是否随系统颜色变化
     */
    public void setSymbolColorIsFollowSystemColorMode(Object symbolDrawable, boolean colorFollowsSystem) {
        // setSymbolParams calls this only with false, the non-default value.
        try {
            if (symbolDrawable == null) return;
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (colorFollowsSystemDrawable == null) {
                    colorFollowsSystemDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    colorFollowsSystemDrawable.setAccessible(true);
                }
                colorFollowsSystemDrawable.invoke(symbolDrawable, colorFollowsSystem);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (colorFollowsSystemSpan == null) {
                    colorFollowsSystemSpan = CanvasUtils.lookupMethod(symbolDrawable, "setSymbolColorIsFollowSystemColorMode", new Class[]{boolean.class});
                    colorFollowsSystemSpan.setAccessible(true);
                }
                colorFollowsSystemSpan.invoke(symbolDrawable, colorFollowsSystem);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 设置动画结束时的图层颜色
     */
    public boolean setAnimEndColor(Object symbolDrawable, int index, int color) {
        // Layer index and color are passed through unchanged; setSymbolParams limits the index to
        // 0 to 2.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animEndColorDrawable == null) {
                    animEndColorDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimEndColor", new Class[]{int.class, int.class});
                    animEndColorDrawable.setAccessible(true);
                }
                animEndColorDrawable.invoke(symbolDrawable, index, color);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animEndColorSpan == null) {
                    animEndColorSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimEndColor", new Class[]{int.class, int.class});
                    animEndColorSpan.setAccessible(true);
                }
                animEndColorSpan.invoke(symbolDrawable, index, color);
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Name-based end color. setSymbolParams applies it after the value-based one, so for the same
     * layer this call comes last.
     */
    public boolean setAnimEndColorByName(Object symbolDrawable, int index, String name) {
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animEndColorByNameDrawable == null) {
                    animEndColorByNameDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimEndColorByName", new Class[]{int.class, String.class});
                    animEndColorByNameDrawable.setAccessible(true);
                }
                animEndColorByNameDrawable.invoke(symbolDrawable, index, name);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animEndColorByNameSpan == null) {
                    animEndColorByNameSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimEndColorByName", new Class[]{int.class, String.class});
                    animEndColorByNameSpan.setAccessible(true);
                }
                animEndColorByNameSpan.invoke(symbolDrawable, index, name);
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 设置渲染类型
     */
    public boolean setRenderType(Object symbolDrawable, int type) {
        // setSymbolParams calls this only for a nonzero type, and only when no token is set.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (renderTypeDrawable == null) {
                    renderTypeDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setRenderType", new Class[]{int.class});
                    renderTypeDrawable.setAccessible(true);
                }
                renderTypeDrawable.invoke(symbolDrawable, type);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (renderTypeSpan == null) {
                    renderTypeSpan = CanvasUtils.lookupMethod(symbolDrawable, "setRenderType", new Class[]{int.class});
                    renderTypeSpan.setAccessible(true);
                }
                renderTypeSpan.invoke(symbolDrawable, type);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;

    }

    /**
     * 设置动画类型
     */
    public boolean setAnimationType(Object symbolDrawable, int type) {
        // Animation type, direction, style, inactive-layer style, range and replace direction all
        // follow one pattern. setSymbolParams pushes each only when it is not -1, and each returns
        // true on success or for an object that matches neither class.
        if (symbolDrawable == null) return false;
        try {

            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationTypeDrawable == null) {
                    animationTypeDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationType", new Class[]{int.class});
                    animationTypeDrawable.setAccessible(true);
                }
                animationTypeDrawable.invoke(symbolDrawable, type);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationTypeSpan == null) {
                    animationTypeSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationType", new Class[]{int.class});
                    animationTypeSpan.setAccessible(true);
                }
                animationTypeSpan.invoke(symbolDrawable, type);
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 设置动画播放方向
     */
    public boolean setAnimationDirection(Object symbolDrawable, int type) {
        // Reached from setSymbolParams after style and type have been pushed.
        if (symbolDrawable == null) return false;
        try {

            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationDirectionDrawable == null) {
                    animationDirectionDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationDirection", new Class[]{int.class});
                    animationDirectionDrawable.setAccessible(true);
                }
                animationDirectionDrawable.invoke(symbolDrawable, type);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationDirectionSpan == null) {
                    animationDirectionSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationDirection", new Class[]{int.class});
                    animationDirectionSpan.setAccessible(true);
                }
                animationDirectionSpan.invoke(symbolDrawable, type);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * 设置动画风格
     */
    public boolean setAnimationStyle(Object symbolDrawable, int type) {
        if (symbolDrawable == null) return false;
        try {

            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationStyleDrawable == null) {
                    animationStyleDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationStyle", new Class[]{int.class});
                    animationStyleDrawable.setAccessible(true);
                }
                animationStyleDrawable.invoke(symbolDrawable, type);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationStyleSpan == null) {
                    animationStyleSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationStyle", new Class[]{int.class});
                    animationStyleSpan.setAccessible(true);
                }
                animationStyleSpan.invoke(symbolDrawable, type);
            }
            return true;
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 设置动画图层样式
     */
    public boolean setInactiveLayersStyle(Object symbolDrawable, int type) {
        if (symbolDrawable == null) return false;
        try {

            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (inactiveLayersStyleDrawable == null) {
                    // The engine method is named setAnimationInactiveLayersStyle, which differs
                    // from this helper's name.
                    inactiveLayersStyleDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    inactiveLayersStyleDrawable.setAccessible(true);
                }
                inactiveLayersStyleDrawable.invoke(symbolDrawable, type);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (inactiveLayersStyleSpan == null) {
                    inactiveLayersStyleSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationInactiveLayersStyle", new Class[]{int.class});
                    inactiveLayersStyleSpan.setAccessible(true);
                }
                inactiveLayersStyleSpan.invoke(symbolDrawable, type);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * 设置动画范围
     */
    public boolean setAnimationRange(Object symbolDrawable, int type) {
        // Applied after auto mirroring in setSymbolParams.
        if (symbolDrawable == null) return false;
        try {

            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationRangeDrawable == null) {
                    animationRangeDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationRange", new Class[]{int.class});
                    animationRangeDrawable.setAccessible(true);
                }
                animationRangeDrawable.invoke(symbolDrawable, type);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationRangeSpan == null) {
                    animationRangeSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationRange", new Class[]{int.class});
                    animationRangeSpan.setAccessible(true);
                }
                animationRangeSpan.invoke(symbolDrawable, type);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * 设置动画替换方向
     */
    public boolean setAnimationReplaceDirection(Object symbolDrawable, int type) {
        // Carries Params.replaceDirection to the engine's setAnimationReplaceDirection.
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (animationReplaceDirectionDrawable == null) {
                    animationReplaceDirectionDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReplaceDirection", new Class[]{int.class});
                    animationReplaceDirectionDrawable.setAccessible(true);
                }
                animationReplaceDirectionDrawable.invoke(symbolDrawable, type);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (animationReplaceDirectionSpan == null) {
                    animationReplaceDirectionSpan = CanvasUtils.lookupMethod(symbolDrawable, "setAnimationReplaceDirection", new Class[]{int.class});
                    animationReplaceDirectionSpan.setAccessible(true);
                }
                animationReplaceDirectionSpan.invoke(symbolDrawable, type);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * Radius and color are sent together. setSymbolParams calls this only when the color is
     * nonzero.
     */
    public boolean setLightEffectParams(Object symbolDrawable, float blurRadius, int color) {
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (lightEffectDrawable == null) {
                    lightEffectDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setLightEffectParams", new Class[]{float.class, int.class});
                    lightEffectDrawable.setAccessible(true);
                }
                lightEffectDrawable.invoke(symbolDrawable, blurRadius, color);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (lightEffectSpan == null) {
                    lightEffectSpan = CanvasUtils.lookupMethod(symbolDrawable, "setLightEffectParams", new Class[]{float.class, int.class});
                    lightEffectSpan.setAccessible(true);
                }
                lightEffectSpan.invoke(symbolDrawable, blurRadius, color);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }

    /**
     * createFontSymbolDrawable calls this when fastDraw is requested, and setShadowParams calls it
     * with true whenever a shadow offset is set.
     */
    public boolean setFastDraw(Object symbolDrawable, boolean fast) {
        if (symbolDrawable == null) return false;
        try {
            if (symbolDrawable.getClass().getName().contains("FontSymbolDrawable")) {
                if (fastDrawDrawable == null) {
                    fastDrawDrawable = CanvasUtils.lookupMethod(symbolDrawable, "setFastDraw", new Class[]{boolean.class});
                    fastDrawDrawable.setAccessible(true);
                }
                fastDrawDrawable.invoke(symbolDrawable, fast);
            } else if (symbolDrawable.getClass().getName().contains("FontSymbolSpan")) {
                if (fastDrawSpan == null) {
                    fastDrawSpan = CanvasUtils.lookupMethod(symbolDrawable, "setFastDraw", new Class[]{boolean.class});
                    fastDrawSpan.setAccessible(true);
                }
                fastDrawSpan.invoke(symbolDrawable, fast);
            }
            return true;
        } catch (Exception exception) {

        }
        return false;
    }
}
