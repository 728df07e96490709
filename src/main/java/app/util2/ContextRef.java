/*
 * Pairs the Context picked by resolveApplicationContext with a flag saying whether it is an
 * application context or the caller's original.
 */
package app.util2;

import android.content.Context;

public final class ContextRef {

    /** 实际使用的Context（可能是ApplicationContext，也可能是fallback的原始Context） */
    public final Context context;

    /** 是否从 ApplicationContext 拿到的 */
    public final boolean fromApplication;

    public ContextRef(Context context, boolean fromApplication) {
        this.context = context;
        this.fromApplication = fromApplication;
    }
}
