/*
 * Headless fragment that passes its own onCreate, onStart and onStop to a set of lifecycle
 * listeners, so non-UI code can follow the host activity's lifecycle. BaseHoverModeState adds one
 * per activity under a fixed tag and registers its callbacks here. Listeners are called in the
 * set's iteration order, and a listener added twice is still called once per event.
 */
package hover;

import android.app.Fragment;
import android.os.Bundle;
import android.util.ArraySet;

import java.util.Iterator;

import app.mvp.LifecycleCallbacks;

import rxui.util.RxuiLog;

public class LifecycleFragment extends Fragment {
    public ArraySet<LifecycleCallbacks> listeners = new ArraySet<>();

    /**
     * The contains check together with the ArraySet keeps each listener registered only once.
     */
    public void addLifecycleListener(LifecycleCallbacks lifecycleListener) {
        if (!listeners.contains(lifecycleListener)) {
            listeners.add(lifecycleListener);
            RxuiLog.debug("LifecycleFragment", "addLifecycleListener listener : " + lifecycleListener + " , size : " + listeners.size());
        }
    }
    /**
     * Each notify method skips iteration when the set is empty, so an event with no listeners only
     * logs the count.
     */
    public void notifyCreate() {
        int size = listeners.size();
        RxuiLog.debug("LifecycleFragment", "notifyCreate size : " + size);
        if (size > 0) {
            Iterator<LifecycleCallbacks> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LifecycleCallbacks next = iterator.next();
                next.onCreate();
            }
        }
    }

    public void notifyStart() {
        int size = listeners.size();
        RxuiLog.debug("LifecycleFragment", "notifyStart size : " + size);
        if (size > 0) {
            Iterator<LifecycleCallbacks> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LifecycleCallbacks next = iterator.next();
                next.onStart();
            }
        }
    }

    public void notifyStop() {
        int size = listeners.size();
        RxuiLog.debug("LifecycleFragment", "notifyStop size : " + size);
        if (size > 0) {
            Iterator<LifecycleCallbacks> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                LifecycleCallbacks next = iterator.next();
                next.onStop();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The super call comes first so the fragment is fully created before listeners react.
        notifyCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        notifyStart();
    }


    @Override
    public void onStop() {
        super.onStop();
        notifyStop();
    }
}
