package core.dispatch;

import android.os.Handler;
import android.os.Looper;

import colorTertiary.Dispatcher;

import colorQuaternary.Engine;

import lightStrokeWidth.Reporter;

/**
 * An immutable holder passing an engine, dispatcher and reporter together. Fields may be null,
 * since the constructor does not check them.
 */
public final class EngineBundle {
   
    public final Engine engine;
   
    public final Dispatcher dispatcher;
    
    public final Reporter reporter;

    public EngineBundle(Engine engine, Dispatcher dispatcher, Reporter reporter) {
        this.engine = engine;
        this.dispatcher = dispatcher;
        this.reporter = reporter;
    }

    // 主线程Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
