/*
 * Loads cursors on a background thread and keeps the latest two, so each delivery closes the
 * cursor it replaces and a canceled load falls back to the earlier one. loadInBackground moves
 * currentCursor into previousCursor before querying. deliverResult, onCanceled and onReset then
 * close whichever cursor is no longer in use.
 */
package com.vivo.remotecontrol.database.loader;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

/** 重构数据库的游标提供者 */
public class RefactoredCursorLoader extends CursorLoader {

  public Cursor currentCursor = null;
  public Cursor previousCursor = null;

  public RefactoredCursorLoader(Context context) {
    super(context);
  }

  /**
   * Hook applied to each cursor loadInBackground returns; this version returns the cursor
   * unchanged.
   */
  public Cursor wrapCursor(Cursor cursor) {
    return cursor;
  }

  @Override
  public void onReset() {
    super.onReset();
    if (currentCursor != null && !currentCursor.isClosed()) {
      currentCursor.close();
    }
    currentCursor = null;
  }

  @Override
  public void deliverResult(Cursor cursor) {
    if (isReset()) {
      if (currentCursor != null) {
        currentCursor.close();
      }
    }

    if (previousCursor != null
        && previousCursor != cursor
        &&
        !previousCursor.isClosed()) {
      previousCursor.close();
    }
    super.deliverResult(cursor);
  }

  @Override
  public Cursor loadInBackground() {
    previousCursor = currentCursor;
    currentCursor = super.loadInBackground();
    return wrapCursor(currentCursor);
  }

  @Override
  public void onCanceled(Cursor cursor) {
    super.onCanceled(cursor);
    if (currentCursor != null && currentCursor != previousCursor && !currentCursor.isClosed()) {
      currentCursor.close();
    }
    currentCursor = previousCursor;
  }
}
