/*
 * Builds a kotlin Pair with the arguments in call order.
 */
package kotlin.core;

import kotlin.Pair;

public abstract class TuplesKt {
    public static final Pair to(Object $receiver, Object that) {
        return new Pair($receiver, that);
    }
}
