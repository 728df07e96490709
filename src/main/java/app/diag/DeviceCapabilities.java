/*
 * Probes device rendering capabilities through reflection on platform feature and build classes,
 * and falls back to defaults and logs when reflection fails. getInstance builds one shared
 * instance with double-checked locking. Its constructor reads feature attributes into the system
 * effect type, space level and version, border light version and a derived space gear. The
 * reflected Method handles are resolved once and kept in static volatile fields. The overseas flag
 * and ROM version are computed on first use and cached for later calls.
 */
package app.diag;

import android.os.SystemProperties;

import java.lang.reflect.Method;

public class DeviceCapabilities {
    /**
     * -1 means the feature is absent or its attribute is unreadable; only 0 counts as disabled.
     */
    public int borderLightVersion = -1;
    /**
     * getBlurRadius uses this only when it is positive, so the default -1 selects the
     * overseas-based radius.
     */
    public float overrideRadius = -1.0f;
    public String tag = null;
    public int spaceLevel = -1;
    public int spaceVersion = -1;
    /**
     * Stays -1 in two cases: the space version is 3 with a level other than -1 or 0, or the
     * selsaro or realtimeblur feature is supported while the version is not 3.
     */
    public float spaceGear = -1;
    public static String deviceType = "phone";
    public static volatile boolean featureReflectionInited = false;
    public static volatile Method featureSupportMethod = null;
    public static volatile Method featureAttributeMethod = null;
    public static volatile boolean buildReflectionInited = false;
    public static volatile Method romVersionMethod = null;
    public static volatile Method isOverSeasMethod = null;
    /**
     * NaN marks the value as not yet computed, because 0 is the value stored after a failure.
     */
    public static volatile float romVersionCache = Float.NaN;
    /**
     * A null value means the flag has not been queried yet, and any non-null value ends the
     * lookups.
     */
    public static volatile Boolean overSeasCache = null;
    /**
     * Static although the constructor assigns it, so every instance and the instance predicates
     * share one value.
     */
    public static int systemEffectType = 0;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object.
     */
    public static volatile DeviceCapabilities instance;

    public int getBorderLightVersion() {
        return borderLightVersion;
    }

    public float getSpaceGear() {
        return spaceGear;
    }

    public int getSpaceLevel() {
        return spaceLevel;
    }

    public int getSpaceVersion() {
        return spaceVersion;
    }


    public DeviceCapabilities() {
        try {
            if (isFeatureSupported("vivo.software.systemeffect")) {
                // A non-numeric attribute makes parseInt throw, and the catch below then leaves
                // the type unchanged.
                systemEffectType = Integer.parseInt(getFeatureAttribute("vivo.software.systemeffect", "system_effect_type", "0"));
                RenderLog.info("DeviceUtils", "system effect type = " + systemEffectType);
            } else {
                RenderLog.info("DeviceUtils", "system effect type not support");
            }
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "system effect type error = " + e.getMessage());
        }

