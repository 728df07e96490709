/*
 * Holds one process-wide instance that owns a single mutable map from string keys to arbitrary
 * objects. getInstance returns that instance through the holder-class idiom, and every caller
 * reads and writes the same returned map directly.
 */
package com.vivo.remotecontrol.entiy;

import java.util.HashMap;

public class TransferManager {
    private HashMap<String, Object> transferDataMap = new HashMap<String, Object>();

    public HashMap<String, Object> getTransferDataMap() {
        return transferDataMap;
    }

    private TransferManager() {}
    public static final TransferManager getInstance() {
        return TransferManagerHolder.get();
    }

    public static class TransferManagerHolder {

        /**
         * Class initialization creates INSTANCE once, the first time TransferManagerHolder.get
         * runs.
         */
        private static final TransferManager INSTANCE = new TransferManager();

        private TransferManagerHolder() {}

        public static TransferManager get() {
            return INSTANCE;
        }
    }


}
