/*
 * Holds one process-wide picked-file count; setFileCount overwrites it, and volatile makes the new
 * count visible across threads.
 */
package session;

/**
 * Keeps track of the current transfer: how many files were picked for it.
 */
public class TransferTracker {
    private static final TransferTracker INSTANCE = new TransferTracker();

    private volatile int fileCount;

    public static TransferTracker getInstance() {
        return INSTANCE;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }
}
