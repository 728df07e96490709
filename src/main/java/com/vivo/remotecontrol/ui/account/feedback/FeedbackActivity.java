/*
 * Feedback screen that exports the app's logs, uploads the resulting file, and then submits the
 * user's problem text with the uploaded file's URL. A tap on send swaps the log area for a
 * progress area. The export runs on a new thread and the upload starts on the main thread. Once
 * FileUploader reports success, FeedbackUploader posts the text and URL. Each outcome replaces the
 * uploading layout with either the success layout or the fail layout.
 */
package com.vivo.remotecontrol.ui.account.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.a.FeedbackUploader;
import com.vivo.remotecontrol.a.FileUploader;
import com.vivo.remotecontrol.a.LogExporter;
import com.vivo.remotecontrol.a.UploadResult;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.utils.AccountUtils;
import com.vivo.remotecontrol.utils.LogUtils;
import com.vivo.remotecontrol.widget.FileSendAnimView;

import com.loopj.android.http.RequestHandle;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FeedbackActivity extends BaseActivity implements FeedbackView{

    @BindView(R.id.back_btn)
    ImageButton mBackBtn;
    @BindView(R.id.bt_send)
    FileSendAnimView bt_send;
    @BindView(R.id.problem_detail_et)
    EditText problem_detail_et;
    @BindView(R.id.log_layout)
    ConstraintLayout logLayout;
    @BindView(R.id.progress_layout)
    ConstraintLayout progressLayout;
    @BindView(R.id.uploading_layout)
    ConstraintLayout uploadingLayout;
    @BindView(R.id.success_layout)
    LinearLayout successLayout;
    @BindView(R.id.fail_layout)
    LinearLayout failLayout;
    @BindView(R.id.upload_progress)
    ProgressBar uploadProgress;
    @BindView(R.id.upload_progress_txt)
    TextView uploadProgressTxt;

    /**
     * Delegates to newPresenter, which returns the concrete FeedbackPresenter type, so overriding
     * newPresenter is enough to change the presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected FeedbackPresenter newPresenter(){
        return new FeedbackPresenter(this, this.getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void bindListeners() {
        mBackBtn.setOnClickListener(this::onBackClick);
        bt_send.setOnClickListener(this::onSendClick);
    }

    /**
     * Layouts switch before any work starts, so the progress area is visible for the whole export
     * and upload.
     */
    private void onSendClick(View view) {
        logLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        uploadingLayout.setVisibility(View.VISIBLE);
        // packLogs runs on a fresh thread and its result is delivered on the main thread, so
        // uploadLogFile and the error lambda can touch views. An exception from LogExporter.export
        // reaches the error lambda, which shows the fail layout.
        Observable.create((ObservableEmitter<String> e) -> {
            packLogs(e);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::uploadLogFile, throwable -> {
                    uploadingLayout.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);
                    LogUtils.logThrowable(tag, throwable);
                });
    }

    /**
     * Emits a single "complete" value after the export returns; uploadLogFile ignores the value
     * itself.
     */
    private static void packLogs(ObservableEmitter<String> e) throws Exception {
        LogExporter.export();
        e.onNext("complete");
        e.onComplete();
    }

    private void uploadLogFile(String s) {
        // While LogExporter.exporting is set, nothing is uploaded and the layouts stay as
        // onSendClick left them.
        if(LogExporter.exporting) return;

        File uploadFile = new File(LogExporter.logFilePath);
        // A missing path, or one that is a directory, only produces a toast; the layouts are not
        // changed on this path either.
        if (!uploadFile.exists() || !uploadFile.isFile()){
            showToast("upload file is no exists!");
            return;
        }
        final FeedbackUploader uploader = FeedbackUploader.getInstance(this);

        // Name is account id, underscore, current epoch milliseconds and ".zip"; for example,
        // account "42" at 123456 ms gives "42_123456.zip".
        String toUploadFileName = AccountUtils.getInstance(this).getAccountId()
                + "_" + System.currentTimeMillis()+".zip";

        // Built from the same name passed to FileUploader.upload, so the URL sent with the
        // feedback ends in the name the file was uploaded under.
        final String logFileUrl = "https://upload.example/remote-desktop/" +toUploadFileName;

        FileUploader.upload(this, toUploadFileName, uploadFile, new FileUploader.FileUploadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(double progress) {
                // Posts to the UI thread before touching the progress bar and its label.
                runOnUiThread(() -> updateProgress(progress));
            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers) {
                // The text is read when the file upload finishes, not at tap time, so edits made
                // during the upload are included.
                String problemDetailTxt = problem_detail_et.getText().toString();
                uploader.upload(problemDetailTxt, "", logFileUrl, new FeedbackUploader.FeedbackUploadCallback() {
                    @Override
                    public void onSuccess(UploadResult data) {
                        uploadingLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                    }


                    @Override
                    public void onFailure(int code, String message) {
                        uploadingLayout.setVisibility(View.GONE);
                        failLayout.setVisibility(View.VISIBLE);
                        LogUtils.d(tag,message);
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, RequestHandle request, Header[] headers, String responseString, Throwable throwable) {
                // Switches to the fail layout and logs the throwable on the UI thread.
                runOnUiThread(() ->showFailure(throwable));
            }

            private void showFailure(Throwable throwable) {
                uploadingLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                LogUtils.logThrowable(tag, throwable);
            }

            @Override
            public void onFinish() {


            }
        });

    }

    /**
     * Fractions are truncated by the int cast; for example, 57.9 sets the bar to 57 and shows
     * "57".
     */
    private void updateProgress(double progress) {
        int intProgress = (int) progress;
        uploadProgress.setProgress(intProgress);
        uploadProgressTxt.setText(String.valueOf(intProgress));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }
}
