/*
 * Holds a Glide Engine, a BitmapPool named dispatcher and a DecodeFormat named reporter, all set
 * once in the constructor, together with a Handler bound to the main looper for posting work to
 * the UI thread.
 */
package core.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.engine.Engine;

import com.bumptech.glide.load.DecodeFormat;

public final class EngineBundle {
   
    public final Engine engine;
   
    public final BitmapPool dispatcher;
    
    public final DecodeFormat reporter;

    public EngineBundle(Engine engine, BitmapPool dispatcher, DecodeFormat reporter) {
        this.engine = engine;
        this.dispatcher = dispatcher;
        this.reporter = reporter;
    }

    // 主线程Handler
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
