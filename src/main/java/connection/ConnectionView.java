/*
 * Screen callbacks that ConnectionPresenter uses to show the record list, remove a deleted row,
 * and report load errors or other messages.
 */
package connection;

import mvp.BaseView2;

import com.vivo.remotecontrol.database.bean.ConnectionRecord;

import java.util.List;

public interface ConnectionView extends BaseView2 {

    void showRecords(List<ConnectionRecord> records, String s);

    void showDeleted(ConnectionRecord connectionRecord, int itemPosition);

    void showLoadError(int errorCode, String loadingMsg);

    void showMessage(String message);
}
