/*
 * Reads one column of a cursor's current row, either as text into a caller's array or, by column
 * name, as a long.
 */
package app.util3;

import android.database.Cursor;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

public abstract class CursorUtils {

    /**
     * Stores the result at the column's own index, so values needs a slot there. An empty array,
     * an empty cursor or an out-of-range index throws IllegalArgumentException.
     */
    public static void readColumnAsString(Cursor cursor, int index, String[] values) {
        if (values == null || values.length <= 0) {
            throw new IllegalArgumentException("columnValues is empty!");
        }
        if (cursor == null || cursor.getColumnCount() <= 0) {
            throw new IllegalArgumentException("cursor is empty!");
        }
        cursor.getColumnCount();
        if (index < 0 || index > cursor.getColumnCount() - 1) {
            throw new IllegalArgumentException("index = " + index + " is illegal");
        }
        // Type 0 stores null, 1 reads a long, 2 reads a double rendered by String.valueOf, 4
        // decodes the blob bytes as UTF-8, and any other type goes through getString.
        int type = cursor.getType(index);
        if (type == 0) {
            values[index] = null;
            return;
        }
        if (type != 1) {
            if (type == 2) {
                values[index] = String.valueOf(cursor.getDouble(index));
                return;
            } else if (type != 4) {
                values[index] = cursor.getString(index);
                return;
            } else {
                values[index] = new String(cursor.getBlob(index), StandardCharsets.UTF_8);
                return;
            }
        }
        values[index] = String.valueOf(cursor.getLong(index));
    }

    public static long readLongColumn(Cursor cursor, String columnName) {
        // Returns 0 for a null cursor, an empty name, a position past the last row or an unknown
        // column, so these cases look the same as a stored 0.
        if (cursor == null || TextUtils.isEmpty(columnName) || cursor.isAfterLast()) {
            return 0;
        }
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getLong(columnIndex);
        }
        return 0;
    }
}
