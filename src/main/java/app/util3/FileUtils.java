/*
 * Wraps name-based lookups and the platform's MIME table into the checks the transfer code uses.
 * getCategory runs the image, video, audio, app and vCard checks in that order and returns the
 * first match, so a type found in two sets takes the earlier category. The media checks accept
 * either membership in a known set or a matching top-level type prefix.
 */
package app.util3;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * A file's MIME type, extension and transfer category, and the MIME kinds the transfer screens
 * tell apart.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static String getMimeType(File file) {
        // Only the name is used, so the file need not exist.
        return file == null ? null : FileUtils2.getMimeType(file.getName());
    }

    /** The extension without its dot, lower case; {@code tar.gz} stays whole. */
    public static String getExtension(File file) {
        return file == null ? null : FileUtils2.getFileExtension(file.getName());
    }

    public static String getFileExtension(File file) {
        return getExtension(file);
    }

    /** The usual extension of a MIME type, with its dot, or "" when none is known. */
    public static String getExtensionForMime(String mime) {
        // Null and empty input give "" without asking the MIME table.
        if (TextUtils.isEmpty(mime)) {
            return "";
        }
        // The table is queried in lower case, so "IMAGE/PNG" finds the same entry as "image/png"
        // and yields ".png".
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime.toLowerCase(Locale.ROOT));
        return TextUtils.isEmpty(ext) ? "" : "." + ext;
    }

    /** The receive folder a file of this MIME type goes to: image, video, music, app, contact or other. */
    public static String getCategory(String mime) {
        if (isImageMime(mime)) {
            return "image";
        }
        if (isVideoMime(mime)) {
            return "video";
        }
        if (isAudioMime(mime)) {
            return "music";
        }
        if (MimeTypes2.MimeSets.apkMimeTypes.contains(mime)) {
            return "app";
        }
        if (isVcardMime(mime)) {
            return "contact";
        }
        return "other";
    }

    public static boolean isImageMime(String mime) {
        // The prefix test catches any image type the set lacks; a null type is false before either
        // test.
        return mime != null && (MimeTypes2.MimeSets.imageMimeTypes.contains(mime) || mime.startsWith("image/"));
    }

    public static boolean isVideoMime(String mime) {
        return mime != null && (MimeTypes2.MimeSets.videoMimeTypes.contains(mime) || mime.startsWith("video/"));
    }

    public static boolean isAudioMime(String mime) {
        return mime != null && (MimeTypes2.MimeSets.audioMimeTypes.contains(mime) || mime.startsWith("audio/"));
    }

    public static boolean isVcardMime(String mime) {
        return MimeTypes2.MimeSets.vcardMimeTypes.contains(mime);
    }

    public static boolean isArchiveMime(String mime) {
        return MimeTypes2.MimeSets.archiveMimeTypes.contains(mime);
    }

    /** Still pictures that the gallery can store as live photos. */
    public static boolean isLivePhotoMime(String mime) {
        // Comparing from the literals makes a null type simply false.
        return "image/jpeg".equals(mime) || "image/heic".equals(mime) || "image/heif".equals(mime);
    }

    /** The first of the "other files" categories, videos. */
    public static boolean isPrimaryMimeType(String mime) {
        return isVideoMime(mime);
    }
}