        try {
            // invokeStaticMethod resolves get(String, String) from the runtime types of the two
            // String arguments.
            deviceType = (String) ReflectionHelper.invokeStaticMethod("android.os.SystemProperties", "get", "ro.vivo.device.type", "phone");
            RenderLog.info("DeviceUtils", "deviceType = " + deviceType);
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "deviceType e : " + e.getMessage());
        }

        try {
            if (isFeatureSupported("vivo.software.selsaro")) {
                spaceLevel = Integer.parseInt(getFeatureAttribute("vivo.software.selsaro", "level", "-1"));
            }
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "system space type error = " + e.getMessage());
        }

        try {
            if (isFeatureSupported("vivo.software.selsaro")) {
                spaceVersion = Integer.parseInt(getFeatureAttribute("vivo.software.selsaro", "version", "-1"));
            }
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "system space version error = " + e.getMessage());
        }

        try {
            // Examples: version 3 with level -1 gives 1.0 and with level 0 gives 1.5. With any
            // other version and neither selsaro nor realtimeblur supported, nativeblur support
            // gives 2.0 and its absence gives 3.0.
            if (spaceVersion == 3) {
                if (spaceLevel == -1) {
                    spaceGear = 1.0f;
                } else if (spaceLevel == 0) {
                    spaceGear = 1.5f;
                }
            } else if (!isFeatureSupported("vivo.software.selsaro") && !isFeatureSupported("vivo.software.realtimeblur")) { // 两个feature都不支持
                if (isFeatureSupported("vivo.software.nativeblur")) {
                    spaceGear = 2.0f;
                } else {
                    spaceGear = 3.0f;
                }
            }
        } catch (Throwable e) {
            RenderLog.error("DeviceUtils", "system space gear error = " + e.getMessage());
        }

        try {
            if (isFeatureSupported("vivo.software.selsaro.borderlight")) {
                borderLightVersion = Integer.parseInt(getFeatureAttribute("vivo.software.selsaro.borderlight", "version", "-1"));
            }
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "system space close border light feature error = " + e.getMessage());
        }
    }

    public float getBlurRadius() {
        if (overrideRadius > 0) {
            return overrideRadius;
        }
        // The override comes first, then 7 on overseas builds and 16 otherwise.
        return isOverSeas() ? 7f : 16f;
    }

    public static float getRomVersion() {
        // Read without a lock, so two racing threads may both invoke the method, but they store
        // the same value.
        if (!Float.isNaN(romVersionCache)) {
            return romVersionCache;
        }
        initBuildReflection();
        if (romVersionMethod == null) {
            romVersionCache = 0f;
            return romVersionCache;
        }
        try {
            Object result = romVersionMethod.invoke(null);
            // A result that is not a Float, including null, is cached as 0, so the method is
            // invoked at most once after a value is stored.
            float version = (result instanceof Float) ? (float) result : 0f;
            romVersionCache = version;
            return romVersionCache;
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "ftBuildGetRomVersion error: " + e.getMessage());
            romVersionCache = 0f;
            return romVersionCache;
        }
    }

    public static void initBuildReflection() {
        if (buildReflectionInited) {
            return;
        }
        // The recheck under the lock stops two threads from both reflecting. The flag is set even
        // after a failure, so the lookup runs once and callers see null methods and use their
        // fallbacks.
        synchronized (DeviceCapabilities.class) {
            if (buildReflectionInited) {
                return;
            }
            try {
                Class<?> clazz = Class.forName("android.os.FtBuild");
                isOverSeasMethod = clazz.getMethod("isOverSeas");
                romVersionMethod = clazz.getMethod("getRomVersion");
            } catch (Exception e) {
                RenderLog.error("DeviceUtils", "FtBuild reflect init failed: " + e.getMessage());
            }
            buildReflectionInited = true;
        }
    }

    public static boolean isOverSeas() {
        if (overSeasCache != null) {
            return overSeasCache;
        }
        initBuildReflection();
        if (isOverSeasMethod == null) {
            overSeasCache = Boolean.FALSE;
            return overSeasCache;
        }
        try {
            Object result = isOverSeasMethod.invoke(null);
            // A null or non-Boolean result counts as not overseas and is cached like a real
            // answer.
            boolean overseas = (result instanceof Boolean) && (Boolean) result;
            overSeasCache = overseas;
            return overSeasCache;
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "ftBuildIsOverSeas error: " + e.getMessage());
            overSeasCache = Boolean.FALSE;
            return overSeasCache;
        }
    }

    public static void initFeatureReflection() {
        if (featureReflectionInited) {
            return;
        }
        synchronized (DeviceCapabilities.class) {
            if (featureReflectionInited) {
                return;
            }
            try {
                Class<?> clazz = Class.forName("android.util.FtFeature");
                featureSupportMethod = clazz.getMethod("isFeatureSupport", String.class);
                featureAttributeMethod = clazz.getMethod("getFeatureAttribute", String.class, String.class, String.class);
            } catch (Exception e) {
                RenderLog.error("DeviceUtils", "FtFeature reflect init failed: " + e.getMessage());
            }
            featureReflectionInited = true;
        }
    }

    public static boolean isFeatureSupported(String feature) {
        // Unlike the build queries this result is not cached, so each call makes a reflective
        // invocation.
        initFeatureReflection();
        if (featureSupportMethod == null) {
            return false;
        }
        try {
            Object result = featureSupportMethod.invoke(null, feature);
            return (result instanceof Boolean) && (Boolean) result;
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "ftIsFeatureSupport error: " + e.getMessage());
            return false;
        }
    }

    public static String getFeatureAttribute(String feature, String attribute, String defaultValue) {
        initFeatureReflection();
        if (featureAttributeMethod == null) {
            return defaultValue;
        }
        try {
            Object result = featureAttributeMethod.invoke(null, feature, attribute, defaultValue);
            // defaultValue goes to the platform call and is also returned when the result is not a
            // String.
            return (result instanceof String) ? (String) result : defaultValue;
        } catch (Exception e) {
            RenderLog.error("DeviceUtils", "ftGetFeatureAttribute error: " + e.getMessage());
            return defaultValue;
        }
    }

    public boolean isBorderLightDisabled() {
        return borderLightVersion == 0;
    }

    public boolean isSystemEffectNone() {
        return systemEffectType == 0;
    }

    public boolean isSystemEffectType2() {
        return systemEffectType == 2;
    }

    public boolean isSystemEffectSupported() {
        // True when the ROM version is at least the getBlurRadius value or the version switch
        // property is set, and the master switch property is not false. Example: ROM 13.0 on a
        // non-overseas build with no override gives 13 < 16, so the version switch property is
        // needed.
        return (DeviceCapabilities.getRomVersion() >= getBlurRadius() || SystemProperties.getBoolean("persist.debug.systemeffect.support.version.switch", false)) &&
                SystemProperties.getBoolean("persist.debug.systemeffect.switch", true);
    }

    public static DeviceCapabilities getInstance() {
        // The double-checked lock builds only one instance, so the constructor's reflective probes
        // run once per process unless it is called directly.
        if (instance == null) {
            synchronized (DeviceCapabilities.class) {
                if (instance == null) {
                    instance = new DeviceCapabilities();
                }
            }
        }
        return instance;
    }
}
