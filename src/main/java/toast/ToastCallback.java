/*
 * A pure callback contract with no default bodies, so an implementer must provide both methods.
 */
package toast;

/**
 * Told when a toast window has been shown and when it has been hidden.
 */
public interface ToastCallback {
    void onToastShown();

    void onToastHidden();
}
