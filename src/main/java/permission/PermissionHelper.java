/*
 * Collects permission names for one activity, checks each against that activity, and either
 * answers at once or hands the missing names to a fragment added under a fixed tag. On its first
 * start the fragment asks the system. On the result it re-checks every requested name, splits them
 * into granted and denied, and works out the never flag. It drops its callback and removes itself
 * before calling back.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions on behalf of an activity: with(activity).permission(...)
 * .request(callback). Permissions already held are reported at once; the others are asked for
 * through a fragment without a view, which hands the result to the callback and removes itself.
 */
public class PermissionHelper {
    private static final String FRAGMENT_TAG = "permission.PermissionHelper";
    private final FragmentActivity activity;
    /**
     * Names pile up across permission(...) calls in order, and duplicates are kept, so a name
     * given twice is reported twice.
     */
    private final List<String> permissions = new ArrayList<>();

    private PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionHelper with(FragmentActivity activity) {
        return new PermissionHelper(activity);
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public PermissionHelper permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // An empty list also lands here, giving onGranted an empty list with all = true.
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.requested = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        // commitAllowingStateLoss lets the fragment be added even after the activity saved its
        // state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 1024;
        List<String> requested;
        List<String> missing;
        PermissionCallback callback;

        @Override
        public void onStart() {
            super.onStart();
            if (callback == null) {
                // Recreated by the system after the request was made: nobody waits for a result.
                remove();
                return;
            }
            if (missing != null) {
                requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
                // Cleared so a later onStart, such as the one after the system dialog closes, does
                // not ask again.
                missing = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // The check goes against the context rather than the result arrays, so names held
            // before the request also count as granted.
            for (String permission : requested) {
                if (isGranted(requireContext(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                }
            }
            boolean never = false;
            for (String permission : denied) {
                // One denied name with no rationale to show is enough to set never for the whole
                // list.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
            PermissionCallback result = callback;
            // Cleared first, so any repeated result returns early at the check above.
            callback = null;
            remove();
            if (!granted.isEmpty()) {
                // A partial grant calls both methods: requested [A, B] with only A held gives
                // onGranted([A], false), then onDenied([B], never).
                result.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                result.onDenied(denied, never);
            }
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
