/*
 * Holds a Uri together with its display name and MIME type.
 */
package com.vivo.remotecontrol.entiy.file;

import android.net.Uri;

public class SDCardFileItem {
    public  Uri uri;
    public  String displayName;
    public  String mimeType;
}
