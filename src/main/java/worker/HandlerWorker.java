/*
 * Holds a handler thread, its handler, a callback, an integer state and a mode. It contains no
 * logic of its own.
 */
package worker;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.atomic.AtomicInteger;

public class HandlerWorker {
    /**
     * Only state is atomic; mode and the references are plain fields with no synchronization.
     */
    public final AtomicInteger state = new AtomicInteger(0);
    public int mode;
    public Handler.Callback callback;
    public HandlerThread thread;
    public Handler handler;

    public Handler.Callback getCallback() {
        return this.callback;
    }

    public void setState(int state) {
        this.state.set(state);
    }

    public void setCallback(Handler.Callback callback) {
        this.callback = callback;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setThread(HandlerThread handlerThread) {
        this.thread = handlerThread;
    }

    public int getState() {
        return this.state.get();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public HandlerThread getThread() {
        return this.thread;
    }

    public int getMode() {
        return this.mode;
    }

    {
        // An instance initializer runs before the implicit constructor's body, so a new worker
        // starts with mode 1 and state 0.
        mode = 1;
    }

}
