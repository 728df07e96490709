/*
 * Screen that connects to a remote device as soon as it is set up, shows connection progress or
 * errors on an overlay, and then offers send-file, download-file and transfer-record actions.
 * Connection work, exit and both file actions go through FileTransferPresenter, cast from the base
 * presenter field. The FileTransferView methods here only update the overlay, status bar and
 * dialogs. Back, cancel and disconnect all end in presenter.exit rather than finishing the
 * activity directly.
 */
package com.vivo.remotecontrol.ui.filetransfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivity;
import com.vivo.remotecontrol.utils.LogUtils;
import com.vivo.widget.common.AnimButton;

public class FileTransferPickerActivity extends BaseActivity implements FileTransferView {
    private static final String TAG = FileTransferPickerActivity.class.getSimpleName();
    @BindView(R.id.send_file_layout)
    ConstraintLayout mSendFileLayout;
    @BindView(R.id.download_file_layout)
    ConstraintLayout mDownloadFileLayout;
    @BindView(R.id.btnBack)
    ImageButton mBackBtn;
    @BindView(R.id.transfer_history_button)
    ImageButton mTransferRecordBtn;
    @BindView(R.id.file_transfer_connect_layout)
    ConstraintLayout mConnectingLayout;
    @BindView(R.id.ll_connect_cancel)
    LinearLayout mCancelConnectBtn;
    @BindView(R.id.tv_connect_status)
    TextView mConnectStatusTv;
    @BindView(R.id.iv_connect_status)
    ImageView mConnectStatusIv;
    @BindView(R.id.cancel_connection_button)
    AnimButton mCancelConnectionBtn;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the concrete FileTransferPresenter, which the casts throughout this class rely on;
     * an override must still return a FileTransferPresenter.
     */
    protected FileTransferPresenter newPresenter() {
        return new FileTransferPresenter(this, this.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar starts in the connecting-overlay colour; hideConnecting switches it to
        // the main background colour.
        setStatusBarColor(getColor(R.color.remote_control_connect_background_color));
    }

    /**
     * The string resource must accept one string argument; for example, attempt 3 is passed in as
     * "3".
     */
    @Override
    public void showConnecting(int attempt) {
        String connecting = String.format(getString(R.string.remote_control_connecting),
                String.valueOf(attempt));
        mConnectStatusTv.setText(connecting);
    }

    /**
     * Only the text and icon change; the connecting overlay stays visible.
     */
    @Override
    public void showConnectError() {
        mConnectStatusTv.setText(R.string.remote_control_connect_error);
        mConnectStatusIv.setImageResource(R.mipmap.ic_remote_control_connect_error);
    }

    /**
     * The error code is not used; errMsg is shown, and confirming the dialog finishes the activity
     * through onErrorConfirm.
     */
    @Override
    public void showError(int error, String errMsg) {
        showErrorDialog(errMsg, null, this::onErrorConfirm);
    }

    private void onErrorConfirm(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Does not call super, so system back goes only through presenter.exit.
     */
    @Override
    public void onBackPressed() {
        ((FileTransferPresenter) presenter).exit();
    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_func_picker;
    }

    /**
     * Passes the launch intent to the presenter to parse.
     */
    @Override
    public void initData() {
        ((FileTransferPresenter) presenter).parseIntent(getIntent());
    }

    /**
     * Hides the connecting overlay and restores the main status bar colour.
     */
    @Override
    public void hideConnecting() {
        setLightStatusBar(false);
        setStatusBarColor(getColor(R.color.remote_control_main_background_color));
        mConnectingLayout.setVisibility(View.GONE);
    }

    /**
     * Besides wiring clicks, this starts the connection with presenter.connect(). The send, back
     * and cancel-connect listeners are set before that call; the download, cancel-connection and
     * record listeners are set after it.
     */
    @Override
    public void bindListeners() {
        mSendFileLayout.setOnClickListener(this::onSendFileClick);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FileTransferPresenter) presenter).exit();
            }
        });

        // Cancels the pending connection before exiting, so exit runs with the connection attempt
        // already stopped.
        mCancelConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FileTransferPresenter) presenter).cancelConnection();
                ((FileTransferPresenter) presenter).exit();
            }
        });
        ((FileTransferPresenter) presenter).connect();
        mDownloadFileLayout.setOnClickListener(this::onDownloadFileClick);

        // Made explicitly clickable and enabled before its listener is attached.
        mCancelConnectionBtn.setClickable(true);
        mCancelConnectionBtn.setEnabled(true);
        mCancelConnectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(TAG, "mCancelConnectionBtn CLICK");
                // Only the positive (disconnect) button calls exit; cancelling or dismissing the
                // dialog keeps the session.
                showConfirmDialog(true, getString(R.string.cancel_connection_confirm), null,
                        getString(R.string.disconnect), getString(R.string.cancel), Gravity.CENTER,
                        false, false, null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ((FileTransferPresenter) presenter).exit();
                                }
                            }
                        });

            }
        });

        mTransferRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the transfer record screen on top of this one without finishing it.
                Intent intent = new Intent(FileTransferPickerActivity.this, TransferRecordActivity.class);
                startActivity(intent);
            }
        });

    }

    private void onDownloadFileClick(View view) {
        ((FileTransferPresenter) presenter).downloadFile();
    }

    private void onSendFileClick(View view) {
        ((FileTransferPresenter) presenter).sendFile();
    }

}
