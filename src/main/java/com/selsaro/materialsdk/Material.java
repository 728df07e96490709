/*
 * Holds global material state: a current and a previous Scene2, each pairing a ui mode with a
 * glass setting, plus a map of MaterialBuilder hosts keyed by view hash code and a list of scene
 * listeners. init runs once on the main thread. It reads the night-mode and blur settings, seeds
 * both scenes, and registers three settings observers, plus an activity-resume callback when an
 * Application is found. Those triggers call the refresh methods. Each recomputes one setting and,
 * only when it differs, moves the old value into previousScene and dispatches to every host, then
 * every listener. Separately, the static glass lookups turn a style index into effect parameters
 * read from the platform blur API, caching geometries by resolved style.
 */
package com.selsaro.materialsdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.blur.BlurMaterial;

import androidx.annotation.Keep;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import glass.GlassException;
import glass.GlassFloats;
import glass.GlassGeometry;
import glass.MaterialLog;
import glass.ReflectUtils;
import glass.VivoBlurFeatures;

public class Material {

    /**
     * Scene read by hosts and listeners; it is null until init runs, which is how init detects a
     * repeated call and how getIntensity decides to report OFF.
     */
    public static Scene2 currentScene;

    /**
     * Holds the value a field had before its last change; a refresh copies in only the field that
     * changed, so its other field keeps whatever it last held.
     */
    public static Scene2 previousScene;

    public static Scene2.GlassSetting intensity = null;

    /**
     * A scene with neither ui mode nor glass setting set.
     */
    public static final Scene2 DEFAULT_SCENE = new Scene2();

    public static ComponentCallbacks componentCallbacks = null;

    /**
     * Maps a view's hashCode to its MaterialBuilder; filled by saveHost and emptied by unhostView
     * or when the view detaches from its window.
     */
    public static final Map hosts = new ConcurrentHashMap<>();

    /**
     * Scene listeners; add and remove insist on the main thread, and notifySceneListeners iterates
     * a copy so a listener may unregister itself during dispatch.
     */
    public static final List intensityListeners = new ArrayList<>();

    /**
     * When true, both the night-mode observer and the resume callback skip the night-mode refresh.
     */
    public static boolean listenNightModeItself = false;

    public static Method reflectedMethod = null;

    /**
     * Decides which settings key init and applyNightMode read for the night-mode state.
     */
    public static boolean isVosDevice() {
        boolean selsaRoSupported = VivoBlurFeatures.selsaRoSupported;
        return selsaRoSupported;
    }

