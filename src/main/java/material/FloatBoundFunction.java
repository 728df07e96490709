package material;

import java.util.function.Function;

public final class FloatBoundFunction implements Function {
    public final float value;

    public FloatBoundFunction(float f) {
        this.value = f;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument only goes to a_2.a; the result depends only on the bound float.
        android.support.v4.media.a_2.a(obj);
        return MaterialEffectManager.toFloatValue(this.value, null);
    }
}
