package material;

import java.util.function.Function;

public final class SourceBoundFunctionC implements Function {
    public final MaterialEffectManager source;

    public SourceBoundFunctionC(MaterialEffectManager materialEffectManager) {
        this.source = materialEffectManager;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is not used; the result comes solely from the bound source.
        return MaterialEffectManager.getAlphaEnd(this.source, null);
    }
}
