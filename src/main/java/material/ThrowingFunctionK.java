package material;

import java.util.function.Function;

public final class ThrowingFunctionK implements Function {
    @Override
    public final Object apply(Object obj) {
        android.support.v4.media.a_2.a(obj);
        // throw null raises NullPointerException, so apply never returns normally.
        throw null;
    }
}
