/*
 * Base class for report types whose getPostData builds the upload body. It holds a status code and
 * a reason, which fillPostEvent copies onto an event, and it sends itself through the parent's
 * doRequest on a background task.
 */
package app.report;

import com.vivo.vcode.tests.TestUtil;
import com.vivo.vcode.visualization.VisualizationReport;
import com.vivo.vcodecommon.io.IoUtil;
import com.vivo.vcodeimpl.net.PostEventDataDto;

import executor.TaskExecutor;

public abstract class PostReport extends VisualizationReport {
    public int status;
    public String reason;

    public static void runRequest(PostReport report) {
        report.doRequest();
    }

    // Runs the request off the calling thread
    public void sendAsync() {
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // This goes through the static helper, which just calls doRequest on this report.
                PostReport.runRequest(PostReport.this);
            }
        }, new TaskExecutor.Callback() {

            @Override
            public void onDone() {
            }
        });
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void fillPostEvent(PostEventDataDto.PostEvent postEvent) {
        // A null event is ignored. The status is sent as its decimal string, so an unset status
        // becomes "0".
        if (postEvent != null) {
            postEvent.setStatus(String.valueOf(status));
            postEvent.setReason(reason);
        }
    }

    @Override
    public void closeQuietly(AutoCloseable closeable) {
        IoUtil.closeQuietly(closeable);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean isLogSensitiveTestMode() {
        return TestUtil.isLogSensitiveTestMode();
    }

}
