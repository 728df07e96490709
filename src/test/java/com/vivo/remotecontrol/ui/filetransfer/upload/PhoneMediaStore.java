/*
 * Backs MediaStore queries in tests with one in-memory SQLite table. add() builds the row a media
 * scanner would and inserts it through the content resolver, insert() stamps media_type from the
 * target URI, and query() narrows to that type by the URI's path. Every URI reaches the same
 * table, so the image, audio and video URIs act as filtered views of it. install() registers the
 * provider, which runs onCreate, so it must come before any add() or query.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Locale;

/**
 * The phone's media index (Robolectric has none): one "files" table as MediaStore keeps it, with
 * the images, audio and video views of it (media_type 1, 2, 3) and the whole table under
 * content://media/external/file. install() registers it under MediaStore's authority; add() indexes
 * a file of the phone as the media scanner would.
 */
public class PhoneMediaStore extends ContentProvider {
    /**
     * Created in onCreate; its rows last only as long as this provider instance.
     */
    private SQLiteDatabase db;

    public static PhoneMediaStore install() {
        return Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path opens a database with no file behind it.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _size INTEGER,"
                + " _display_name TEXT, title TEXT, date_modified INTEGER, date_added INTEGER, mime_type TEXT,"
                + " duration INTEGER, bucket_id INTEGER, bucket_display_name TEXT, media_type INTEGER,"
                + " live_photo TEXT)");
        return true;
    }

    /** Indexes the file (which exists) with its folder as bucket, as the scanner does. */
    public long add(File file, String mimeType, long durationMs) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        File folder = file.getParentFile();
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("_display_name", name);
        // The last extension is dropped: "report.pdf" gives "report", "a.b.c" gives "a.b", and a
        // name with no dot is kept whole.
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        // MediaStore keeps dates in seconds: a lastModified of 1500 ms becomes 1.
        values.put("date_modified", file.lastModified() / 1000);
        values.put("date_added", file.lastModified() / 1000);
        values.put("mime_type", mimeType);
        values.put("duration", durationMs);
        // Hash of the lower-cased folder path, so files in the same folder share a bucket whatever
        // the case of the path.
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put("bucket_display_name", folder.getName());
        // The MIME prefix picks the table URI, and insert() derives media_type from it:
        // "application/pdf" goes to the files URI and is stored with MEDIA_TYPE_NONE.
        Uri table = mimeType.startsWith("image/") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : mimeType.startsWith("audio/") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Files.getContentUri("external");
        // The insert goes through the content resolver and back into this provider, and the new
        // row id is parsed from the returned URI.
        return ContentUris.parseId(getContext().getContentResolver().insert(table, values));
    }

    /** The media_type a URI's table holds, or -1 for the whole table. */
    private static int mediaType(Uri uri) {
        String path = uri.getPath();
        // Matched by path segment: the image, audio and video content URIs contain these segments,
        // and the files URI contains none of them.
        if (path.contains("/images/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (path.contains("/audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        } else if (path.contains("/video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        return -1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        int type = mediaType(uri);
        if (type != -1) {
            // appendWhere adds the type filter to the caller's selection, so an image query never
            // returns audio or other rows.
            builder.appendWhere("media_type=" + type);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int type = mediaType(uri);
        // Any media_type already in the values is overwritten here.
        values.put("media_type", type == -1 ? MediaStore.Files.FileColumns.MEDIA_TYPE_NONE : type);
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes and updates ignore the URI and act on the whole table, limited only by the
        // selection.
        return db.delete("files", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
