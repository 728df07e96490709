/*
 * Shows a cursor's rows ordered by one string column without copying the rows. The constructor
 * reads each row's value from the named column into an entry that records the row's original
 * index, then sorts the entries; moveToPosition maps each sorted position to the underlying row.
 * Every move method goes through moveToPosition, and position holds the sorted index that
 * getPosition returns.
 */
package data.sorted;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.util3.PinyinUtils;

public class SortedCursor extends CursorWrapper {

    public ArrayList sortedEntries;
    public Cursor cursor;
    public int position;

    public SortedCursor(Cursor cursor, String str) {
        super(cursor);
        sortedEntries = new ArrayList();
        position = -1;
        this.cursor = cursor;
        // A null or empty cursor leaves the entry list empty, so every later move falls into the
        // out-of-range branch.
        if ((cursor != null) && (cursor.getCount() > 0))  {

            int countryNameColumn = cursor.getColumnIndex(str);
            // Reading moves the wrapped cursor, which the constructor leaves after the last row.
            cursor.moveToFirst();
            int index = 0;
            while ( !this.cursor.isAfterLast() )
            {
                SortEntry se = new SortEntry();
                se.key = cursor.getString( countryNameColumn );  // SORT COLUMN
                se.originalPosition = index++;
                sortedEntries.add( se );
                this.cursor.moveToNext();
            }
        }
        Collections.sort( sortedEntries, new KeyComparator() );
    }

    @Override
    public boolean moveToPosition( int pos )
    {
        // Example: keys b, a, c sort to original rows 1, 0, 2, so moveToPosition(0) moves the
        // wrapped cursor to row 1.
        if ((pos >= 0) && (pos < sortedEntries.size() )) {
            position = pos;
            SortEntry entry = (SortEntry)sortedEntries.get( position );
            return( cursor.moveToPosition(entry.originalPosition) );
        } else {
            // Out of range, position is pinned to -1 or the entry count, matching before-first and
            // after-last. The raw pos is passed to the wrapped cursor, which sets its own state
            // and result.
            if (pos < 0)
                position = -1;
            if (pos >= sortedEntries.size())
                position = sortedEntries.size();
            return( cursor.moveToPosition(pos) );
        }
    }

    @Override
    public int getPosition()
    {
        return( position );
    }


    @Override public boolean move( int offset ) { return(this.moveToPosition(position+offset)); }
    @Override public boolean moveToFirst()      { return(this.moveToPosition(0)); }
    @Override public boolean moveToLast()       { return(this.moveToPosition(this.getCount()-1)); }
    @Override public boolean moveToNext()       { return(this.moveToPosition(position+1)); }
    @Override public boolean moveToPrevious()   { return(this.moveToPosition(position-1)); }

    public class SortEntry {
        public String key;
        public int originalPosition;
    }

    public class KeyComparator implements Comparator {
        public int compare( Object object1, Object object2 ) {
            return( compareKeys((SortEntry)object1, (SortEntry)object2) );
        }
        /**
         * Keys are compared after PinyinUtils converts each one, ignoring case; the conversion
         * runs on both keys in every comparison.
         */
        public int compareKeys( SortEntry entry1, SortEntry entry2 ) {
            return(PinyinUtils.getInstance().convert(entry1.key,3).compareToIgnoreCase(PinyinUtils.getInstance().convert(entry2.key,3)));
        }
    }

}
