/*
 * Keeps a queue of toast records and shows them one at a time on the main thread. show appends a
 * record identified by package and window token. When that record is the only entry, showHead
 * registers its Binder as a window token with the window manager service through reflection, asks
 * the callback to show, and schedules timeout messages. The main-looper handler drives the rest: a
 * timeout removes the head record, hides it, posts token removal 11 seconds later and shows the
 * next one.
 */
package toast;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public final class ToastService {
    /**
     * Runs on the main looper; messages carry the ToastRecord as obj, which lets
     * removeCallbacksAndMessages(record) drop every pending message of one record.
     */
    public Handler handler;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built service.
     */
    public volatile static ToastService instance;
    /**
     * Queue of pending toasts; index 0 is the one on screen, and only that entry gets shown and
     * timed.
     */
    public ArrayList<ToastRecord> records = new ArrayList<>();
    public final Object lock = new Object();
    public boolean ignored = false;
    /**
     * While true, scheduleMessages posts no timeout message; message 300 then clears it and
     * reschedules the head record.
     */
    public boolean suspended = false;
    public Class windowManagerGlobalClass = null;
    public Method getServiceMethod = null;
    /**
     * Window manager service and method handles, looked up once and shared by addWindowToken and
     * removeWindowToken.
     */
    public Object windowManagerService = null;
    public Method addTokenMethod = null;
    public Method removeTokenMethod = null;

    public ToastService() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0: // toast timed out
                    {
                        ToastRecord toastRecord = (ToastRecord) msg.obj;
                        handleToastCheck(toastRecord,false);
                        break;
                    }
                    case 1: // remove window token
                    {
                        handleDismiss((ToastRecord) msg.obj);
                        break;
                    }
                    case 2: // show next toast
                    {
                        synchronized (lock) {
                            showHead();
                        }
                        break;
                    }
                    // Posted 300 ms before the end of a toast longer than 300 ms. If suspended,
                    // timing resumes by rescheduling the head; otherwise the record's callback
                    // gets onTimeout ahead of the removal done by message 0.
                    case 300: {
                        if (ToastService.isSuspended(ToastService.this)){//暂停定时结束，恢复定时
                            setSuspended(ToastService.this,false);
                            ToastRecord remove = getRecords(ToastService.this).get(0);
                            scheduleRecord(ToastService.this,remove);
                        }else {
                            ToastRecord toastRecord = (ToastRecord) msg.obj;
                            toastRecord.notifyTimeout();
                        }
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });


    }

    public static boolean isSuspended(ToastService toastService) {
        return toastService.suspended;
    }

    public static ArrayList<ToastRecord> getRecords(ToastService toastService) {
        return toastService.records;
    }

    public static void setSuspended(ToastService toastService,boolean suspended) {
        toastService.suspended = suspended;
    }

    public static void scheduleRecord(ToastService toastService, ToastRecord record) {
        toastService.scheduleMessages(record);
    }

    /**
     * Double-checked locking: the second null check under the class lock keeps two threads from
     * each creating a service.
     */
    public static ToastService getInstance() {

        if (instance == null) {
            synchronized (ToastService.class){
                if (instance == null) {
                    instance = new ToastService();
                }
            }
        }
        return instance;
    }

    /**
     * Identified in records by pkg and the identity of windowToken; token is the Binder registered
     * as the window token, and it is null when show was called with isSuspended.
     */
    public static class ToastRecord {
        public int duration;
        public TokenCallback callback;
        public Binder token;
        public IBinder windowToken;
        public int displayId;
        public String pkg;
        public float priority;
        public int windowType;

        public ToastRecord(int duration, TokenCallback callback, Binder token, int displayId, IBinder windowToken, String pkg,float priority,int windowType) {
            this.callback = callback;
            this.duration = duration;
            this.token = token;
            this.windowToken = windowToken;
            this.displayId = displayId;
            this.pkg = pkg;
            this.priority =priority;
            this.windowType=windowType;
        }


        public void notifyTimeout() {
            callback.onTimeout();
        }

        /**
         * After this the record cannot show or notify again, so callers remove it from records
         * right after.
         */
        public void hideAndRelease() {
            callback.hide();
            callback = null;
        }

        public void showWithToken(IBinder token) {
            callback.show(token);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

    }


    /**
     * 添加窗体
     *
     */
    public boolean addWindowToken(IBinder token, int type, int displayId) {
        // Above API 30 the service method takes an extra Bundle, passed as null; older levels use
        // the three-argument form. Returns true only when the service was found and the call did
        // not throw; errors are logged and give false.
        boolean isSuccess = false;
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (getServiceMethod == null) {
                getServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
                getServiceMethod.setAccessible(true);
            }
            if (windowManagerService == null) {
                windowManagerService = getServiceMethod.invoke(windowManagerGlobalClass);
            }
            if (windowManagerService != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    if (addTokenMethod == null) {
                        addTokenMethod = windowManagerService.getClass().getMethod("addWindowToken", IBinder.class, int.class, int.class, Bundle.class);
                        addTokenMethod.setAccessible(true);
                    }
                    addTokenMethod.invoke(windowManagerService, token, type, displayId, null);
                } else {
                    if (addTokenMethod == null) {
                        addTokenMethod = windowManagerService.getClass().getMethod("addWindowToken", IBinder.class, int.class, int.class);
                        addTokenMethod.setAccessible(true);
                    }
                    addTokenMethod.invoke(windowManagerService, token, type, displayId);
                }
                isSuccess = true;
                LogUtils.info("VToastService", "addWindowTokenSuccess  " + token);
                return true;
            }
        } catch (Exception e) {
            LogUtils.error("VToastService", "addWindowToken error", e);
        }
        return isSuccess;
    }


    public void cancel(String packageName, IBinder windowToken) {
        if (packageName == null || windowToken == null) {
            return;
        }
        // This locks lock, as show and the handler do, so the paths exclude each other.
        synchronized (lock) {
            int index = indexOf(packageName, windowToken);
            if (index >= 0) {
                // Passing true also removes every record queued ahead of the cancelled one.
                removeRecordAt(index, true);
            }
        }

    }

    /**
     * An index below 0 is clamped to 0. The record is hidden, its token removal is posted for 11
     * seconds later, and it leaves the queue; with isSuspended all entries before it go too.
     * Example: cancelling C in [A, B, C, D] removes C, B and A, leaving D to be shown.
     */
    public final void removeRecordAt(int index, boolean isSuspended) {
        index = Math.max(0, index);
        if (records.isEmpty()) {
            return;
        }
        ToastRecord toast;

        ToastRecord toastRecord = records.get(index);
        toastRecord.hideAndRelease();
        sendDismissDelayed(toastRecord);
        records.remove(index);
        if (isSuspended && !records.isEmpty()) {
            removeRecordsFrom(index-1);
        }
        if (!records.isEmpty()) {
            toast = records.get(0);
            float priority = toast.priority;
            // A new head with priority at least 7 (small priority scale) or at least 16
            // (otherwise) is shown 150 ms later through a single pending message 2; any lower
            // priority is shown at once.
            if (CanvasUtils.isSmallPriorityScale()&&priority >= 7f || !CanvasUtils.isSmallPriorityScale()&&priority >= 16f){
                handler.removeMessages(2);
                Message message = Message.obtain(handler,2);
                handler.sendMessageDelayed(message, 150);
            }else {
                showHead();
            }

        }
    }


    public void show(TokenCallback callback, int duration, int displayId, IBinder windowToken, String pkg, float priority, boolean isSuspended, int windowType) {
        synchronized (lock) {
            int index = indexOf(pkg, windowToken);
            // A repeat request with the same package and window token only updates the stored
            // duration; timers already posted keep their old delay.
            if (index >= 0) {
                ToastRecord toastRecord = records.get(index);
                toastRecord.setDuration(duration);
            } else {
                Binder token = null;
                // A suspended request gets no Binder, so its record is shown with a null token.
                if (!isSuspended) {
                    token = new Binder();
                }

                ToastRecord toast = new ToastRecord(duration, callback, token, displayId, windowToken, pkg, priority,windowType);
                records.add(toast);
                int index2 = records.size() - 1;
                // 说明前面没有需要队列显示的提示了
                if (index2 == 0) {
                    // Only the first entry is shown here; later ones wait until removeRecordAt
                    // brings them to the head.
                    showHead();
                }
            }
        }
    }

    public void hide(String pkg, IBinder windowToken) {
        synchronized (lock) {
            int index = indexOf(pkg, windowToken);
            if (index >= 0) {
                ToastRecord toast = records.get(index);
                // Removes the window token of the matching record but leaves the record queued.
                removeToken(toast.token, toast.displayId);
            }
        }

    }

    public final void removeToken(IBinder token, int displayId) {
        handler.removeCallbacksAndMessages(token);
        removeWindowToken(token, displayId);
    }


    /**
     * Runs from message 1, 11 seconds after the record left the queue, to unregister its window
     * token.
     */
    public void handleDismiss(ToastRecord toastRecord) {
        synchronized (lock) {
            removeToken(toastRecord.token, toastRecord.displayId);
        }

    }

    /**
     * With isSuspended only the record's timeout callback fires; otherwise the record is removed.
     * A record already cancelled is not found and nothing happens.
     */
    public void handleToastCheck(ToastRecord toastRecord,boolean isSuspended) {
        int index;
        synchronized (lock) {
            index = indexOf(toastRecord.pkg, toastRecord.windowToken);
            if (index >= 0) {
                if (isSuspended){
                    if (!records.isEmpty()) {

                        ToastRecord toastRecord1 = records.get(index);
                        toastRecord1.notifyTimeout();
                    }
                }else {
                    removeRecordAt(index,false);
                }
            }
        }
    }

    public final int indexOf(String pkg, IBinder token) {
        ArrayList<ToastRecord> records = this.records;
        final int n = records.size();
        for (int i = 0; i < n; i++) {
            ToastRecord r = records.get(i);
            // pkg is matched with equals but windowToken by reference, and the first match wins.
            if (r.pkg.equals(pkg) && r.windowToken == token) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Walks down from il to 0 so each removal leaves the lower indices still to visit unchanged;
     * il below 0 removes nothing.
     */
    public final void removeRecordsFrom(int il) {
        int start = 0;
        for (int i = il;i >= start&& !records.isEmpty(); i--) {
            ToastRecord remove = records.get(i);
            remove.hideAndRelease();
            sendDismissDelayed(remove);
            records.remove(i);

        }
    }

    public void removeWindowToken(IBinder token, int displayId) {
        try {
            if (windowManagerGlobalClass == null) {
                windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            }
            if (getServiceMethod == null) {
                getServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
                getServiceMethod.setAccessible(true);
            }
            if (windowManagerService == null) {
                windowManagerService = getServiceMethod.invoke(windowManagerGlobalClass);
            }
            if (windowManagerService != null) {

                if (removeTokenMethod == null) {
                    removeTokenMethod = windowManagerService.getClass().getMethod("removeWindowToken", IBinder.class, int.class);
                    removeTokenMethod.setAccessible(true);
                }
                removeTokenMethod.invoke(windowManagerService,token,displayId);
                LogUtils.info("VToastService", "removeWindowTokenSuccess "+token);
            }
        } catch (Exception e) {
            LogUtils.error("VToastService", "removeWindowToken ex-msg:", e);
        }
    }

    /**
     * Cancels the record's pending timeout and 300 messages first, then posts message 1 after
     * 11000 ms.
     */
    public final void sendDismissDelayed(ToastRecord toastRecord){
        handler.removeCallbacksAndMessages(toastRecord);
        Message message = Message.obtain(handler,1,toastRecord);
        handler.sendMessageDelayed(message, 11000L);
    }
    /**
     * Example: duration 2000 posts message 300 at 1700 ms and message 0 at 2000 ms. A duration of
     * 300 or less posts no message 300, and while suspended no message 0 is posted.
     */
    public final void scheduleMessages(ToastRecord msg){

        handler.removeCallbacksAndMessages(msg);
        Message message = Message.obtain(handler, 0, msg);
        Message suspendMessage = Message.obtain(handler, 300, msg);
        int durationT = msg.duration;
        if (msg.duration>300) {
            durationT = msg.duration - 300;
            handler.sendMessageDelayed(suspendMessage, durationT);
        }
        if (!suspended){

            handler.sendMessageDelayed(message, msg.duration);
        }

    }

    /**
     * Always shows records[0], whether or not it is already on screen, so each call registers the
     * token, shows and restarts the timers for the head.
     */
    public void showHead() {
        if (!records.isEmpty()) {
            ToastRecord toast = records.get(0);
            if (toast != null) {
                Binder token = toast.token;
                int windowType = toast.windowType;
                if (toast.windowType==664){
                    // TYPE_TOAST
                    windowType = 2005;
                }
                // The callback is asked to show even when addWindowToken returned false.
                addWindowToken(token, windowType, toast.displayId);
                // 展示Toast
                toast.showWithToken(toast.token);
                // 发送定时消息
                scheduleMessages(toast);
            }
        }

    }

}
