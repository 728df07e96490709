/*
 * Observer contract that is told when a HoverState view is attached or detached.
 */
package app.mvp;

import hover.HoverState;

public interface ViewAttacher {
    void attachView(HoverState hoverState);
    void detachView(HoverState hoverState);
}
