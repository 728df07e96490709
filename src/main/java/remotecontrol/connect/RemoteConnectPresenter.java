/*
 * Drives the screen that connects to one remote device. It reads the device from the launching
 * intent and polls the device list every two seconds to keep its status and nickname current. On a
 * connect request it authenticates with a password, then starts either the remote-control or the
 * file-transfer activity. The connecting flag keeps a second request out while one is in flight,
 * and it is cleared when authentication ends in success or any error. Results reach the screen
 * only through the view interface, and most view calls first check that the view is not null.
 */
package remotecontrol.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BasePresenter;

import remote.ResultCallback;
import remote.TaskListCallback;
import remote.RemoteDataManager;

import com.tencent.mmkv.MMKV;
import com.vivo.librtcsdk.api.SipAccountConfig;
import com.vivo.remotecontrol.database.bean.AccountInfo;
import com.vivo.remotecontrol.database.bean.ConnectionRecord;
import com.vivo.remotecontrol.database.bean.RecentConnection;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.SipInfo;
import com.vivo.remotecontrol.helper.RemoteDeviceHelper;
import com.vivo.remotecontrol.ui.devicemanager.edit.DeviceEditActivity;
import com.vivo.remotecontrol.ui.filetransfer.FileTransferConnectActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.remotecontrol.ui.RemoteControlPresenter;

import connection.ConnectionPresenter;

import app.util3.NetworkMonitor;
import app.util3.ThreadUtils;
import app.util3.EventTracker;
import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.VivoAccountManager;
import app.util3.LogUtil2;
import app.util3.ErrorMessages2;

public class RemoteConnectPresenter extends BasePresenter {
    public static final String TAG = "g";
    /**
     * Claimed by startRemote through compareAndSet so only one connect attempt runs at a time;
     * startAuth callbacks and the offline check reset it to false.
     */
    public AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * Main-looper handler that schedules refreshTask; stopRefresh removes every pending post of
     * it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Device this screen acts on, read from the intent in initFromIntent and replaced by
     * updateDevice; null until then, which most methods check before use.
     */
    public RemoteDevice device;
    /**
     * Last value passed to setState: startAuth sets 1 when no password is available and 2 on
     * errors 1512 or 1004.
     */
    public int state;
    /**
     * Password typed for the next attempt; it takes precedence over the device's saved password
     * and is cleared after each server reply.
     */
    public String password;
    /**
     * Password actually sent in the last auth request, later passed to the launched activity under
     * the password extra.
     */
    public String connectPassword;
    /**
     * True when the device type is 3; set in initFromIntent and set again from the server's
     * AccountInfo in openRemoteActivity.
     */
    public boolean isType3Device = false;

