/*
 * Gives the folders that the tracker keeps event files and encrypted databases in, both inside the
 * app's private files folder of the context held by TrackerConfigImpl. It also sets how a kept
 * file is named. resolvePath joins the module id and the file name with '_', and getRemoteName
 * removes everything up to and including the first '_'. copyFileTo writes the bytes into the event
 * folder and reports the path, or "" on any failure.
 */
package app.params;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcodeimpl.TrackerConfigImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where the tracker keeps the files of delayed file events and its encrypted databases, and how a
 * kept file is named locally and on upload.
 */
public final class StoragePaths {
    public static final String EVENT_FILE_DIR = "vcode_files";
    public static final String CIPHER_DIR = "vcode_cipher";

    private StoragePaths() {
    }

    /**
     * The context is fetched again on every call, so these paths follow whatever context the
     * tracker config holds at that time.
     */
    private static Context context() {
        return TrackerConfigImpl.getInstance().getContext();
    }

    /** The folder of kept event files. */
    public static String getBaseDir() {
        return new File(context().getFilesDir(), EVENT_FILE_DIR).getAbsolutePath();
    }

    /** The folder of the tracker's encrypted database files. */
    public static String getCipherDirPath() {
        return new File(context().getFilesDir(), CIPHER_DIR).getAbsolutePath();
    }

    /** The local name of a module's event file: the module id, then the file's own name. */
    public static String resolvePath(String moduleId, String fileName) {
        // Only the last part of the path is kept: "m1" with "dir/x_y.txt" gives "m1_x_y.txt", and
        // a null name gives "m1_".
        return moduleId + "_" + (fileName == null ? "" : new File(fileName).getName());
    }

    /** The name a kept file is uploaded under: its local name without the module prefix. */
    public static String getRemoteName(String fileId) {
        if (fileId == null) {
            return null;
        }
        int sep = fileId.indexOf('_');
        // Cuts at the first '_': "m1_x_y.txt" gives "x_y.txt". A name with no '_' is returned as
        // it is.
        return sep >= 0 ? fileId.substring(sep + 1) : fileId;
    }

    /**
     * Writes an event's data under {@code fileName} in the base folder; returns the written path,
     * or "" when nothing was written.
     */
    public static String copyFileTo(String moduleId, byte[] data, String fileName, String eventId) {
        if (data == null || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File dir = new File(getBaseDir());
        // exists is checked first because mkdirs returns false for a folder that is already there,
        // which would otherwise read as a failure.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, fileName);
        // An existing file of the same name in the folder is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // A partly written file is removed, so no truncated copy stays behind, and the caller
            // gets "".
            file.delete();
            return "";
        }
        return file.getAbsolutePath();
    }
}
