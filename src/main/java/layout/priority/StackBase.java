/*
 * Single-method contract; the fragment is untyped, and the last four ints are the enter, exit,
 * pop-enter and pop-exit animations.
 */
package layout.priority;

/**
 * Base contract of a fragment stack: opening a sub fragment with its tag and animations.
 */
public interface StackBase {

    void startSubFragment(Object fragment, String tag, boolean nightMode, int animResNoFromCurrent,
                          int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim);
}
