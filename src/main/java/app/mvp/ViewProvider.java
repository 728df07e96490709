/*
 * Supplies a HoverState view and accepts a ViewAttacher to act as its observer.
 */
package app.mvp;

import hover.HoverState;

public interface ViewProvider {
    HoverState getView();
    void setObserver(ViewAttacher attacher);
}
