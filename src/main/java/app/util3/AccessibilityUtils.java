/*
 * Static helpers that set what the screen reader announces and offers for a view. All of them
 * ignore a null view. Role, check, expand, hint and click-label changes go through updateInfo.
 * Each such call wraps the view's current accessibility delegate in a new one, which first runs
 * the previous delegate and then applies its own edit. Calls therefore stack, and the later edit
 * wins. Descriptions, headings and importance are set on the view directly, without a delegate.
 */
package app.util3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * What the screen reader says and offers for the app's views: descriptions, action labels, roles,
 * check and expand states, and whether a view is read at all.
 */
public final class AccessibilityUtils {
    private AccessibilityUtils() {
    }

    /**
     * A null context, or a missing AccessibilityManager service, both give false.
     */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager am = context.getSystemService(AccessibilityManager.class);
        return am != null && am.isEnabled();
    }

    /** Keeps the view's current reader settings and changes only what {@code edit} sets. */
    private static void updateInfo(View view, InfoEditor edit) {
        if (view == null) {
            return;
        }
        // Keeping the old delegate chains the edits. For example, setChecked(v, true) followed by
        // setChecked(v, false) runs the inner edit (true) and then the outer edit (false), so the
        // view reads as unchecked. Each call adds one more layer.
        AccessibilityDelegateCompat old = ViewCompat.getAccessibilityDelegate(view);
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                if (old != null) {
                    old.onInitializeAccessibilityNodeInfo(host, info);
                } else {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                }
                edit.edit(info);
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (old != null) {
                    return old.performAccessibilityAction(host, action, args);
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
    }

    private interface InfoEditor {
        void edit(AccessibilityNodeInfoCompat info);
    }

    private static void clickLabel(AccessibilityNodeInfoCompat info, String label) {
        // Adds ACTION_CLICK carrying a custom label, which the reader uses when it announces what
        // a double tap does.
        info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfo.ACTION_CLICK, label));
    }

    // Descriptions

    public static void setContentDescription(View view, String description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    public static void setAccessibilityDescription(View view, String description) {
        setContentDescription(view, description);
    }

    public static void setAccessibilityLabel(View view, String label) {
        setContentDescription(view, label);
    }

    public static void setItemDescription(View view, String description) {
        setContentDescription(view, description);
    }

    public static void setStateDescription(View view, String state) {
        if (view != null) {
            ViewCompat.setStateDescription(view, state);
        }
    }

    /** The hint read for an input field. */
    public static void setHintDescription(View view, String hint) {
        updateInfo(view, info -> info.setHintText(hint));
    }

    public static void setAccessibilityHint(View view, String hint) {
        setHintDescription(view, hint);
    }

    /** The description, what a double tap does, and the state, read together. */
    public static void setAccessibilityInfo(View view, String description, String clickLabel, String state) {
        setContentDescription(view, description);
        setStateDescription(view, state);
        updateInfo(view, info -> clickLabel(info, clickLabel));
    }

    /** What a double tap does. */
    public static void setClickDescription(View view, String clickLabel) {
        updateInfo(view, info -> clickLabel(info, clickLabel));
    }

    public static void setAccessibilityClickAction(View view, String clickLabel) {
        setClickDescription(view, clickLabel);
    }

    public static void setAccessibilityAction(View view, String clickLabel) {
        setClickDescription(view, clickLabel);
    }

    /** A switch-like item: what a double tap does, its label and its current state. */
    public static void setAccessibilityAction(View view, String clickLabel, String description, String state) {
        setContentDescription(view, description);
        setStateDescription(view, state);
        setClickDescription(view, clickLabel);
    }

    // Roles and states

    public static void setClassName(View view, String className) {
        updateInfo(view, info -> info.setClassName(className));
    }

    public static void setAccessibilityClassName(View view, String className) {
        setClassName(view, className);
    }

    /** Read as a button. */
    public static void setAccessibilityButton(View view) {
        setClassName(view, android.widget.Button.class.getName());
    }

    public static void setHeading(View view) {
        if (view != null) {
            ViewCompat.setAccessibilityHeading(view, true);
        }
    }

    /** Read as a check box in the given state. */
    public static void setChecked(View view, boolean checked) {
        // Sets checkable and checked together so the node is announced as a check box together
        // with its state.
        updateInfo(view, info -> {
            info.setCheckable(true);
            info.setChecked(checked);
        });
    }

    /** No longer read as a check box. */
    public static void clearChecked(View view) {
        updateInfo(view, info -> {
            info.setCheckable(false);
            info.setChecked(false);
        });
    }

    /** Offers collapse when expanded and expand when collapsed. */
    public static void setAccessibilityExpanded(View view, boolean expanded) {
        // Both actions are removed first because earlier layers may have added either one. For
        // example, expanded true leaves only ACTION_COLLAPSE offered.
        updateInfo(view, info -> {
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND);
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_COLLAPSE);
            info.addAction(expanded ? AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_COLLAPSE
                    : AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_EXPAND);
        });
    }

    /** Read as something a double tap activates. */
    public static void addClickAccessibility(View view) {
        updateInfo(view, info -> {
            info.setClickable(true);
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        });
    }

    /** Not offered as something to activate, though the view has a click listener. */
    public static void clearClickAccessibility(View view) {
        // Only what the reader reports changes; the view's own click listener and touch handling
        // stay as they are.
        updateInfo(view, info -> {
            info.setClickable(false);
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
        });
    }

    // Whether and when a view is read

    public static void enableAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public static void disableAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    public static void setFocusableForAccessibility(View view) {
        if (view != null) {
            // Marks the view as important and also makes it focusable.
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            view.setFocusable(true);
        }
    }

    public static void setFocusableAccessibility(View view) {
        setFocusableForAccessibility(view);
    }

    public static void setNotFocusableForAccessibility(View view) {
        // Only marks the view not important; unlike setFocusableForAccessibility, it leaves the
        // focusable flag untouched.
        disableAccessibility(view);
    }

    /** Has the reader read the view's changed description. */
    public static void updateAccessibility(View view) {
        if (view != null) {
            // Sending a focused event makes the reader pick up the view's current text again.
            view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    /** Moves the reader's focus to the view after {@code delayMs}, once the screen has settled. */
    public static void requestFocusDelayed(View view, long delayMs) {
        if (view != null) {
            // The null check happens only when posting. The lambda keeps the view referenced until
            // it runs after delayMs.
            view.postDelayed(() -> view.performAccessibilityAction(
                    AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null), delayMs);
        }
    }

    public static void requestAccessibilityFocus(View view, long delayMs) {
        requestFocusDelayed(view, delayMs);
    }
}
