/*
 * Function whose apply ignores its argument and always throws NullPointerException.
 */
package material;

import java.util.function.Function;

public final class ThrowingFunctionQ implements Function {
    @Override
    public final Object apply(Object obj) {
        throw null;
    }
}
