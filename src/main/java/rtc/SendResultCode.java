/*
 * Outcome of a data channel send, returned by both sendDataChannelText and sendDataChannelBinary.
 */
package rtc;

public enum SendResultCode {
    SUCCESS,
    NORMAL_ERROR,
    SEND_BUDGET_NOT_ENOUGH,
}
