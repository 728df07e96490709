/*
 * Stand-in for the phone maker's multi-task callback (a binder interface of the host's activity
 * task service, registered by reflection through registerVivoMultiTaskCallback). Only the host
 * calls it, so here nothing does: the adapter is a plain local Binder.
 */
package multitask;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface MultiTaskCallback extends IInterface {

    void onMultiTaskStateChanged(int event, Bundle bundle);

    abstract class MultiTaskListenerAdapter extends Binder implements MultiTaskCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
