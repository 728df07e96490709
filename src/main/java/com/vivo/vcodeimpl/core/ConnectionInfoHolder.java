/*
 * Calls two managers with the flag true, first scheduling the module's upload and then reporting
 * its file data from the database. The singleton keeps no state of its own.
 */
package com.vivo.vcodeimpl.core;

import app.upload.EventReportManager;
import upload.UploadManager;

/**
 * Uploads of modules that are no longer installed: what such a module stored before its removal
 * still goes out, by the uploads the report job starts for the installed ones.
 */
final class ConnectionInfoHolder {
    private static final ConnectionInfoHolder INSTANCE = new ConnectionInfoHolder();

    private ConnectionInfoHolder() {
    }

    static ConnectionInfoHolder getInstance() {
        return INSTANCE;
    }

    void scheduleUninstall(String moduleId) {
        UploadManager.getInstance().schedule(moduleId, true);
        EventReportManager.getInstance().reportFileDataFromDb(moduleId, true);
    }
}
