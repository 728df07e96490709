/*
 * Image helpers built around data-URL strings, Base64 and MediaStore. The string parsers take the
 * subtype between "image/" and ";base64," and the payload after the first comma, and they return
 * URL_ERROR instead of throwing. stringBitmap and stringToBitmap turn a Base64 payload into a
 * Bitmap. saveBitmapData checks the name length, then saveImage inserts a row into the DCIM folder
 * of MediaStore and streams the bitmap into it. The instance methods use the Context passed to the
 * constructor for every ContentResolver call, while the static helpers do plain string or asset
 * work.
 */
package com.vivo.ic.webview.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.vivo.ic.webview.model.PictureDataModel;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PictureUtil {

    private Context context;
    /**
     * Value returned by baseUrlPhotosContent and getFirstContent when parsing fails, so callers
     * compare results against this field.
     */
    public String URL_ERROR="URL_ERROR";
    /**
     * saveBitmapData rejects file names of this many characters or more.
     */
    private final static int LINUX_XATTR_NAME_MAX = 256;

    public PictureUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns the text after the last dot, so "a.b.png" gives "png". With no dot, lastIndexOf is
     * -1 and the whole path comes back.
     */
    public static String getFileExtension(String path) {
        return path.substring(path.lastIndexOf(".") + 1);
    }

    public static String getFileNameNoEx(String filename) {
        if (filename != null && filename.length() > 0) {
            int dot = filename.lastIndexOf('.');
            // For example "photo.jpg" gives "photo", while "name" (dot is -1) is returned
            // unchanged.
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    public static String readAssetsTxt(Context context, String assets_name) {
        try {
            // ".txt" is appended here, so callers pass the asset name without its extension.
            InputStream is = context.getAssets().open(assets_name + ".txt");
             // 获取文件的字节数
            int size = is.available();
             // 创建byte数组
            byte[] byte_value = new byte[size];
             // 将文件中的数据读取到byte数组中
            is.read(byte_value);
            is.close();
             // 将读取到的数据转换为utf-8类型
            return new String(byte_value, "utf-8");
        } catch (Exception e) {
             e.printStackTrace();
            // Any failure returns the literal string "error" rather than null.
            return "error";
        }
    }

    public String baseUrlPhotosContent(String base64) {
        String head = "";
        try {
            // For "data:image/png;base64,AAAA" this gives "AAAA". With no comma, indexOf is -1 and
            // +1 makes it 0, so the whole string is returned; only a null input reaches URL_ERROR.
            head = base64.substring(base64.indexOf(",") + 1);
        } catch (Exception e) {
            return URL_ERROR;
        }
        return head;
    }

    public String baseUrlPhotosHead(String base64) {
        return getFirstContent(base64);
    }

    public List<PictureDataModel> demand() {
        List<PictureDataModel> list = new ArrayList<PictureDataModel>();
        ContentResolver contentResolver = context.getContentResolver();
        // Queries every external image with all columns, no selection and the default sort order.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // The DATA column is read as raw bytes. The String built from it below stops one byte
            // short of the array's end, so the final byte is left out.
            byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String description = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
            PictureDataModel pictureDataModel = new PictureDataModel();
            pictureDataModel.setName(name);
            // The model's data field receives the description, and its detailed field receives the
            // string built from the DATA bytes.
            pictureDataModel.setData(description);
            pictureDataModel.setDetailed(new String(data, 0, data.length - 1));
            list.add(pictureDataModel);
        }
        cursor.close();
        return list;
    }

    public boolean fileIsExist(String strFile) {
        File file = new File(strFile);
        if (!file.exists()) {
            // Creates the whole missing directory chain. True therefore means the path already
            // existed or was just created.
            return file.mkdirs();
        }
        return true;
    }

    public String getFirstContent(String baseUrlPhotos) {
        try{
            // The lookbehind and lookahead keep only the subtype, so "data:image/png;base64,..."
            // gives "png". If there is no match, find returns false and group() throws
            // IllegalStateException, which turns into URL_ERROR.
            Pattern pattern = Pattern.compile("(?<=image/).*(?=;base64,)");
            Matcher matcher = pattern.matcher(baseUrlPhotos);
            matcher.find();
            return matcher.group();
        }catch (Exception e){
            return URL_ERROR;
        }
    }


    /**
     * Runs a full MediaStore query on every call. The argument is compared with each display name
     * minus its extension, so "cat" matches "cat.jpg", and the result is true if any row matches.
     */
    public boolean isPicDetail(String extension) {
        List<PictureDataModel> list = demand();
        boolean number = false;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (extension.equals(getFileNameNoEx(list.get(i).getName()))) {
                    number = true;
                }
            }
        }
        return number;
    }

    public String lastName(File file) {
        if (file == null)
            return null;
        String name = file.getName();
        // Returns an empty string when there is no dot. Otherwise the suffix is returned with its
        // dot, so "a.tar.gz" gives ".gz".
        if (name.lastIndexOf(".") == -1)
            return "";
        int i = name.lastIndexOf(".");
        String lastName = name.substring(i);
        return lastName;
    }

    public boolean saveBitmapData(Bitmap finalBitmap, String fileName, String format) {
        if(null == finalBitmap) return false;
        if(fileName.length() >= LINUX_XATTR_NAME_MAX) return false;
        return saveImage(finalBitmap, fileName, format);
    }

    public boolean saveImage(Bitmap finalBitmap, String fileName, String format) {
        try  {
            ContentValues contentValues =  new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
            // The MIME type is built by upper-casing format, so "png" becomes "image/PNG".
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/"+format.toUpperCase());
            Uri url = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null insert result or stream returns false.
            if(null == url) return false;
            OutputStream outputStream = context.getContentResolver().openOutputStream(url);
            if(outputStream == null) {
                // Removes the row just inserted, so no empty MediaStore entry is left when the
                // stream cannot be opened.
                context.getContentResolver().delete(url, null, null);
                return false;
            }
                  // The bitmap is written as PNG at quality 100. The format argument only affects
                  // the MIME type recorded above.
                  finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
                  outputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 用Base64将字符转换成Bitmap对象
     */
    public Bitmap stringBitmap(String str) {

        try {
            // Expects only the Base64 payload, for example the output of baseUrlPhotosContent.
            // Invalid Base64 throws IllegalArgumentException and returns null, and bytes that are
            // not an image make decodeByteArray return null.
            byte[] buffer = Base64.decode(str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 用Base64将字符转换Bitmap
     */
    public Bitmap stringToBitmap(String str) {

        try {
            // Same decoding path as stringBitmap: Base64 with default flags, then BitmapFactory,
            // and null on failure.
            byte[] buffer = Base64.decode(str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
