package remotecontrol.manager;

import com.vivo.remotecontrol.database.bean.HistoricalDevice;

/**
 * Holds the device of the current remote-control connection, which the presenter sets when it
 * connects and the search provider reads when it answers queries.
 */
public class CursorManager {
    private static volatile CursorManager instance;
    private volatile HistoricalDevice device;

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
}