    /**
     * Resolves the style first so cache hits share one entry per concrete style; for example, 401
     * in DARK with STRONG and a direct 411 both use key 411. On a miss it builds a GlassGeometry
     * from the platform bundle. Any Throwable, including an absent API, is logged and yields null
     * without caching, so the next call tries again.
     */
    @Keep
    public static final GlassGeometry getGlassGeometryByGlassInfo(Scene2.UiMode uiMode, Scene2.GlassSetting strength, int glassStyle) {
        int resolvedStyle = resolveGlassStyleIndex(uiMode, strength, glassStyle);
        SparseArray<GlassGeometry> sparseArray = glassGeometryCache;

        GlassGeometry glassGeometry = sparseArray.get(resolvedStyle);
        if (glassGeometry != null) {
            return glassGeometry;
        }

        try {
            glassGeometry = new GlassGeometry();
            // A key missing from the bundle reads as Bundle's default of 0 for both getFloat and
            // getInt.
            Bundle bundle = BlurMaterial.getGlassEffectParamsByStyle(resolvedStyle);

            glassGeometry.setBlurRadius(bundle.getFloat("blur_radius"));
            glassGeometry.setSaturation(bundle.getFloat("saturation"));
            glassGeometry.setFinalOpacity(bundle.getFloat("final_opacity"));
            glassGeometry.setFinalFusion(bundle.getInt("final_fusion"));

            glassGeometry.setMaskColor1(bundle.getInt("mask_color_1"));
            glassGeometry.setMaskOpacity1(bundle.getFloat("mask_opacity_1"));
            glassGeometry.setMaskFusion1(bundle.getInt("mask_fusion_1"));

            glassGeometry.setMaskColor2(bundle.getInt("mask_color_2"));
            glassGeometry.setMaskOpacity2(bundle.getFloat("mask_opacity_2"));
            glassGeometry.setMaskFusion2(bundle.getInt("mask_fusion_2"));

            glassGeometry.setMaskColor3(bundle.getInt("mask_color_3"));
            glassGeometry.setMaskOpacity3(bundle.getFloat("mask_opacity_3"));
            glassGeometry.setMaskFusion3(bundle.getInt("mask_fusion_3"));

            glassGeometry.setRefractionRange(bundle.getFloat("refraction_range"));
            glassGeometry.setRefractionIntensity(bundle.getFloat("refraction_intensity"));

            glassGeometry.setLightColor(bundle.getInt("light_color"));
            glassGeometry.setLight1Rotation(bundle.getFloat("light1_rotation"));
            glassGeometry.setLight1Intensity(bundle.getFloat("light1_intensity"));
            glassGeometry.setLight1LengthLeft(bundle.getFloat("light1_lengthL"));
            glassGeometry.setLight1LengthRight(bundle.getFloat("light1_lengthR"));
            glassGeometry.setLight1StrokeWidth(bundle.getFloat("light1_stroke_width"));
            glassGeometry.setLight1Opacity(bundle.getFloat("light1_saturation"));

            // Stored only after every field is set, so a failure part way through leaves no
            // half-filled entry in the cache.
            sparseArray.put(resolvedStyle, glassGeometry);
            return glassGeometry;

        } catch (Throwable exception) {
            MaterialLog.error("Material", "getGlassEffectParams style: " + resolvedStyle + "error :" + exception.getMessage());
            return null;
        }
    }

    /**
     * Accepts styles 1 through 7 only; anything else logs a warning and returns null. Results are
     * not cached, so each call queries the platform again, and any Throwable from it is logged and
     * yields null.
     */
    @Keep
    public static final GlassFloats getBlurDynamicColorParamsByStyle(int effectStyle) {
        if (effectStyle >= 1 && effectStyle <= 7) {
            try {
                GlassFloats glassFloats = new GlassFloats();
                Bundle bundle = BlurMaterial.getBlurDynamicColorParamsByStyle(effectStyle);

                float colorOpacity1 = bundle.getFloat("color_opacity_1");
                glassFloats.setFirst(colorOpacity1);

                float colorOpacity2 = bundle.getFloat("color_opacity_2");
                glassFloats.setSecond(colorOpacity2);

                float colorOpacity3 = bundle.getFloat("color_opacity_3");
                glassFloats.setThird(colorOpacity3);

                // The fourth slot carries the saturation gain percentage, and the fifth and sixth
                // carry the two L thresholds.
                float saturRatio = bundle.getFloat("sat_gain_percent");
                glassFloats.setFourth(saturRatio);

                float thresholdl1 = bundle.getFloat("thresholdL_1");
                glassFloats.setFifth(thresholdl1);

                float thresholdl2 = bundle.getFloat("thresholdL_2");
                glassFloats.setSixth(thresholdl2);

                return glassFloats;

            } catch (Throwable exception) {
                MaterialLog.error("Material", "getGlassEffectParams style: " + effectStyle + "error :" + exception.getMessage());
                return null;
            }
        }
        MaterialLog.warn("Material", "getBlurDynamicColorParamsByStyle: invalid style " + effectStyle);
        return null;
    }

    /**
     * Resolved style to geometry, with an initial capacity of 100; SparseArray has no locking of
     * its own.
     */
    public static final SparseArray<GlassGeometry> glassGeometryCache = new SparseArray<>(100);

    /**
     * Each observer built in init posts onChange through a main-looper Handler, so refreshes run
     * on the same thread as init.
     */
    public static ContentObserver nightModeObserver = null;

    public static ContentObserver realtimeBlurObserver = null;

