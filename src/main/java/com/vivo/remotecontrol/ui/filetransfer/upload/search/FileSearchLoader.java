/*
 * Runs a background media-store query for files whose path contains a keyword, as a cursor loader
 * bound to the application context. The caller sets the public keyword field before loading
 * starts. loadInBackground lowercases it, matches it anywhere in the file path and skips entries
 * whose title starts with a dot.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.search;

import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.vivo.remotecontrol.RemoteControlApplication;

import app.transfer.MediaProjections;

public class FileSearchLoader extends CursorLoader {
  public static final String[] BASIC_PROJECTION = {FileColumns._ID, FileColumns.DATA, FileColumns.MIME_TYPE, FileColumns.SIZE, FileColumns.TITLE, FileColumns.DISPLAY_NAME, FileColumns.DATE_MODIFIED};

  public static final String[] DEFAULT_PROJECTION = {
          FileColumns._ID, "type",
          FileColumns.DATA, FileColumns.SIZE,
          FileColumns.MIME_TYPE, FileColumns.TITLE,
          FileColumns.DATE_MODIFIED, "startPosition",
          "len", FileColumns.DISPLAY_NAME};
  public String keyword;

  protected FileSearchLoader(){
    super(RemoteControlApplication.getInstance());
  }

  @Override
  public Cursor loadInBackground() {
    // A null or empty keyword gives a null cursor instead of matching every file.
    if (TextUtils.isEmpty(keyword)) {
      return null;
    }
    // The lowered keyword is written back to the field, so a later load starts from the lowercased
    // text.
    keyword = keyword.toLowerCase();
    // The keyword is a bound argument wrapped in wildcards, so "doc" becomes %doc%. Rows with a
    // null title still pass the hidden-file test.
    return RemoteControlApplication.getInstance().getContentResolver().query(
            MediaStore.Files.getContentUri("external"),MediaProjections.MINIMAL_PROJECTION,
            "(" + FileColumns.DATA + " LIKE ? AND (" + FileColumns.TITLE
                    + " not like '.%' or " + FileColumns.TITLE + " is null) )",
            new String[]{'%' + keyword + '%'}, null);
  }
}
