/*
 * Binder glue for a drag-controller handle. The interface adds no calls beyond asBinder, so Proxy
 * only holds and returns the remote binder, letting the handle be passed across processes and
 * unwrapped again.
 */
package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IDragController extends IInterface {

    abstract class Stub extends Binder implements IDragController {
        public static class Proxy implements IDragController {
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

        }

        /**
         * A null binder gives null. A binder whose local interface implements IDragController is
         * returned as is; any other binder is wrapped in a new Proxy.
         */
        public static IDragController asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.app.IDragController");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDragController)) {
                return new Proxy(iBinder);
            }
            return (IDragController) queryLocalInterface;
        }
    }
}
