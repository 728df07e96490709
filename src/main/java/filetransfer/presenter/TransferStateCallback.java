/*
 * Callback reporting a new transfer count or a new transfer status.
 */
package filetransfer.presenter;

public interface TransferStateCallback {

    void onTransferCountChanged(int transferCount);

    void onTransferStatusChanged(int transferStatus);

}
