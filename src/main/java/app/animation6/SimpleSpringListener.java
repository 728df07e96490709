package app.animation6;

/**
 * 适配器
 */
public abstract class SimpleSpringListener implements SpringListener {
    @Override
    public void onSpringUpdate(BlurRequest blurRequest) {/* do nothing */}

    @Override
    public void onSpringChanged(BlurRequest blurRequest) {/* do nothing */}

    @Override
    public void onSpringStart(BlurRequest blurRequest) {/* do nothing */}

    @Override
    public void onSpringStop(BlurRequest blurRequest) {/* do nothing */}
}
