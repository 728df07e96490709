/*
 * Callback pair that delivers a Cursor for a loader id, either on first load or on an update
 * stamped with a request time.
 */
package app.transfer;

import android.database.Cursor;

public interface CursorCallback {
    void onCursorLoaded(int loaderId, int resultCode, int flags, Cursor cursor);
    
    void onCursorUpdated(int loaderId, int resultCode, int flags, Cursor cursor, long requestTime);
}
