/*
 * Wraps an int in a freshly allocated Integer on every call, never a cached instance.
 */
package coroutine.support;

public abstract class IntegerBoxer {

    public static final Integer box(int t) {
        return new Integer(t);
    }
}
