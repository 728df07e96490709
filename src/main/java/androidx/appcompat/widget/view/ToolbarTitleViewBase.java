/*
 * Declares an empty abstract base type with no members or behavior.
 */
package androidx.appcompat.widget.view;

public abstract class ToolbarTitleViewBase {
}
