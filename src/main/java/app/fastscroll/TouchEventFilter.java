/*
 * Tests one event; RecyclerView touch interception returns its result to claim the gesture.
 */
package app.fastscroll;

public interface TouchEventFilter<T> {
    boolean test(T event);
}
