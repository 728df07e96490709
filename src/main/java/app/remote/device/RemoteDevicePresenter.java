/*
 * Presenter that drives adding and editing remote devices for a RemoteDeviceView through
 * asynchronous RemoteDataManager calls. Editing runs as a chain: editDeviceWithAuth checks access
 * unless the target is this device, and editDevice queries the record and settles the nickname.
 * loadDeviceInfo falls back to the stored device list, and saveAndNotifyDevice persists through
 * RemoteDeviceHelper and updates the view. Failures become user messages by error code, in
 * handleEditError for add and edit or inline for the authorization step. Callbacks check the
 * inherited view for null before using it.
 */
package app.remote.device;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.remotecontrol.base.BasePresenter;

import remote.RemoteDataManager;
import remote.ResultCallback;
import remote.TaskListCallback;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.AccountInfo;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.helper.RemoteDeviceHelper;

import java.util.List;

import app.util3.DeviceManager;
import app.util3.ErrorMessages2;
import app.util3.EventTracker;
import app.util3.LogUtil2;

public class RemoteDevicePresenter extends BasePresenter {

    public static final String TAG = "l";

    public RemoteDevicePresenter(RemoteDeviceView view, Context context) {
        super(view, context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the device's information with the entered credentials; on success the typed password
     * is set on the returned device, which is saved before the device list is refreshed. A result
     * that is not a RemoteDevice is only logged. Errors go to handleEditError with 1, marking the
     * add flow.
     */
    public void addDevice(final String deviceId, final String password, final String nickName, final int deviceType) {
        RemoteDataManager.getInstance(context).fetchRemoteInfo(deviceId, password, nickName, deviceType,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LogUtil2.logInfo(TAG, "===> addDevice success");
                        if (result instanceof RemoteDevice) {
                            RemoteDevice remoteDevice = (RemoteDevice) result;
                            remoteDevice.setPassword(password);
                            RemoteDeviceHelper.saveRemoteDevice(context, remoteDevice);
                            refreshDeviceView(remoteDevice);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Object errorData) {
                        LogUtil2.logError(TAG, "===> addDevice error :code=" + errorCode + " error=" + errorMessage);
                        handleEditError(errorCode, errorMessage, errorData, 1);
                    }
                });
    }

    /**
     * Queries the record for deviceId, then saves a device built from the caller's values.
     * Nickname precedence is the caller's nickname, else the record's, else loadDeviceInfo looks
     * it up in the device list. If the result is not a RemoteDevice, nothing is saved or shown.
     */
    public final void editDevice(final String deviceId, final String password, final String nickName, final int deviceType) {
        RemoteDataManager.getInstance(context).queryRecords(deviceId, nickName, deviceType,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LogUtil2.logInfo(TAG, "===> editDevice success");
                        final RemoteDevice remoteDevice = new RemoteDevice(deviceId, password, String.valueOf(deviceType), "", nickName);
                        if (result instanceof RemoteDevice) {
                            RemoteDevice remoteDeviceTmpInfo = (RemoteDevice) result;
                            // The record's type string replaces the type built from the int
                            // argument.
                            remoteDevice.setDeviceType(remoteDeviceTmpInfo.getDeviceTypeStr());
                            if (!TextUtils.isEmpty(nickName)) {
                                saveAndNotifyDevice(remoteDevice);
                            } else if (!TextUtils.isEmpty(remoteDeviceTmpInfo.getNickName())) {
                                remoteDevice.setNickName(remoteDeviceTmpInfo.getNickName());
                                saveAndNotifyDevice(remoteDevice);
                            } else {
                                loadDeviceInfo(remoteDevice);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Object errorData) {
                        // Passes 2 to mark the edit flow.
                        handleEditError(errorCode, errorMessage, errorData, 2);
                        LogUtil2.logError(TAG, "===> addDevice error :code=" + errorCode + " error=" + errorMessage);
                    }
                });
    }

    /**
     * Edits directly when deviceId equals this device's own number; otherwise it first checks
     * status with the password and local number, and edits only on success. deviceId must not be
     * null.
     */
    public void editDeviceWithAuth(final String deviceId, final String password, final String nickName, final int deviceType) {
        String deviceNoStr = DeviceManager.getInstance(this.context).getDeviceNo();
        if (deviceId.equals(deviceNoStr)) {
            // 不需要鉴权的情况
            editDevice(deviceId, password, nickName, deviceType);
            return;
        }
        RemoteDataManager.getInstance(context).getDeviceStatus(deviceId, password, deviceNoStr, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                LogUtil2.logInfo(TAG, "===> editDevice auth success");
                editDevice(deviceId, password, nickName, deviceType);
            }

            @Override
            public void onError(int code, String msg, Object error) {
                if (view == null) {
                    return;
                }
                // Similar code mapping to handleEditError, with these differences: 1004 expects
                // AccountInfo and shows nothing when its remaining count is null, 1007 always
                // passes 2, and unlisted codes use ErrorMessages2. Example: 503 falls in 500..599
                // and shows the network message.
                if (code == 2002) {
                    ((RemoteDeviceView) view).showError(context.getString(R.string.device_no_manage_permission));
                } else if (code >= 500 && code < 600) {
                    ((RemoteDeviceView) view).showError(context.getString(R.string.remote_control_error_network_error_tips));
                } else if (code == 2005) {
                    ((RemoteDeviceView) view).showError(context.getString(R.string.remote_control_error_fast));
                } else if (code == 1004) {
                    if (error instanceof AccountInfo) {
                        AccountInfo accountInfo = (AccountInfo) error;
                        if (accountInfo.getRemainTimes() != null) {
                            ((RemoteDeviceView) view).showError(context.getResources().getQuantityString(R.plurals.remote_device_connect_fail_times, accountInfo.getRemainTimes(), accountInfo.getRemainTimes()));
                        }
                    } else {
                        ((RemoteDeviceView) view).showError(context.getString(R.string.connect_error_status_other));
                    }
                } else if (code == 1007) {
                    ((RemoteDeviceView) view).showRetryTimes(2);
                    EventTracker.reportEventWithFlag("6", "1", deviceType == 3);
                } else {
                    ((RemoteDeviceView) view).showError(
                            ErrorMessages2.getErrorMessage(code)
                    );
                }
            }
        });
    }

    /**
     * Reloads the device list but ignores its contents and outcome: both callbacks remove the
     * given device's view, show the add message and pass null to updateDevice.
     */
    public final void refreshDeviceView(final RemoteDevice device) {
        RemoteDataManager.getInstance(context).getRemoteDevices(new TaskListCallback() {
            @Override
            public void onListLoaded(List list) {
                if (view != null) {
                    ((RemoteDeviceView) view).removeDeviceView(device);
                    ((RemoteDeviceView) view).showMessage(context.getString(R.string.add_device));
                    ((RemoteDeviceView) view).updateDevice(null);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null) {
                    ((RemoteDeviceView) view).removeDeviceView(device);
                    ((RemoteDeviceView) view).showMessage(context.getString(R.string.add_device));
                    ((RemoteDeviceView) view).updateDevice(null);
                }
            }
        });
    }

    /**
     * Fills in a missing nickname and type from the stored device list before saving. Null input
     * saves nothing but still notifies the view. An empty list, an empty device code or a failed
     * load saves the device as given.
     */
    public final void loadDeviceInfo(final RemoteDevice remoteDeviceTmpInfo) {
        LogUtil2.logDebug(TAG, "getDeviceInfo");
        if (remoteDeviceTmpInfo == null) {
            saveAndNotifyDevice(null);
        } else {
            RemoteDataManager.getInstance(context).getRemoteDevices(
                    new TaskListCallback() {
                        @Override
                        public void onListLoaded(List devices) {
                            if (devices == null || devices.isEmpty()) {
                                //直接存储本地
                                saveAndNotifyDevice(remoteDeviceTmpInfo);
                                return;
                            }
                            String deviceId = remoteDeviceTmpInfo.getDeviceCode();
                            if (TextUtils.isEmpty(deviceId)) {
                                saveAndNotifyDevice(remoteDeviceTmpInfo);
                                return;
                            }
                            // Elements are cast to RemoteDevice, so the list must hold only those
                            // or nulls. Only the first device with a matching code is used, its
                            // values are copied only while the nickname is still empty, and the
                            // loop stops at that match either way.
                            for (Object obj : devices) {
                                RemoteDevice tmpDevice = (RemoteDevice) obj;
                                if (tmpDevice != null && deviceId.equals(tmpDevice.getDeviceCode())) {
                                    if (TextUtils.isEmpty(remoteDeviceTmpInfo.getNickName())) {
                                        remoteDeviceTmpInfo.setNickName(tmpDevice.getNickName());
                                        remoteDeviceTmpInfo.setDeviceType(tmpDevice.getDeviceTypeStr());
                                    }
                                    break;
                                }
                            }
                            saveAndNotifyDevice(remoteDeviceTmpInfo);
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            LogUtil2.logError(TAG, "getRemoteDevices failed");
                            //直接存储本地
                            saveAndNotifyDevice(remoteDeviceTmpInfo);
                        }
                    }
            );
        }
    }

    /**
     * 错误处理统一方法
     */
    public final void handleEditError(int errorCode, String errorMessage, Object errorData, int remoteControlDs) {
        // remoteControlDs is 1 from addDevice and 2 from editDevice; for code 1007 it is passed to
        // showRetryTimes and picks event 5 or 6. Unlisted codes show the default error.
        if (view == null) {
            return;
        }
        if (errorCode == 2002) {
            ((RemoteDeviceView) view).showError(context.getString(R.string.device_no_manage_permission));
        } else if (errorCode >= 500 && errorCode < 600) {
            ((RemoteDeviceView) view).showError(context.getString(R.string.remote_control_error_network_error_tips));
        } else if (errorCode == 2005) {
            ((RemoteDeviceView) view).showError(context.getString(R.string.remote_control_error_fast));
        } else if (errorCode == 10008) {
            ((RemoteDeviceView) view).showError(context.getString(R.string.vivo_account_error_repeat_code));
        } else if (errorCode == 10023) {
            ((RemoteDeviceView) view).showError(context.getString(R.string.add_bluetooth_ui6_errmessage_code));
        } else if (errorCode == 1004) {
            if (errorData instanceof RemoteDevice) {
                RemoteDevice remoteDevice = (RemoteDevice) errorData;
                // Example: 3 remaining attempts picks the plural form for 3 and formats 3 into it;
                // 0 remaining shows no message at all.
                if (remoteDevice.getRemainTimes() > 0) {
                    ((RemoteDeviceView) view).showError(context.getResources().getQuantityString(R.plurals.remote_connect_fail_times, remoteDevice.getRemainTimes(), remoteDevice.getRemainTimes()));
                }
            } else {
                ((RemoteDeviceView) view).showError(context.getString(R.string.vivo_account_error_repeat_code));
            }
        } else if (errorCode == 1007) {
            ((RemoteDeviceView) view).showRetryTimes(remoteControlDs);
            EventTracker.reportEvent(remoteControlDs == 1 ? "5" : "6", "1");
        } else {
            ((RemoteDeviceView) view).showDefaultError();
        }
    }

    /**
     * 保存设备并更新视图
     */
    public final void saveAndNotifyDevice(RemoteDevice device) {
        // A null device skips saving, but the view is still told the device was saved and gets a
        // RemoteDevice built from null.
        if (device != null) {
            RemoteDeviceHelper.saveRemoteDevice(context, new RemoteDevice(device));
        }
        if (view != null) {
            ((RemoteDeviceView) view).showMessage(context.getString(R.string.device_info_has_been_saved));
            ((RemoteDeviceView) view).updateDevice(new RemoteDevice(device));
        }
    }
}
