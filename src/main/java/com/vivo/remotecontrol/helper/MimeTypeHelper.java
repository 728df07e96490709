package com.vivo.remotecontrol.helper;

import app.util3.ReflectionUtils2;
import app.util3.VersionUtils;

public class MimeTypeHelper {

    public static final MimeTypeHelper instance = new MimeTypeHelper();

    public static MimeTypeHelper getInstance() {
        return instance;
    }

    public String getMimeType(String type) {
        // The extension is put on a dummy file name, so mp3 becomes a.mp3 for the lookup; the
        // numeric media type is only consulted below Android 10.
        int mediaType = ReflectionUtils2.getFileTypeForMimeType(ReflectionUtils2.getMimeTypeForFile("a." + type));
        String mimeType = ReflectionUtils2.getMimeTypeForFile("a." + type);
        boolean imageType, audioType, videoType;
        if (VersionUtils.isAndroid10OrLater()) {
            if (ReflectionUtils2.isImageMimeType(mimeType)) {
                imageType = true;
                audioType = false;
                videoType = false;
            } else if (ReflectionUtils2.isAudioMimeType(mimeType)) {
                imageType = false;
                audioType = true;
                videoType = false;
            } else if (ReflectionUtils2.isVideoMimeType(mimeType)) {
                imageType = false;
                audioType = false;
                videoType = true;
            } else {
                imageType = false;
                audioType = false;
                videoType = false;
            }
        } else {
            if (ReflectionUtils2.isImageFileType(mediaType)) {
                imageType = true;
                audioType = false;
                videoType = false;
            } else if (ReflectionUtils2.isAudioFileType(mediaType)) {
                imageType = false;
                audioType = true;
                videoType = false;
            } else if (ReflectionUtils2.isVideoFileType(mediaType)) {
                imageType = false;
                audioType = false;
                videoType = true;
            } else {
                imageType = false;
                audioType = false;
                videoType = false;
            }
        }
        if (imageType) {
            return "image/*";
        }
        if (audioType) {
            return "audio/*";
        }
        if (videoType) {
            return "video/*";
        }
        // The fallback lookup returns a specific type only for non-media files. If it still yields
        // a video, audio or image type, null is returned instead. A null or empty lookup result is
        // returned unchanged.
        String mimetype = getBaseMimeType(type);
        if (mimetype != null && mimetype.length() > 0) {
            int index = mimetype.indexOf("/");
            String mediaMime = mimetype.substring(0, index);
            if (mediaMime != null && mediaMime.length() > 0 &&
                    ("video".equals(mediaMime) || "audio".equals(mediaMime) || "image".equals(mediaMime))) {
                mimetype = null;
            }
        }

        return mimetype;
    }

    public String getBaseMimeType(String type) {
        if (VersionUtils.isAndroid11OrLater()) {
            return ReflectionUtils2.getMimeTypeFromExtension(type);
        }
        return ReflectionUtils2.guessMimeType(type);
    }

}
