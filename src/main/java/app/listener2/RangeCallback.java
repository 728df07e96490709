/*
 * Callback interface reporting an updated range as start, end and step values.
 */
package app.listener2;

public interface RangeCallback {
    void onRangeUpdated(int start, int end, int step);
}
