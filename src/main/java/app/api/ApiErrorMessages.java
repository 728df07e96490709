/*
 * Maps a failure code from the request layer to its localized message, read from the app's string
 * resources through the given context.
 */
package app.api;

import android.content.Context;

import com.vivo.remotecontrol.R;

/**
 * The text shown for a request to the computer that failed, by the code the request layer gives
 * it.
 */
public final class ApiErrorMessages {
    /** The request could not be sent. */
    public static final int SEND_FAILED = 1;
    /** The channel to the computer closed before the answer came. */
    public static final int CHANNEL_CLOSED = 2;
    /** No answer came in time, also after resending. */
    public static final int TIMEOUT = 3;
    /** The request named no action. */
    public static final int NO_ACTION = 4;
    /** The answer could not be read. */
    public static final int PARSE_FAILED = 5;
    /** The computer answered that the request failed. */
    public static final int RESULT_FAILED = -1;

    private ApiErrorMessages() {
    }

    /**
     * Each listed code has its own string; the context must not be null, because every branch
     * reads from it.
     */
    public static String getMessage(Context context, int code) {
        switch (code) {
            case SEND_FAILED:
                return context.getString(R.string.api_error_send_failed);
            case CHANNEL_CLOSED:
                return context.getString(R.string.api_error_channel_closed);
            case TIMEOUT:
                return context.getString(R.string.api_error_timeout);
            case NO_ACTION:
                return context.getString(R.string.api_error_no_action);
            case PARSE_FAILED:
                return context.getString(R.string.api_error_parse_failed);
            // RESULT_FAILED (-1) and every code not listed above, such as 0 or 6, all get the
            // result-failed message.
            default:
                return context.getString(R.string.api_error_result_failed);
        }
    }
}
