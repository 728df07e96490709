package transfer;

/**
 * Client side of a file transfer to the computer.
 */
public class TransferClient {

    /** Told about the transfer's progress. */
    public interface Listener {
    }
}
