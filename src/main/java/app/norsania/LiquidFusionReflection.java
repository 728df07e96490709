/*
 * Calls a set of liquid-fusion setters on android.view.View through reflection, so callers work
 * whether or not the running View class declares them. Each public wrapper gets its Method from a
 * lazily filled cache, invokes it on the given view, and returns the Boolean result. It returns
 * false when the method is missing or the call throws. Each getter resolves its Method once, using
 * double-checked locking on the class object, into a volatile static field shared by all threads;
 * a failed lookup leaves the field null so the next call retries. No call order is required, since
 * any wrapper can run first.
 */
package app.norsania;

import android.view.View;

import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 反射实例
 */
public abstract class LiquidFusionReflection {
    /**
     * Each field caches one View Method and stays null until its getter's lookup succeeds;
     * volatile makes a value written inside the synchronized block visible to threads that read it
     * outside the lock.
     */
    public static volatile Method setLiquidFusionEnabledMethod;
    public static volatile Method setLiquidFusionParamsMethod;
    public static volatile Method setLiquidFusionCornerSmoothTransitionMethod;
    public static volatile Method setLiquidFusionAbsorbColorMethod;
    public static volatile Method setLiquidFusionShadowParamsMethod;
    /**
     * Holds the setLiquidFusionLightParams method despite its get prefix, and is filled only by
     * getLiquidFusionLightParamsMethod.
     */
    public static volatile Method getLiquidFusionLightParamsMethod;
    public static volatile Method setLiquidFusionAlphaMethod;
    public static volatile Method setLiquidFusionScaleXMethod;
    public static volatile Method setLiquidFusionScaleYMethod;

    /**
     * Returns false in three cases: the method cannot be resolved, invoke throws, or the result
     * cannot be unboxed to boolean (a null result makes the unboxing throw NullPointerException,
     * which the catch also maps to false).
     */
    public static boolean setCornerSmoothTransition(View view, float[] cornerSmoothTransition) {
        Method method = getCornerSmoothTransitionMethod();
        if (method == null) {
            return false;
        }
        try {
            // Wrapping in an Object[] passes the float[] as one argument; a null view makes invoke
            // throw NullPointerException, which ends in false like any other failure.
            return (Boolean) method.invoke(view, new Object[]{cornerSmoothTransition});
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionCornerSmoothTransitionMethod failed: ", e);
            return false;
        }
    }

    public static boolean setLightParams(View view, float[] ambientIntensity, float[] colorIntensity, float[] angle, float[] position) {
        Method method = getLiquidFusionLightParamsMethod();
        if (method == null) {
            return false;
        }
        try {
            // The four arrays go positionally onto four float[] parameters of the same type, so
            // swapping two of them still type-checks and invokes, only with the values in the
            // wrong slots.
            return (Boolean) method.invoke(view, new Object[]{ambientIntensity, colorIntensity, angle, position});
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionLightParams failed: ", e);
            return false;
        }
    }

    public static boolean setParams(View view, float cornerRadius, int shapeType, float[] edgeInfo) {
        Method method = getParamsMethod();
        if (method == null) {
            return false;
        }
        try {
            // The float and int are boxed here and unboxed again by reflection to fit the (float,
            // int, float[]) signature resolved in getParamsMethod.
            return (Boolean) method.invoke(view, cornerRadius, shapeType, edgeInfo);
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionParams failed: ", e);
            return false;
        }
    }

    public static boolean setAlpha(View view, float alpha) {
        Method method = getAlphaMethod();
        if (method == null) {
            return false;
        }
        try {
            return (Boolean) method.invoke(view, alpha);
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionAlpha failed: ", e);
            return false;
        }
    }

    public static boolean setAbsorbColor(View view, int color) {
        Method method = getAbsorbColorMethod();
        if (method == null) {
            return false;
        }
        try {
            return (Boolean) method.invoke(view, color);
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionAbsorbColor failed: ", e);
            return false;
        }
    }

    public static boolean setScaleX(View view, float[] scaleArray) {
        Method method = getScaleXMethod();
        if (method == null) {
            return false;
        }
        try {
            return (Boolean) method.invoke(view, new Object[]{scaleArray});
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionScaleX failed: ", e);
            return false;
        }
    }

    public static boolean setScaleY(View view, float[] scaleArray) {
        Method method = getScaleYMethod();
        if (method == null) {
            return false;
        }
        try {
            return (Boolean) method.invoke(view, new Object[]{scaleArray});
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionScaleY failed: ", e);
            return false;
        }
    }

    /**
     * Argument order must match the (int, boolean, boolean) lookup in getEnabledMethod; passing
     * dragEnabled and absorbEnabled swapped would still invoke without error.
     */
    public static boolean setEnabled(View view, int blurMode, boolean absorbEnabled, boolean dragEnabled) {
        Method method = getEnabledMethod();
        if (method == null) {
            return false;
        }
        try {
            return (Boolean) method.invoke(view, blurMode, absorbEnabled, dragEnabled);
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionEnabled failed: ", e);
            return false;
        }
    }

    public static boolean setShadowParams(View view, float[] cornerRadius, int[] shadowOffset, int[] absorbTintColor, float[] radiusParams) {
        Method method = getShadowParamsMethod();
        if (method == null) {
            return false;
        }
        try {
            // With four arguments, varargs packs each array into its own slot, so no explicit
            // Object[] is needed to match (float[], int[], int[], float[]).
            return (Boolean) method.invoke(view, cornerRadius, shadowOffset, absorbTintColor, radiusParams);
        } catch (Exception e) {
            LogUtils.logFailure("ReflectionInstance", "invoke setLiquidFusionShadowParams failed: ", e);
            return false;
        }
    }