    // Re-queries the remote device list every 2 seconds.
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshDevices();
            // Re-posts itself, so polling continues until stopRefresh removes the callback; each
            // run is one server query.
            handler.postDelayed(this, 2000);
        }
    };

    public RemoteConnectPresenter(RemoteConnectView remoteConnectView, Context context) {
        super(remoteConnectView, context);
    }

    private void deleteConnection(String str) {
        // Sends the single code as a one-element array; the reply is only logged and errors are
        // ignored.
        RemoteDataManager.getInstance(this.context).fetchDevicesByIds(new String[]{str}, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil2.logInfo(TAG, "===> deleteConnection success");
            }

            @Override
            public void onError(int i, String str, Object obj) {
            }
        });
    }

    private void showMessage(String str) {
        if (((RemoteConnectView) this.view) != null) {
            ((RemoteConnectView) this.view).showShortToast(str);
        }
    }

    /**
     * Unbinds the current device on the server and, without waiting for that reply, starts
     * removing it from recent connections; the view gets onDeviceDeleted on success or an error
     * toast otherwise.
     */
    public void deleteDevice() {
        RemoteDevice remoteDevice = this.device;
        if (remoteDevice == null) {
            LogUtil2.logError(TAG, "deleteDevice error，device is null");
            return;
        }
        RemoteDataManager.getInstance(this.context).unbindDevice(remoteDevice.getDeviceCode(), new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                LogUtil2.logInfo(TAG, "===> delete Device success");
                if (RemoteConnectPresenter.this.view != null) {
                    ((RemoteConnectView) RemoteConnectPresenter.this.view).onDeviceDeleted();
                }
            }

            @Override
            public void onError(int i, String str, Object data) {
                showConnectError(i, str);
            }
        });
        deleteRecentConnections(remoteDevice);
    }

    public final void deleteRecentConnections(final RemoteDevice device) {
        if (device == null) {
            LogUtil2.logError(TAG, "handleDeleteRecentConnections error，device is null");
            return;
        }
        // Fetches one page of recent connections using the paging values shared with
        // ConnectionPresenter, so a device outside that page is not found and nothing is deleted.
        RemoteDataManager.getInstance(this.context).queryByParams(ConnectionPresenter.startOffset, ConnectionPresenter.startPage, ConnectionPresenter.pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Replies of any other type are ignored, as are errors.
                if (obj instanceof RecentConnection) {
                    List<ConnectionRecord> records = ((RecentConnection) obj).getRecords();
                    LogUtil2.logInfo(TAG, "===> 删除最近连接列表中对应的设备");
                    final String deviceCode = findDeviceCodeInRecords(records, device);
                    if (!TextUtils.isEmpty(deviceCode)) {
                        deleteConnection(deviceCode);
                    } else {
                        LogUtil2.logInfo(TAG, "===> 删除最近连接列表中对应的设备,没有找到设备");
                    }
                }
            }

            @Override
            public void onError(int i, String str, Object data) {
            }
        });
    }

    public void stopRefresh() {
        this.handler.removeCallbacks(this.refreshTask);
    }

    /**
     * Returns the device's own code when any record's device number equals it, otherwise the empty
     * string, which the caller treats as not found; for device code X and records Y, X it returns
     * X.
     */
    public final String findDeviceCodeInRecords(List<ConnectionRecord> list, RemoteDevice remoteDevice) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        for (ConnectionRecord connectionRecord : list) {
            if (remoteDevice.getDeviceCode().equals(connectionRecord.getDeviceNo())) {
                return remoteDevice.getDeviceCode();
            }
        }
        return "";
    }

    /**
     * Finds the current device in the server's list by code, copies its status and, when ours is
     * empty, its nickname, then calls updateDevice. When the status already matches and a nickname
     * is set, nothing changes, so the view refreshes only on a real difference.
     */
    public final void refreshDevices() {
        RemoteDataManager.getInstance(this.context).getRemoteDevices(new TaskListCallback() {
            @Override
            public void onError(int i, String str) {
                LogUtil2.logError(TAG, "getRemoteDevices failed");
            }

            @Override
            public void onListLoaded(List list) {
                if (list != null && !list.isEmpty() && device != null) {
                    String deviceCode = device.getDeviceCode();
                    if (!TextUtils.isEmpty(deviceCode)) {
                        Iterator it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            RemoteDevice remoteDevice = (RemoteDevice) it.next();
                            if (remoteDevice != null && deviceCode.equals(remoteDevice.getDeviceCode())) {
                                // For example, local status 0 and server status 1 copies the
                                // status and refreshes the view; both at 1 with a nickname returns
                                // without an update.
                                if (remoteDevice.getStatus() != device.getStatus() || TextUtils.isEmpty(device.getNickName())) {
                                    if (TextUtils.isEmpty(device.getNickName())) {
                                        device.setNickName(remoteDevice.getNickName());
                                    }
                                    device.setStatus(remoteDevice.getStatus());
                                    // Passes the same object already changed in place, so
                                    // updateDevice's code check matches and its effect is a view
                                    // refresh on the main thread.
                                    updateDevice(device);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns 0 when no device is loaded, so a missing device is never seen as type 3.
     */
    public int getDeviceType() {
        RemoteDevice remoteDevice = this.device;
        if (remoteDevice != null) {
            return remoteDevice.getDeviceType();
        }
        return 0;
    }

    public int getState() {
        return this.state;
    }

    public RemoteDevice getDevice() {
        return this.device;
    }

    public void openDeviceEdit() {
        LogUtil2.logDebug(TAG, "gotoAddDeviceActivity");
        if (this.device == null) {
            LogUtil2.logError(TAG, "gotoAddDeviceActivity error，device is null");
            return;
        }
        Intent intent = new Intent(this.context, DeviceEditActivity.class);
        intent.putExtra("remote_device", device);
        if (((RemoteConnectView) this.view) != null) {
            ((RemoteConnectView) this.view).startActivity(intent);
        }
    }

    /**
     * Maps an error code to a toast: 2002 gets the no-network text, 500 to 599 the server-retry
     * text, 2005 the timeout text, and any other code the ErrorMessages2 lookup; for example 503
     * is neither below 500 nor at least 600, so it reaches the last branch.
     */
    public final void showConnectError(int i, String str) {
        if (i == 2002) {
            showMessage(this.context.getString(R.string.toast_net_not_connect));
        } else if (i < 500 || i >= 600) {
            if (i == 2005) {
                showMessage(this.context.getString(R.string.socket_time_out_exception));
            } else {
                showMessage(ErrorMessages2.getErrorMessage(i));
            }
        } else {
            showMessage(this.context.getString(R.string.server_error_retry));
        }
    }

    /**
     * Does nothing for a null intent, leaving device null; otherwise reads the parcel under
     * remote_device and derives isType3Device from it.
     */
    public void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        this.device = (RemoteDevice) intent.getParcelableExtra("remote_device");
        boolean z = true;
        if (getDeviceType() != 3) {
            z = false;
        }
        this.isType3Device = z;
    }

    /**
     * Only status 1 counts as online; a null device is offline.
     */
    public boolean isDeviceOnline() {
        RemoteDevice remoteDevice = this.device;
        return remoteDevice != null && remoteDevice.getStatus() == 1;
    }

    public void setPassword(String str) {
        this.password = str;
    }

    /**
     * Stores the state before notifying the view, so the view sees the new value when it calls
     * back.
     */
    public final void setState(int i) {
        this.state = i;
        if (((RemoteConnectView) this.view) != null) {
            ((RemoteConnectView) this.view).updateState();
        }
    }

    /**
     * Chooses the password, asks the server for the device status with it and this phone's device
     * number, then either opens the target activity or handles the error code; i is the mode from
     * startRemote, 0 for remote control and any other value for file transfer.
     */
    public final void startAuth(final RemoteDevice remoteDevice, final int i) {
        if (remoteDevice == null) {
            LogUtil2.logError(TAG, "startAuth error，device is null");
        } else if (TextUtils.isEmpty(remoteDevice.getPassword()) && TextUtils.isEmpty(this.password)) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RemoteConnectPresenter.this.connecting.set(false);
                    RemoteConnectPresenter.this.setState(1);
                }
            });
        } else {
            // A typed password wins over the saved one; typed abc and saved xyz sends abc.
            final String connectPassword2 = !TextUtils.isEmpty(this.password) ? this.password : remoteDevice.getPassword();
            this.connectPassword = connectPassword2;
            final String deviceNo = DeviceManager.getInstance(this.context).getDeviceNo();
            RemoteDataManager.getInstance(this.context).getDeviceStatus(remoteDevice.getDeviceCode(), connectPassword2, deviceNo, new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (RemoteConnectPresenter.this.view != null) {
                        ((RemoteConnectView) RemoteConnectPresenter.this.view).onConnectSuccess();
                    }
                    // This check reads the typed password before it is cleared below, so a typed
                    // password that succeeded is stored on the device and saved through
                    // RemoteDeviceHelper as a new RemoteDevice built from it.
                    if (!TextUtils.isEmpty(password)) {
                        remoteDevice.setPassword(connectPassword2);
                        if (RemoteConnectPresenter.this.view != null) {
                            ((RemoteConnectView) RemoteConnectPresenter.this.view).refreshDeviceInfo();
                        }
                        RemoteDeviceHelper.saveRemoteDevice(context, new RemoteDevice(remoteDevice));
                    }
                    RemoteConnectPresenter.this.password = null;
                    // Without an AccountInfo payload there are no connection credentials, so only
                    // an error toast is shown.
                    if (obj instanceof AccountInfo) {
                        RemoteConnectPresenter.this.openRemoteActivity(remoteDevice, (AccountInfo) obj, i);
                    } else {
                        showMessage(RemoteConnectPresenter.this.context.getString(R.string.operation_error));
                    }
                    RemoteConnectPresenter.this.connecting.set(false);
                }

                @Override
                public void onError(int errorCode, String str, final Object errorData) {
                    RemoteConnectPresenter.this.password = null;
                    // These two codes set state 2 and, when the error payload carries a remaining
                    // count, show the plural message with that count.
                    if (errorCode == 1512 || errorCode == 1004) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                RemoteConnectPresenter.this.connecting.set(false);
                                RemoteConnectPresenter.this.setState(2);
                                if (errorData instanceof AccountInfo) {
                                    AccountInfo accountInfo = (AccountInfo) errorData;
                                    if (accountInfo != null && accountInfo.getRemainTimes() != null) {
                                        showMessage(context.getResources().getQuantityString(R.plurals.plurals_000d, accountInfo.getRemainTimes().intValue(), accountInfo.getRemainTimes()));
                                    }
                                }
                            }
                        });
                    } else if (errorCode == 1513) {
                        RemoteConnectPresenter.this.connecting.set(false);
                        showMessage(context.getString(R.string.time_sign_error));
                    } else if (errorCode == 1007) {
                        RemoteConnectPresenter.this.connecting.set(false);
                        ((RemoteConnectView) RemoteConnectPresenter.this.view).openAuthPage(i);
                    } else {
                        RemoteConnectPresenter.this.connecting.set(false);
                        showMessage(ErrorMessages2.getErrorMessage(errorCode));
                    }
                }
            });
        }
    }

    /**
     * Schedules the first refresh two seconds out only when the network is connected and the user
     * is logged in; otherwise polling does not start. Each call adds another loop of refreshTask,
     * and stopRefresh removes all of them.
     */
    public void startPolling() {
        if (!NetworkMonitor.getInstance(this.context).isNetworkConnected() || !VivoAccountManager.getInstance().isLoggedIn()) {
        } else {
            this.handler.postDelayed(this.refreshTask, 2000);
        }
    }

    /**
     * Records the connect start time in MMKV. If no attempt is in progress, it rejects an offline
     * device (status 0), reports a start event, and sends a bindDevice request with the peer code
     * and app version. It then begins authentication, with i selecting remote control (0) or file
     * transfer.
     */
    public void startRemote(final int i) {
        if (MMKV.defaultMMKV() != null) {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.encode("START_CONNECT_TIME", System.currentTimeMillis());
        } else {
            LogUtil2.logError(TAG, "startRemote , mmkv is null.");
        }
        final RemoteDevice remoteDevice = this.device;
        if (remoteDevice == null) {
            LogUtil2.logError(TAG, "startRemote error，device is null");
        } else if (this.connecting.compareAndSet(false, true)) {
            if (remoteDevice.getStatus() == 0) {
                showMessage(this.context.getString(R.string.device_offline));
                // Releases the flag on this early return; otherwise every later attempt would be
                // refused.
                this.connecting.set(false);
                return;
            }
            // The event code sent with bindDevice depends on the mode.
            String str = "AC00002";
            if (i == 0) {
                String str2 = "AC00001";
                EventTracker.reportRemoteControlStart("3", remoteDevice.getDeviceType() == 3);
                str = str2;
            } else {
                RemoteControlPresenter.connectStartTime = System.currentTimeMillis();
                EventTracker.reportFileTransferStart("1", remoteDevice.getDeviceType() == 3);
            }
            // The bindDevice reply is not awaited because the callback is null; authentication
            // starts immediately after.
            RemoteDataManager.getInstance(this.context).bindDevice(DeviceManager.getInstance(this.context).getDeviceNo(), str, "peerDeviceCode=" + remoteDevice.getDeviceCode(), DeviceUtils.getAppVersionCode(this.context), null);
            startAuth(remoteDevice, i);
        } else {
            LogUtil2.logInfo(TAG, "current isConnectIng is true !!!");
        }
    }

    /**
     * Builds two SIP account configs from the server's SipInfo: the local one with the SIP
     * password, and the peer one with the controlled account and an empty password. It bundles
     * them with the device codes, tokens, AES info, type and the password used, then starts remote
     * control for i equal to 0 or file transfer otherwise.
     */
    public final void openRemoteActivity(RemoteDevice remoteDevice, AccountInfo accountInfo, int i) {
        if (accountInfo != null && remoteDevice != null) {
            String cachedVivoToken = VivoAccountManager.getInstance().getCachedVivoToken();
            String deviceNo = DeviceManager.getInstance(this.context).getDeviceNo();
            String deviceCode = remoteDevice.getDeviceCode();
            SipInfo sipInfo = accountInfo.getSipInfo();
            String deviceToken = accountInfo.getDeviceToken();
            String cachedOpenId = VivoAccountManager.getInstance().getCachedOpenId();
            SipAccountConfig sipAccountConfig = new SipAccountConfig(sipInfo.getSipProtocol(), sipInfo.getSipUserName(), sipInfo.getSipPasswd(), sipInfo.getSipDomain(), sipInfo.getSipDomainProxy(), sipInfo.getStunAddr());
            SipAccountConfig sipAccountConfig2 = new SipAccountConfig(sipInfo.getSipProtocol(), sipInfo.getBeControlledSipAccount(), "", sipInfo.getSipDomain(), sipInfo.getSipDomainProxy(), sipInfo.getStunAddr());
            Bundle bundle = new Bundle();
            bundle.putParcelable("localSipAccount", sipAccountConfig);
            bundle.putParcelable("peerSipAccount", sipAccountConfig2);
            bundle.putString("localDeviceCode", deviceNo);
            bundle.putString("peerDeviceCode", deviceCode);
            bundle.putString("localDeviceToken", deviceToken);
            bundle.putString("accountDeviceToken", cachedVivoToken);
            bundle.putString("accountDeviceOpenID", cachedOpenId);
            bundle.putParcelable("aesinfo", accountInfo.getAesInfo());
            bundle.putInt("deviceType", accountInfo.getDeviceType());
            bundle.putInt("clickFrom", 3);
            bundle.putInt("passwordType", accountInfo.getPasswordType());
            bundle.putString("password", this.connectPassword);
            Intent intent = i == 0 ? new Intent(this.context, RemoteControlActivity.class) : new Intent(this.context, FileTransferConnectActivity.class);
            intent.putExtras(bundle);
            if (((RemoteConnectView) this.view) != null) {
                ((RemoteConnectView) this.view).startActivity(intent);
            }
            boolean z = false;
            // isType3Device now follows the type the server returned, which may differ from the
            // type read from the intent.
            if (intent.getIntExtra("deviceType", 0) == 3) {
                z = true;
            }
            this.isType3Device = z;
        }
    }

    /**
     * Accepts only a device with the same non-empty code as the current one, replaces the field,
     * and posts the view refresh to the main thread through ThreadUtils.
     */
    public void updateDevice(RemoteDevice remoteDevice) {
        if (remoteDevice != null && !TextUtils.isEmpty(remoteDevice.getDeviceCode()) && remoteDevice.getDeviceCode().equals(this.device.getDeviceCode())) {
            this.device = remoteDevice;
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (RemoteConnectPresenter.this.view != null) {
                        ((RemoteConnectView) RemoteConnectPresenter.this.view).refreshDeviceInfo();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Stops polling as well, so the handler no longer holds refreshTask after the presenter is
        // torn down.
        super.onDestroy();
        stopRefresh();
    }
}
