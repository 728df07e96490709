/*
 * Stand-in for the WebRTC library's org.webrtc.EglBase (native code that does not load here).
 * Only the members this tree calls. No EGL context is made: the context is a token that renderers are initialised with.
 */
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }

    /**
     * There is nothing to free here, whereas the library releases its EGL context and surface.
     */
    public void release() {
    }
}
