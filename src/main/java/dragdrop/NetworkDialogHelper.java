/*
 * Holds only the callback through which the mobile network dialog reports the user's choice. The
 * private constructor keeps the class from being instantiated outside.
 */
package dragdrop;

/**
 * The answers of the dialog that asks whether files may be sent over the mobile network.
 */
public final class NetworkDialogHelper {
    private NetworkDialogHelper() {
    }

    public interface Callback {
        /** Mobile data may always be used. */
        void onAlwaysAllow();

        /** Mobile data may be used for this transfer only. */
        void onAllowOnce();

        void onCancel();
    }
}
