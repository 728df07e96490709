/*
 * Lists recent connection records and deletes single ones, through RemoteDataManager requests
 * whose ResultCallback results go to the ConnectionView. Loading passes the static startOffset,
 * startPage and pageSize as query parameters. Deletion passes the list position through unchanged
 * so the view can remove that row. Errors become user text: deletion uses showError, and loading
 * uses showLoadError with one of two messages.
 */
package connection;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

import remote.RemoteDataManager;
import remote.ResultCallback;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.ConnectionRecord;
import com.vivo.remotecontrol.database.bean.RecentConnection;

import app.util3.ErrorMessages2;
import app.util3.LogUtil2;

public class ConnectionPresenter extends BasePresenter {

    /**
     * Built from the simple class name and used for every log line here.
     */
    public String tag = ConnectionPresenter.class.getSimpleName();

    /**
     * These statics are shared by all instances and handed to queryByParams as they stand;
     * startOffset evaluates to -1 * (2 * 15) = -30.
     */
    public static int startOffset = -1 * (2 * 15);
    public static int startPage = 1;
    public static int pageSize = 20;

    public ConnectionPresenter(ConnectionView connectionView, Context context) {
        super(connectionView, context);
    }

    // 按错误码选择提示文案
    private void showError(int errorCode, String errorMsg) {
        // Each branch returns, so only one message is shown: 2002 and 2005 get fixed strings, any
        // code from 500 to 599 gets the server-retry string, and anything else, e.g. 404, falls
        // through to ErrorMessages2.getErrorMessage(404).
        if (errorCode == 2002) {
            ((ConnectionView) view).showMessage(context.getString(R.string.local_network_exception));
            return;
        }
        if (errorCode >= 500 && errorCode < 600) {
            ((ConnectionView) view).showMessage(context.getString(R.string.server_error_retry));
            return;
        }
        if (errorCode == 2005) {
            ((ConnectionView) view).showMessage(context.getString(R.string.socket_time_out_exception));
            return;
        }
        ((ConnectionView) view).showMessage(ErrorMessages2.getErrorMessage(errorCode));
    }

    /**
     * 删除连接记录
     *
     * @param connectionRecord 要删除的连接记录
     */
    public void deleteConnection(final int itemPosition, final ConnectionRecord connectionRecord) {
        // Only the record's device number is sent, wrapped in a one-element array; the record and
        // position are captured for the callback.
        RemoteDataManager.getInstance(context).fetchDevicesByIds(new String[]{connectionRecord.getDeviceNo()},
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        // 成功，调用view层删除。
                        ((ConnectionView) view).showDeleted(connectionRecord, itemPosition);
                        LogUtil2.logDebug(tag, "===> deleteConnection success:"
                                + "BeControlledDeviceNo=" + connectionRecord.getDeviceNo());
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Object object) {
                        showError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 查询最近连接的记录
     */
    public void loadRecentConnections() {
        RemoteDataManager.getInstance(context).queryByParams(startOffset, startPage, pageSize,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // isInstance is false for null as well as for another type, so either case
                        // shows nothing and leaves the view as it was.
                        if (RecentConnection.class.isInstance(data)
                                && view != null) {
                            ((ConnectionView) view).showRecords(((RecentConnection) data).getRecords(),
                                    context.getString(R.string.no_tips_message));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Object object) {
                        LogUtil2.logError(tag,
                                "loadRecentConnection error:code=" + errorCode + " error=" + errorMsg);
                        if (view != null) {
                            // Code 1005 shows the loadingMsg string and every other code shows
                            // more_tips_message; both pass the raw errorCode along.
                            if (1005 == errorCode) {
                                ((ConnectionView) view).showLoadError(errorCode,
                                        context.getString(R.string.loadingMsg));
                            } else {
                                ((ConnectionView) view).showLoadError(errorCode,
                                        context.getString(R.string.more_tips_message));
                            }
                        }
                    }
                });
    }


}
