/*
 * Declares an optional callback for a special block layout request, which is ignored by default.
 */
package app.access;

public interface BlockLayoutListener {
    default void setSpecialBlockRequestLayout(boolean flag) {
    }
}