    public static ContentObserver textureEffectsObserver = null;

    /**
     * Set only when init resolves an Application, after its lifecycle callbacks are registered.
     */
    public static Application application = null;

    /**
     * The Application when one was found, otherwise the context passed to init; the three
     * observers capture this value.
     */
    public static Context appContext = null;

    public static Context context = null;

    // Base styles 401-406 map to a concrete style by ui mode and strength; other values pass through.
    public static int resolveGlassStyleIndex(Scene2.UiMode uiMode, Scene2.GlassSetting strength, int styleIndex) {
        // Styles 409-434 are already concrete and return at once. Worked case: 402 in LIGHT with
        // MEDIUM is not STRONG, so it takes the light non-vivid branch and returns 415. Any mode
        // other than DARK, null included, counts as light, and any setting other than STRONG
        // counts as non-vivid.
        if(styleIndex >= 409 && styleIndex <= 434){
            return styleIndex;
        }
        boolean isDark = (uiMode == Scene2.UiMode.DARK);
        boolean isVivid = (strength == Scene2.GlassSetting.STRONG);
        switch (styleIndex) {

            // Each base style yields four outputs in the order light vivid, light other, dark
            // vivid, dark other; for 401 that is 409, 410, 411, 412.
            case 401:
                if (isDark) {
                    if (isVivid) {
                        return 411;
                    } else {
                        return 412;
                    }
                }
                if (isVivid) {
                    return 409;
                } else {
                    return 410;
                }

            // 402 and 403 interleave: 402 takes 413/415/417/419 and 403 takes 414/416/418/420.
            case 402:

                if (isDark) {
                    if (isVivid) {
                        return 417;
                    } else {
                        return 419;
                    }
                }
                if (isVivid) {
                    return 413;
                } else {
                    return 415;
                }

            case 403:

                if (isDark) {
                    if (isVivid) {
                        return 418;
                    } else {
                        return 420;
                    }
                }
                if (isVivid) {
                    return 414;
                } else {
                    return 416;
                }

            case 404:
                if (isDark) {
                    if (isVivid) {
                        return 423;
                    } else {
                        return 424;
                    }
                }
                if (isVivid) {
                    return 421;
                } else {
                    return 422;
                }
            case 405:
                if (isDark) {
                    if (isVivid) {
                        return 427;
                    } else {
                        return 428;
                    }
                }
                if (isVivid) {
                    return 425;
                } else {
                    return 426;
                }
            case 406:
                if (isDark) {
                    if (isVivid) {
                        return 431;
                    } else {
                        return 432;
                    }
                }
                if (isVivid) {
                    return 429;
                } else {
                    return 430;
                }
        }
        // Values outside 401-406 and 409-434, such as 407, are returned unchanged.
        return styleIndex;
    }

    /**
     * Returns the builder already hosted under this view's hash code, or a new one with no error
     * or scene listener.
     */
    public static MaterialBuilder bindView(View view) {
        return getOrCreateHost(view, null, null);
    }

    /**
     * Registered on the Application in init; re-reads all three settings on every activity resume.
     */
    public static Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * Logs and returns on a null context, throws GlassException off the main thread, and does
     * nothing once currentScene exists.
     */
    public static void init(Context context) {
        if (context == null) {
            MaterialLog.error("Material", "Material.init() context is null!");
            return;
        }

        Application app = null;

        // Uses the context itself if it is an Application, otherwise its application context; if
        // neither is one, app stays null and no lifecycle callbacks are registered.
        if (context instanceof Application) {
            app = (Application) context;
        } else if (context.getApplicationContext() instanceof Application) {
            app = (Application) context.getApplicationContext();
        }

        // The thread check comes before any state is written, so a call from the wrong thread
        // leaves everything untouched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new GlassException("Material.init() 必须在主线程调用，当前线程: " + Thread.currentThread().getName());
        }

        // currentScene doubles as the initialized flag, so a second call, even with a different
        // context, changes nothing.
        if (Material.currentScene != null) {
            MaterialLog.debug("Material", "Material.init() 已初始化，跳过重复调用");
            return;
        }

