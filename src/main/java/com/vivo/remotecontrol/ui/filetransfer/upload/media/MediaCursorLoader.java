/*
 * Loads a media query like a normal CursorLoader, then filters the result on the background thread
 * so that only rows whose DATA column names an existing file with an already normalized path are
 * kept. Surviving rows are copied column by column into a new MatrixCursor with the same column
 * names, and the original cursor is closed before the filtered copy is returned.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.media;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import java.io.File;

import app.util3.CursorUtils;
import app.util3.FileUtils2;

public class MediaCursorLoader extends CursorLoader {
    public MediaCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        // 获取原始结果
        Cursor cursor = super.loadInBackground();
        // 创建一个新的 MatrixCursor 以存储实际存在的文件信息
        MatrixCursor newCursor = new MatrixCursor(cursor.getColumnNames());

        if(cursor.getCount()>0){
            // 遍历原始 Cursor 的每一行，验证文件是否存在
            int columnCount = cursor.getColumnCount();
            String[] rowArray = new String[columnCount];
            while (cursor.moveToNext()) {
                // Any exception while reading or checking a row drops just that row; the loop
                // continues with the next one.
                try {
                    // 获取文件路径
                    int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                    File file = null;
                    String path = null;
                    // Without a DATA column in the projection the file stays null, so no row
                    // passes the check and an empty cursor is returned.
                    if (columnIndex != -1) {
                       path = cursor.getString(columnIndex);
                        file = FileUtils2.getExistingFile(path);
                    }
                    // 验证文件是否存在
                    // 仅当文件存在时才将其添加到新的 Cursor 中
                    if (file != null &&!TextUtils.isEmpty(path)&&path.equals(FileUtils2.normalizePath(path))) {

                        // 将每一列的值复制到行数组中
                        for (int i = 0; i < columnCount; i++) {
                            CursorUtils.readColumnAsString(cursor,i,rowArray);
                        }
                        newCursor.addRow(rowArray);
                    }
                } catch (Exception e) {
                }
            }
        }
        // 关闭原始 Cursor
        cursor.close();
        // 返回仅包含存在文件的新 Cursor
        return newCursor;
    }

}
