/*
 * Presenter for sending files that, on construction, gets three singletons (the file transfer
 * service, the remote data manager and the upload-to-PC manager) and passes the view and context
 * on to BasePresenter.
 */
package filetransfer.presenter;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

import com.vivo.remotecontrol.service.FileTransferService;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;

import remote.RemoteDataManager;

import upload.UploadToPcManager;

/**
 * 文件发送的引擎。
 */
public class FileTransferPresenter extends BasePresenter {
    /**
     * The log tag reuses the transfer activity's simple class name. The two key strings name
     * usage-amount and day-limit entries.
     */
    public static final String TAG = MainTransferActivity.class.getSimpleName();
    public String usageAmountKey = "sourceUsageAmount";
    public String dayLimitKey = "sourceDayLimit";
    public RemoteDataManager deviceHelper;
    public FileTransferService fileTransferService;
    public UploadToPcManager transferManager;

    public FileTransferPresenter(TransferPresenterView baseMVPView, Context context) {
        super(baseMVPView,context);
        this.fileTransferService = FileTransferService.getInstance(context);
        this.deviceHelper = RemoteDataManager.getInstance(context);
        this.transferManager = UploadToPcManager.getInstance();
    }

}
