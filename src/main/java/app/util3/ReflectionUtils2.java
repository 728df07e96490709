/*
 * Reaches hidden platform methods through reflection: MediaFile MIME and file-type lookups,
 * SystemProperties.get, MimeUtils extension guessing, MimeTypeMap and
 * ViewPager2.restorePendingState. Every public method except getAccessibleMethod catches
 * exceptions, logs them and returns a fallback (0, null, false or the caller's default), so a
 * missing or blocked method degrades instead of crashing. The MIME-string checks,
 * getMimeTypeForFile and restoreViewPagerState keep the Class and Method in static fields after
 * the first lookup. The file-type methods, getSystemProperty and guessMimeType look the method up
 * again on each call.
 */
package app.util3;

import android.webkit.MimeTypeMap;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Method;

public abstract class ReflectionUtils2 {
    /**
     * Shared by getMimeTypeForFile and the three MIME-string checks, so whichever runs first loads
     * the class for all of them.
     */
    public static Class mediaFileClass;
    public static Method getMimeTypeForFileMethod;
    public static Method isAudioMimeTypeMethod;
    public static Method isImageMimeTypeMethod;
    public static Method isVideoMimeTypeMethod;
    public static Method restorePendingStateMethod;
    public static Class viewPager2Class;

    /**
     * Returns 0 on any failure, which callers cannot tell apart from a real result of 0.
     */
    public static int getFileTypeForMimeType(String str) {
        try {
            return ((Integer) getAccessibleMethod(Class.forName("android.media.MediaFile"), "getFileTypeForMimeType", String.class).invoke(null, str)).intValue();
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "getFileTypeForMimeType exception, e = " + e);
            return 0;
        }
    }

    public static String getMimeTypeForFile(String str) {
        try {
            if (mediaFileClass == null) {
                mediaFileClass = Class.forName("android.media.MediaFile");
            }
            // The parameter array is built on each call but used only while the method is not yet
            // cached.
            Class<?>[] parameterTypes = {String.class};
            if (getMimeTypeForFileMethod == null) {
                getMimeTypeForFileMethod = getAccessibleMethod(mediaFileClass, "getMimeTypeForFile", parameterTypes);
            }
            // A static method, so invoke takes null as its receiver.
            return (String) getMimeTypeForFileMethod.invoke(null, str);
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "getMimeTypeForFile exception, e = " + e);
            return null;
        }
    }

    /**
     * getDeclaredMethod finds only methods declared on cls itself, not inherited ones;
     * setAccessible lets non-public methods be invoked. A lookup failure is thrown, and every
     * caller here wraps this in its own try.
     */
    public static Method getAccessibleMethod(Class<?> cls, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        Method declaredMethod = cls.getDeclaredMethod(name, parameterTypes);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    public static Object getStaticField(String className, String fieldName) {
        try {
            // getField sees public fields only, and the null receiver works only for a static
            // field.
            return Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("ReflectionUnit", "getField Error : className = " + className + "; resName = " + fieldName, e);
            return null;
        }
    }

    /**
     * On failure the caller's default comes back, the same value an unset property gives.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            return (String) getAccessibleMethod(Class.forName("android.os.SystemProperties"), "get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "getSystemProperties exception, e = " + e);
            return defaultValue;
        }
    }

    public static String guessMimeType(String str) {
        try {
            return (String) getAccessibleMethod(Class.forName("libcore.net.MimeUtils"), "guessMimeTypeFromExtension", String.class).invoke(null, str);
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "guessMimeTypeFromExtension exception, e = " + e);
            return null;
        }
    }

    public static String getMimeTypeFromExtension(String str) {
        try {
            return (String) Class.forName("android.webkit.MimeTypeMap").getMethod("getMimeTypeFromExtension", String.class).invoke(MimeTypeMap.getSingleton(), str);
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "getMimeTypeFromExtension exception, e = " + e);
            return null;
        }
    }

    public static boolean restoreViewPagerState(ViewPager2 viewPager2) {
        // A null pager returns false without touching the reflection caches.
        if (viewPager2 == null) {
            return false;
        }
        try {
            if (viewPager2Class == null) {
                viewPager2Class = ViewPager2.class;
            }
            if (restorePendingStateMethod == null) {
                restorePendingStateMethod = getAccessibleMethod(viewPager2Class, "restorePendingState", new Class[0]);
            }
            // A null argument array is accepted for a method with no parameters; true is returned
            // only when the call completes.
            restorePendingStateMethod.invoke(viewPager2, null);
            return true;
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable("ReflectionUnit", "invokeViewPager2RestorePendingStateMethod exception: ", e);
            return false;
        }
    }

    public static boolean isAudioFileType(int i) {
        try {
            // Integer.TYPE matches a primitive int parameter; the boxed Integer.class would not be
            // found.
            return ((Boolean) getAccessibleMethod(Class.forName("android.media.MediaFile"), "isAudioFileType", Integer.TYPE).invoke(null, Integer.valueOf(i))).booleanValue();
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "isAudioFileType exception, e = " + e);
            return false;
        }
    }

    public static boolean isAudioMimeType(String str) {
        try {
            if (mediaFileClass == null) {
                mediaFileClass = Class.forName("android.media.MediaFile");
            }
            Class<?>[] parameterTypes = {String.class};
            if (isAudioMimeTypeMethod == null) {
                isAudioMimeTypeMethod = getAccessibleMethod(mediaFileClass, "isAudioMimeType", parameterTypes);
            }
            // The Boolean result is unboxed, and a null result would be caught as an exception and
            // give false.
            return ((Boolean) isAudioMimeTypeMethod.invoke(null, str)).booleanValue();
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "isAudioMimeType exception, e = " + e);
            return false;
        }
    }

    public static boolean isImageFileType(int i) {
        try {
            return ((Boolean) getAccessibleMethod(Class.forName("android.media.MediaFile"), "isImageFileType", Integer.TYPE).invoke(null, Integer.valueOf(i))).booleanValue();
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "isImageFileType exception, e = " + e);
            return false;
        }
    }

    public static boolean isImageMimeType(String str) {
        try {
            if (mediaFileClass == null) {
                mediaFileClass = Class.forName("android.media.MediaFile");
            }
            Class<?>[] parameterTypes = {String.class};
            if (isImageMimeTypeMethod == null) {
                isImageMimeTypeMethod = getAccessibleMethod(mediaFileClass, "isImageMimeType", parameterTypes);
            }
            return ((Boolean) isImageMimeTypeMethod.invoke(null, str)).booleanValue();
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "isImageMimeType exception, e = " + e);
            return false;
        }
    }

    public static boolean isVideoFileType(int i) {
        try {
            return ((Boolean) getAccessibleMethod(Class.forName("android.media.MediaFile"), "isVideoFileType", Integer.TYPE).invoke(null, Integer.valueOf(i))).booleanValue();
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "isVideoFileType exception, e = " + e);
            return false;
        }
    }

    public static boolean isVideoMimeType(String str) {
        try {
            if (mediaFileClass == null) {
                mediaFileClass = Class.forName("android.media.MediaFile");
            }
            Class<?>[] parameterTypes = {String.class};
            if (isVideoMimeTypeMethod == null) {
                isVideoMimeTypeMethod = getAccessibleMethod(mediaFileClass, "isVideoMimeType", parameterTypes);
            }
            return ((Boolean) isVideoMimeTypeMethod.invoke(null, str)).booleanValue();
        } catch (Exception e) {
            LogUtil2.logError("ReflectionUnit", "isVideoMimeType exception, e = " + e);
            return false;
        }
    }
}
