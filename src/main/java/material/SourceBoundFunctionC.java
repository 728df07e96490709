package material;

import java.util.function.Function;

public final class SourceBoundFunctionC implements Function {
    public final MaterialEffectManager source;

    public SourceBoundFunctionC(MaterialEffectManager materialEffectManager) {
        this.source = materialEffectManager;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument only goes to a_2.a; the result comes solely from the bound source.
        android.support.v4.media.a_2.a(obj);
        return MaterialEffectManager.getAlphaEnd(this.source, null);
    }
}