    /**
     * Double-checked lazy lookup. Example: threads A and B both read null; A takes the lock,
     * resolves the method and stores it; B then takes the lock, sees a non-null field and skips
     * the lookup.
     */
    public static Method getEnabledMethod() {
        if (setLiquidFusionEnabledMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionEnabledMethod == null) {
                    try {
                        // getMethod searches the public methods of View and its superclasses for
                        // exactly these parameter types; on a View without the method,
                        // NoSuchMethodException is caught and logged, and the field stays null.
                        setLiquidFusionEnabledMethod = View.class.getMethod("setLiquidFusionEnabled", new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "getMethod setLiquidFusionEnabled failed: ", e);
                    }
                }
            }
        }
        // Reads the volatile field again, so the caller gets either the cached Method or null;
        // after a null result, the lookup runs and logs again on the next call.
        return setLiquidFusionEnabledMethod;
    }

    public static Method getShadowParamsMethod() {
        if (setLiquidFusionShadowParamsMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionShadowParamsMethod == null) {
                    try {
                        setLiquidFusionShadowParamsMethod = View.class.getMethod("setLiquidFusionShadowParams", new Class[]{float[].class, int[].class, int[].class, float[].class});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "Failed to get setLiquidFusionShadowParamsMethod: ", e);
                    }
                }
            }
        }
        return setLiquidFusionShadowParamsMethod;
    }

    public static Method getLiquidFusionLightParamsMethod() {
        if (getLiquidFusionLightParamsMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (getLiquidFusionLightParamsMethod == null) {
                    try {
                        // Resolves setLiquidFusionLightParams, a setter, even though the field and
                        // this getter are named with get.
                        getLiquidFusionLightParamsMethod = View.class.getMethod("setLiquidFusionLightParams", new Class[]{float[].class, float[].class, float[].class, float[].class});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "Failed to get getLiquidFusionLightParamsMethod: ", e);
                    }
                }
            }
        }
        return getLiquidFusionLightParamsMethod;
    }

    public static Method getScaleXMethod() {
        if (setLiquidFusionScaleXMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionScaleXMethod == null) {
                    try {
                        // The X and Y scale setters share the same single float[] signature, but
                        // each has its own cache field, so a missing Y method does not affect the
                        // X wrapper.
                        setLiquidFusionScaleXMethod = View.class.getMethod("setLiquidFusionScaleX", new Class[]{float[].class});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "Failed to get setLiquidFusionScaleXMethod: ", e);
                    }
                }
            }
        }
        return setLiquidFusionScaleXMethod;
    }

    public static Method getScaleYMethod() {
        if (setLiquidFusionScaleYMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionScaleYMethod == null) {
                    try {
                        setLiquidFusionScaleYMethod = View.class.getMethod("setLiquidFusionScaleY", new Class[]{float[].class});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "Failed to get setLiquidFusionScaleYMethod: ", e);
                    }
                }
            }
        }
        return setLiquidFusionScaleYMethod;
    }

    public static Method getAlphaMethod() {
        if (setLiquidFusionAlphaMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionAlphaMethod == null) {
                    try {
                        // Float.TYPE is the primitive float class, so only a
                        // setLiquidFusionAlpha(float) overload matches, not one taking Float.
                        setLiquidFusionAlphaMethod = View.class.getMethod("setLiquidFusionAlpha", new Class[]{Float.TYPE});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "Failed to get setLiquidFusionAlphaMethod: ", e);
                    }
                }
            }
        }
        return setLiquidFusionAlphaMethod;
    }

    public static Method getAbsorbColorMethod() {
        if (setLiquidFusionAbsorbColorMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionAbsorbColorMethod == null) {
                    try {
                        // Integer.TYPE selects the primitive int parameter; the boxed Integer
                        // passed by setAbsorbColor is unboxed to it on invoke.
                        setLiquidFusionAbsorbColorMethod = View.class.getMethod("setLiquidFusionAbsorbColor", new Class[]{Integer.TYPE});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "Failed to get setLiquidFusionAbsorbColorMethod: ", e);
                    }
                }
            }
        }
        return setLiquidFusionAbsorbColorMethod;
    }

    public static Method getParamsMethod() {
        if (setLiquidFusionParamsMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionParamsMethod == null) {
                    try {
                        setLiquidFusionParamsMethod = View.class.getMethod("setLiquidFusionParams", new Class[]{Float.TYPE, Integer.TYPE, float[].class});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "getMethod setLiquidFusionParams failed: ", e);
                    }
                }
            }
        }
        return setLiquidFusionParamsMethod;
    }

    public static Method getCornerSmoothTransitionMethod() {
        if (setLiquidFusionCornerSmoothTransitionMethod == null) {
            synchronized (LiquidFusionReflection.class) {
                if (setLiquidFusionCornerSmoothTransitionMethod == null) {
                    try {
                        setLiquidFusionCornerSmoothTransitionMethod = View.class.getMethod("setLiquidFusionCornerSmoothTransition", new Class[]{float[].class});
                    } catch (Exception e) {
                        LogUtils.logFailure("ReflectionInstance", "getMethod setLiquidFusionCornerSmoothTransition failed: ", e);
                    }
                }
            }
        }
        return setLiquidFusionCornerSmoothTransitionMethod;
    }
}
