package material;

import java.util.function.Function;

public final class FloatBoundFunction implements Function {
    public final float value;

    public FloatBoundFunction(float f) {
        this.value = f;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is not used; the result depends only on the bound float.
        return MaterialEffectManager.toFloatValue(this.value, null);
    }
}
