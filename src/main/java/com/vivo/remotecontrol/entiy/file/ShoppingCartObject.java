/*
 * Wraps a SendObject, copying most of its metadata into this object and keeping the original in
 * sendObject. Of SendObject's own fields, id, name, count and bucket_id are not copied. contacts
 * starts as an empty list and is not filled here.
 */
package com.vivo.remotecontrol.entiy.file;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartObject extends SendObject {
    public SendObject sendObject;
    public List<SendObject> contacts = new ArrayList<>();
    public ShoppingCartObject(SendObject sendObject) {
        this.size = sendObject.size;
        this.title = sendObject.title;
        this.local_path = sendObject.local_path;
        this.mime_type = sendObject.mime_type;
        this.category = sendObject.category;
        this.lastModified = sendObject.lastModified;
        this.version_name = sendObject.version_name;
        this.version_code = sendObject.version_code;
        this.package_name = sendObject.package_name;
        this.duration = sendObject.duration;
        this.isDir = sendObject.isDir;
        this.send_category = sendObject.send_category;
        this.live_photo = sendObject.live_photo;
        this.apkType = sendObject.apkType;
        this.selectedTime = sendObject.selectedTime;
        this.database_id = sendObject.database_id;
        this.sendObject = sendObject;
    }
}
