/*
 * Lazily created shared holder for an enabled flag, initially false, and a position, initially -1;
 * it offers only setters, and creation uses double-checked locking on a volatile field.
 */
package app.util3;

public class ViewState {
    private boolean enabled = false;
    private int position = -1;

    // 单例模式
    private static volatile ViewState instance;

    public static ViewState getInstance() {
        if (instance == null) {
            synchronized (ViewState.class) {
                if (instance == null) {
                    instance = new ViewState();
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {

        this.position = position;
    }
}
