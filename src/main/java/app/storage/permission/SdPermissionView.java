/*
 * Display states the SD card presenter drives, including step 0 or 1.
 */
package app.storage.permission;

/**
 * desc：页面VIEW
 */

public interface SdPermissionView {

    void showLoading();

    void showNotAuthorized();

    void showUnsupportedState();

    void showPath(String path);

    void setStep(int step);
}
