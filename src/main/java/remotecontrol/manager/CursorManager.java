/*
 * Shares state of the remote-control session across the app through one lazily created instance.
 * It holds the connected device and the files of the last global search, and turns cursor messages
 * from the computer into cursor events. The fields are volatile and each one is replaced whole,
 * never changed in place, so readers on other threads see either the old value or the new one.
 * onReceiveData parses a message, decodes its icon and posts a CustomCursorEvent on the default
 * EventBus for the drawing side to pick up.
 */
package remotecontrol.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.entiy.protobuf.CursorDataProto;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.event.CustomCursorEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the device of the current remote-control connection, which the presenter sets when it
 * connects and the search provider reads when it answers queries, and the files of the last
 * global search.
 */
public class CursorManager {
    private static volatile CursorManager instance;
    private volatile HistoricalDevice device;
    /**
     * Starts as an empty list, so getHistoryList never returns null even before a search.
     */
    private volatile List<RemoteFileListResponseValue.RemoteFileBean> historyList = new ArrayList<>();

    public static CursorManager getInstance() {
        if (instance == null) {
            synchronized (CursorManager.class) {
                if (instance == null) {
                    instance = new CursorManager();
                }
            }
        }
        return instance;
    }

    public HistoricalDevice getDevice() {
        return device;
    }

    public void setDevice(HistoricalDevice device) {
        this.device = device;
    }

    /**
     * Takes a binary data-channel message that carries the computer's mouse cursor (its type, its
     * image and hot spot) and posts it as the new cursor. Returns false, leaving the message to
     * others, when it is no cursor image.
     */
    public boolean onReceiveData(byte type, byte[] data) {
        // Each check that fails returns false without throwing, so a caller can pass the same
        // message on to other handlers.
        if (data == null || data.length == 0) {
            return false;
        }
        CursorDataProto.CursorData cursorData;
        try {
            // A message that is not cursor data fails to parse and is rejected here, not passed
            // further.
            cursorData = CursorDataProto.CursorData.parseFrom(data);
        } catch (Exception e) {
            return false;
        }
        if (cursorData == null || cursorData.getIcon().isEmpty()) {
            return false;
        }
        byte[] icon = cursorData.getIcon().toByteArray();
        // decodeByteArray returns null for bytes it cannot read as an image, and that case is
        // rejected too.
        Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
        if (bitmap == null) {
            return false;
        }
        // The hot spot is sent with the bitmap so the receiver can align the pointer tip with the
        // position the computer reports.
        EventBus.getDefault().post(new CustomCursorEvent(bitmap, cursorData.getHotX(), cursorData.getHotY()));
        return true;
    }

    /** The files of the last global search, which an outside start opens the search screen on. */
    public List<RemoteFileListResponseValue.RemoteFileBean> getHistoryList() {
        // Returns a copy, so callers can change the list without changing what the next caller
        // gets.
        return new ArrayList<>(historyList);
    }

    public void setHistoryList(List<RemoteFileListResponseValue.RemoteFileBean> list) {
        // Copies the list, so later changes to the caller's list do not leak in; null is stored as
        // an empty list.
        this.historyList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