        Material.currentScene = new Scene2();
        Material.previousScene = new Scene2();

        ContentResolver contentResolver = context.getContentResolver();
        // A missing setting reads as 0, meaning LIGHT; only the value 1 means DARK.
        int nightMode = Settings.System.getInt(
                contentResolver,
                isVosDevice() ? "vos_nightmode_state" : "vivo_nightmode_used",
                0
        );
        Scene2.UiMode uiMode = (nightMode == 1) ? Scene2.UiMode.DARK : Scene2.UiMode.LIGHT;
        Material.currentScene.setUiMode(uiMode);
        // Both scenes start equal, so the first change reports a previous value matching the
        // starting state.
        Material.previousScene.setUiMode(uiMode);

        Scene2.GlassSetting strength = computeIntensity(context);
        Material.currentScene.setGlassSetting(strength);
        Material.previousScene.setGlassSetting(strength);
        Context appContext = (app != null) ? app : context;
        Material.appContext = appContext;

        // Rereads the setting and dispatches only if the mode actually changed, unless
        // listenNightModeItself is set.
        nightModeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            public void onChange(boolean selfChange) {
                if (Material.isListenNightModeItself()) {
                    MaterialLog.info("Material", "checkUiModeChanged: isListenNightModeItself !");
                } else {
                    refreshNightMode(appContext);
                }
            }
        };

        appContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(
                        isVosDevice() ? "vos_nightmode_state" : "vivo_nightmode_used"
                ),
                true,
                nightModeObserver
        );

        // Toggling realtime blur changes computeIntensity's result; for example, turning it off
        // forces OFF whatever the texture setting says.
        realtimeBlurObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                refreshRealtimeBlur(appContext);
            }
        };

        appContext.getContentResolver().registerContentObserver(
                Settings.System.getUriFor("realtime_blur_state"),
                true,
                realtimeBlurObserver
        );

        // The texture-effects setting lives in Settings.Secure, unlike the other two, and picks
        // between STRONG, MEDIUM and WEAK.
        textureEffectsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                refreshTextures(appContext);
            }
        };

        appContext.getContentResolver().registerContentObserver(
                Settings.Secure.getUriFor("vivo_textures_effects_state"),
                true,
                textureEffectsObserver
        );

        if (app != null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                // Each refresh dispatches only on a real change, so a resume with nothing new
                // notifies no one.
                @Override
                public void onActivityResumed(Activity activity) {
                    if (!Material.isListenNightModeItself()) {
                        refreshNightMode(context);
                    }
                    refreshRealtimeBlur(context);
                    refreshTextures(context);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            };

            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            Material.application = app;
        }

        MaterialLog.info("Material",
                "Material.init() mScene = " + Material.currentScene + " context = " + context + " application = " + app + "; commitId = b11776b15c8a6d0ae5133fb39060cd495f998503");
    }

    /**
     * Entry points used by the observers and the resume callback; each delegates to an apply
     * method.
     */
    public static void refreshNightMode(Context context) {
        applyNightMode(context);
    }

    /**
     * Both this and refreshTextures recompute the whole GlassSetting, because computeIntensity
     * reads both settings together.
     */
    public static void refreshRealtimeBlur(Context context) {
        reapplyIntensity(context);
    }

    public static void refreshTextures(Context context) {
        applyIntensity(context);
    }

    public static void applyNightMode(Context context) {
        // Does nothing without a context or before init has created the scenes.
        if (context == null || Material.currentScene == null || Material.previousScene == null) {
            return;
        }
        int nightMode = Settings.System.getInt(
                context.getContentResolver(),
                isVosDevice() ? "vos_nightmode_state" : "vivo_nightmode_used",
                0
        );
        Scene2.UiMode newMode = (nightMode == 1) ? Scene2.UiMode.DARK : Scene2.UiMode.LIGHT;
        // The old mode moves into previousScene before currentScene is overwritten, so receivers
        // see both values.
        if (Material.currentScene.getUiMode() != newMode) {
            Material.previousScene.setUiMode(Material.currentScene.getUiMode());
            Material.currentScene.setUiMode(newMode);
            dispatchSceneChanged(Material.currentScene, Material.previousScene);
        }
    }

    /**
     * Requires init to have run, since currentScene is read directly.
     */
    public static void reapplyIntensity(Context context) {
        Scene2.GlassSetting newOption = computeIntensity(context);
        if (Material.currentScene.getGlassSetting() != newOption) {
            Material.previousScene.setGlassSetting(Material.currentScene.getGlassSetting());
            Material.currentScene.setGlassSetting(newOption);
            dispatchSceneChanged(Material.currentScene, Material.previousScene);
        }

    }

    public static void applyIntensity(Context context) {
        Scene2.GlassSetting newOption = computeIntensity(context);
        if (Material.currentScene.getGlassSetting() != newOption) {
            Material.previousScene.setGlassSetting(Material.currentScene.getGlassSetting());
            Material.currentScene.setGlassSetting(newOption);

            dispatchSceneChanged(Material.currentScene, Material.previousScene);
        }
    }

    /**
     * Hosts are notified first, in map iteration order, then listeners; both receive the same two
     * Scene2 objects that later refreshes mutate in place.
     */
    public static void dispatchSceneChanged(Scene2 curScene, Scene2 preScene) {
        MaterialLog.info("dispatchSceneChanged","curScene : " + curScene + " prevScene : "+ preScene);
        for (Object obj : hosts.values()) {
            MaterialBuilder mb = (MaterialBuilder) obj;
            mb.handleSceneChange(curScene, preScene);
        }
        notifySceneListeners(curScene, preScene);
    }

    /**
     * Worked case: blur supported, realtime blur set to 1, glass supported, and the texture
     * setting missing so it defaults to 1, giving MEDIUM. A texture value of 0 gives STRONG and
     * any other value gives WEAK. If blur is unsupported or realtime blur is not 1, the result is
     * OFF; without glass support it is WEAK.
     */
    public static Scene2.GlassSetting computeIntensity(Context context) {
        boolean isSupportBlur = (VivoBlurFeatures.isBlurSupported() || VivoBlurFeatures.isNativeBlurSupported());
        boolean isRealTimeBlur = Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) == 1;
        if (!isSupportBlur || !isRealTimeBlur) {
            return Scene2.GlassSetting.OFF;
        }
        if (!isGlassSupported()) {
            return Scene2.GlassSetting.WEAK;
        }
        int textureEffect = Settings.Secure.getInt(context.getContentResolver(), "vivo_textures_effects_state", 1);
        switch (textureEffect) {
            case 0:
                return Scene2.GlassSetting.STRONG;
            case 1:
                return Scene2.GlassSetting.MEDIUM;
            default:
                return Scene2.GlassSetting.WEAK;
        }
    }

    /**
     * Reflectively clears the view's native material, logging any failure, then unhosts the view
     * even if the clear failed; null views are ignored.
     */
    public static void clearMaterialAndUnhost(View view) {
        if (view != null) {
            try {
                ReflectUtils.invokeMethod(view, "clearMaterial");
            } catch (Exception e) {
                MaterialLog.errorThrowable("clearMaterial", "调用失败", e);
            }
            unhostView(view);
        }
    }

    /**
     * Same reflective clear as clearMaterialAndUnhost, but the host entry is kept.
     */
    public static void clearNativeMaterial(View view) {
        if (view != null) {
            try {
                ReflectUtils.invokeMethod(view, "clearMaterial");
            } catch (Exception e) {
                MaterialLog.errorThrowable("clearMaterial", "调用失败", e);
            }
        }
    }

    /**
     * The detach listener is added only when the hash code is not yet a key, so rebinding a hosted
     * view replaces the builder without adding a second listener. On detach the entry is removed
     * and the listener removes itself, so a view attached again later is not hosted until saveHost
     * runs again.
     */
    public static void saveHost(View view, MaterialBuilder builder) {
        if (view == null) {
            MaterialLog.warn("saveBuilder", "view is null");
            return;
        }

        if (!hosts.containsKey(view.hashCode())) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View view) {

                }

                public void onViewDetachedFromWindow(View view) {
                    MaterialLog.debug("onViewDetachedFromWindow", "view=" + MaterialLog.describeView(view));
                    getHosts().remove(view.hashCode());
                    view.removeOnAttachStateChangeListener(this);
                }
            });
        }

        hosts.put(view.hashCode(), builder);

    }

    public static boolean isGlassSupported() {
        boolean supported = VivoBlurFeatures.isGlassEffectSupported();
        return supported;
    }

    /**
     * Iterates a snapshot, so listeners added or removed inside a callback take effect from the
     * next dispatch.
     */
    public static void notifySceneListeners(Scene2 currentScene, Scene2 previousScene) {
        List<Material.SceneListener> snapshot = new ArrayList<>(intensityListeners);
        Iterator iterator = snapshot.iterator();

        while (iterator.hasNext()) {
            Material.SceneListener listener = (Material.SceneListener) iterator.next();
            listener.onSceneChanged(currentScene, previousScene);
        }

    }

    /**
     * Reports OFF before init.
     */
    public static Scene2.GlassSetting getIntensity() {
        return currentScene == null ? Scene2.GlassSetting.OFF : currentScene.getGlassSetting();
    }

    public static Scene2 getCurrentScene() {
        return currentScene;
    }

    /**
     * Main thread only; a listener already present by equals is not added twice.
     */
    public static void addIntensityListener(Material.SceneListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new GlassException("addOnIntensityChangedListener() 必须在主线程调用");
        } else {
            if (!intensityListeners.contains(listener)) {
                intensityListeners.add(listener);
                MaterialLog.debug("Material", "addOnIntensityChangedListener: 已注册，当前数量=" + intensityListeners.size());
            }

        }
    }

    /**
     * Main thread only; resets the builder before dropping its entry, and view must be non-null
     * since its hash code is read.
     */
    public static void unhostView(View view) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new GlassException("unhost() 必须在主线程调用");
        } else {
            MaterialBuilder builder = (MaterialBuilder) hosts.get(view.hashCode());
            if (builder != null) {
                builder.reset();
            }

            hosts.remove(view.hashCode());
            MaterialLog.debug("unhost", "已解绑 View: " + MaterialLog.describeView(view) + "，剩余注册数量: " + hosts.size());
        }
    }

    public static Map getHosts() {
        return hosts;
    }

    public static boolean isListenNightModeItself() {
        return listenNightModeItself;
    }

    public interface SceneListener {
        void onSceneChanged(Scene2 currentScene, Scene2 previousScene);
    }

    public interface ErrorListener {
        void onError(View view, String message, Throwable throwable);
    }

    /**
     * Looks up by hash code; a new builder is not put into hosts by this method, and when one
     * already exists the passed listeners are not applied to it.
     */
    public static MaterialBuilder getOrCreateHost(View view, ErrorListener bindErrorListener, SceneListener bindSceneListener) {
        MaterialBuilder builder;
        if (hosts.get(view.hashCode()) == null) {
            builder = new MaterialBuilder(view, bindErrorListener, bindSceneListener);
        } else {
            builder = (MaterialBuilder) hosts.get(view.hashCode());
        }

        return builder;
    }

    public static MaterialBuilder bindViewWithErrorListener(View view, Material.ErrorListener errorListener) {
        return getOrCreateHost(view, errorListener, null);
    }

    /**
     * Main thread only; removing a listener that was never added just logs the unchanged count.
     */
    public static void removeIntensityListener(Material.SceneListener listener) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new GlassException("removeOnIntensityChangedListener() 必须在主线程调用");
        } else {
            intensityListeners.remove(listener);
            MaterialLog.debug("Material", "removeOnIntensityChangedListener: 已注销，当前数量=" + intensityListeners.size());
        }
    }
}
