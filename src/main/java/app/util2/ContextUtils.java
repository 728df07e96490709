/*
 * Finds an application Context for any Context by asking it directly, then peeling up to three
 * ContextWrapper layers and asking each base, and otherwise returning the original. The result is
 * wrapped in a ContextRef whose flag tells callers which case they got, and each miss is logged
 * through RenderLog.
 */
package app.util2;

import android.content.Context;
import android.content.ContextWrapper;

import app.diag.RenderLog;

/**
 * 提供统一的 Context 获取工具类
 */
public abstract class ContextUtils {

    /**
     * 从任意 Context 获取安全的 ApplicationContext。
     * 如果拿不到 ApplicationContext，则 fallback 到原始 context。
     *
     * @param context 任意 Context，可能为 null
     * @return ContextRef 对象；context 为 null 时返回 null
     */
    public static ContextRef resolveApplicationContext(Context context) {
        // Null input yields null rather than a ContextRef, so callers must check.
        if (context == null) {
            return null;
        }

        Context appCtx = context.getApplicationContext();

        if (appCtx == null) {
            RenderLog.warn("contextUtils",
                    "getApplicationContext=null on " + context.getClass().getName() + ", unwrapping baseContext...");

            Context cur = context;
            // 最多向内剥三次 baseContext
            for (int i = 0; i < 3; i++) {
                // Only a ContextWrapper exposes a base, so unwrapping stops at any other layer.
                if (!(cur instanceof ContextWrapper)) {
                    RenderLog.warn("contextUtils", "layer " + i + ": not a ContextWrapper, stop unwrapping");
                    break;
                }
                Context base = ((ContextWrapper) cur).getBaseContext();
                if (base == null) {
                    RenderLog.warn("contextUtils", "layer " + i + ": baseContext=null, stop unwrapping");
                    break;
                }
                // The first base with a non-null application context wins; a hit at layer 1 means
                // two bases were checked.
                Context baseApp = base.getApplicationContext();
                if (baseApp != null) {
                    RenderLog.warn("contextUtils",
                            "layer " + i + ": resolved ApplicationContext from " + base.getClass().getName());
                    appCtx = baseApp;
                    break;
                } else {
                    RenderLog.warn("contextUtils",
                            "layer " + i + ": baseContext=" + base.getClass().getName() + " still returns null");
                }
                cur = base; // 继续往里剥
            }
            if (appCtx == null) {
                RenderLog.warn("contextUtils", "failed to resolve ApplicationContext after 3 layers");
            }
        }

        // fromApplication is true exactly when an application context was found, directly or
        // through a base.
        if (appCtx != null) {
            return new ContextRef(appCtx, true);
        } else {
            RenderLog.warn(
                    "contextUtils",
                    "resolveSafely: fallback to original context " +
                            context.getClass().getName() +
                            " (caller must use WeakReference)"
            );
            // The flag is false here because the caller's own context comes back, which the log
            // says to hold weakly.
            return new ContextRef(context, false);
        }
    }
}
