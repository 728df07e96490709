package permission;

import java.util.List;

/**
 * Result of a runtime permission request made through PermissionHelper.
 */
public interface PermissionCallback {
    /**
     * @param permissions the permissions granted
     * @param all         whether every requested permission was granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions refused
     * @param never       whether one of them was refused for good, so the system no longer asks
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
