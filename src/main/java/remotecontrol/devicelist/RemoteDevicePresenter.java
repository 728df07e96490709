/*
 * Drives the remote device list screen and the connections started from it. loadDeviceList fetches
 * the account's devices through RemoteDataManager, and on some error codes falls back to
 * loadSingleDevice, which shows only this phone; lastQueryKey keeps the last list's string form to
 * tell whether it changed. A tap goes through handleDeviceClick, which claims the processing flag.
 * connectForControl or connectForFileTransfer then set currentDevice and connectMode before
 * startAuth asks the server to check the password. connectCallback either opens the remote control
 * or file transfer screen with SIP settings built from the returned AccountInfo, or reports the
 * failure through notifyResult and toasts, and each of its paths clears processing.
 */
package remotecontrol.devicelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.remotecontrol.base.BasePresenter;
import mvp.BaseView2;

import remote.ResultCallback;
import remote.RemoteDataManager;
import remote.TaskListCallback;

import com.tencent.mmkv.MMKV;
import com.vivo.librtcsdk.api.SipAccountConfig;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.AccountInfo;
import com.vivo.remotecontrol.database.bean.AesInfo;
import com.vivo.remotecontrol.database.bean.ConnectionRecord;
import com.vivo.remotecontrol.database.bean.RecentConnection;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.SipInfo;
import com.vivo.remotecontrol.helper.RemoteDeviceHelper;
import com.vivo.remotecontrol.ui.devicemanager.detail.DeviceDetailActivity;
import com.vivo.remotecontrol.ui.devicemanager.edit.DeviceEditActivity;
import com.vivo.remotecontrol.ui.devicemanager.recentdevice.RecentDeviceActivity;
import com.vivo.remotecontrol.ui.filetransfer.FileTransferConnectActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.ErrorMessages2;
import app.util3.EventTracker;
import app.util3.LogUtil2;
import app.util3.ThreadUtils;
import app.util3.VivoAccountManager;

public class RemoteDevicePresenter extends BasePresenter {
    public String logTag      = RemoteDevicePresenter.class.getSimpleName();

    /**
     * String form of the last device list shown. While it is null, the next list load is treated
     * as changed; loadSingleDevice and clearLastQueryKey reset it.
     */
    public String lastQueryKey = null;
    public DeviceListView  view;

    /* ---------- 会话上下文 ---------- */
    public List<ConnectionRecord> connectionRecords;
    /**
     * Claimed by handleDeviceClick with compareAndSet, so only one connection attempt starts at a
     * time. Each outcome of connectCallback, the rejections in handleDeviceClick and the
     * no-password exit of startAuth set it back to false.
     */
    public AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Last outcome passed to notifyResult: 1 when no password was stored or typed, 2 after the
     * check failed with code 1512 or 1004, and 0 before any result.
     */
    public int       resultCode = 0;
    public RemoteDevice   resultDevice;
    /**
     * When non-null, the next successful recentCallback removes this device from the recent
     * connection list.
     */
    public RemoteDevice   deleteTarget;
    public RemoteDevice   currentDevice;
    public String         accountDeviceCode;
    /**
     * Password actually sent by startAuth; passed on as the "password" extra to the control and
     * file transfer screens.
     */
    public String         connectPassword;
    /**
     * Password typed by the user. It takes precedence over the stored one in startAuth, is saved
     * with the device on success and is cleared after every connect result.
     */
    public String         inputPassword;
    /**
     * 0 for remote control and 1 for file transfer. It is set before startAuth and read in
     * connectCallback to pick the screen to open.
     */
    public  int            connectMode = 0;
    public boolean        isDeviceType3 = false; // 最近一次远控的设备类型是否为 3
    /**
     * Device code most recently passed to deleteConnection.
     */
    public String         lastDeviceCode;
    /**
     * Last full list received by loadDeviceList.
     */
    public List<RemoteDevice> devices;
    public RemoteDataManager connectionManager;
    public ResultCallback    recentCallback;
    public ResultCallback    connectCallback;
    public ResultCallback    deleteCallback;


    /**
     * Builds the three callbacks once. They read the presenter's fields when they fire, so
     * currentDevice, connectMode and inputPassword must be set before the request that uses them.
     */
    public RemoteDevicePresenter(DeviceListView listView, Context c) {
        super(listView,c);
        this.view = listView;
        connectionManager = RemoteDataManager.getInstance(c.getApplicationContext());
        recentCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Only a RecentConnection payload is handled; other payloads and all errors are
                // ignored.
                if (obj instanceof RecentConnection) {
                    RecentConnection recentConnection = (RecentConnection) obj;
                    connectionRecords = recentConnection.getRecords();
                    //从最近连接中删除设备
                    if (deleteTarget != null) {
                        LogUtil2.logInfo(logTag, "===> 删除最近连接列表中对应的设备");
                        // An empty result means the device is not among the records, and nothing
                        // is deleted then.
                        String deviceCode = findRecordedDeviceCode(deleteTarget);
                        if (!TextUtils.isEmpty(deviceCode)) {
                            deleteConnection(deviceCode);
                        } else {
                            LogUtil2.logInfo(logTag, "===> 删除最近连接列表中对应的设备,没有找到设备");
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String error, Object data) {

            }
        };

        connectCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if(listView != null){
                    listView.hideLoading();
                }
                // Only a password the user has just typed is kept: currentDevice is updated with
                // it and a copy is saved through RemoteDeviceHelper, so a later startAuth on this
                // object finds a stored password.
                if(currentDevice!=null && !TextUtils.isEmpty(inputPassword)){
                    currentDevice.setPassword(inputPassword);
                    RemoteDeviceHelper.saveRemoteDevice(context, new RemoteDevice(currentDevice));
                }
                // Cleared whatever the payload, so the typed password is not carried over to the
                // next device.
                inputPassword = null;
                if (obj instanceof AccountInfo) {
                    final AccountInfo accountInfo = (AccountInfo) obj;
                    // Mode 0 goes to remote control through openSessionFromAccount; mode 1 builds
                    // the same two SIP configs inline and opens file transfer.
                    if (connectMode == 0) {
                        openSessionFromAccount(currentDevice, accountInfo);
                    } else if (connectMode == 1) {
                        String token = VivoAccountManager.getInstance().getCachedVivoToken();
                        String deviceNo = DeviceManager.getInstance(context).getDeviceNo();
                        String peerDeviceCode = currentDevice.getDeviceCode();
                        String accountDeviceToken = accountInfo.getDeviceToken();
                        String openId = VivoAccountManager.getInstance().getCachedOpenId();
                        SipInfo info = accountInfo.getSipInfo();
                        // The local config uses this account's SIP user and password. The peer
                        // config carries the controlled device's SIP account with an empty
                        // password, and both share the protocol, domain, proxy and STUN address.
                        SipAccountConfig localSipAccount = new SipAccountConfig(info.getSipProtocol(), info.getSipUserName(), info.getSipPasswd(), info.getSipDomain(), info.getSipDomainProxy(), info.getStunAddr());
                        SipAccountConfig sipAccount = new SipAccountConfig(info.getSipProtocol(), info.getBeControlledSipAccount(), "", info.getSipDomain(), info.getSipDomainProxy(), info.getStunAddr());
                        gotoFileTransferActivity(localSipAccount, sipAccount, token, openId, deviceNo, accountDeviceToken, peerDeviceCode, accountInfo.getAesInfo(), accountInfo.getDeviceType(), accountInfo.getPasswordType());
                    }
                } else {
                    // A success without AccountInfo is reported as a generic operation error.
                    view.showToast(context.getString(R.string.operation_error));
                }
                // Cleared last, after the next screen is started, so taps arriving meanwhile are
                // rejected by handleDeviceClick.
                processing.set(false);
            }

            @Override
            public void onError(int code, String error, Object obj) {
                // Dropped on every error, so the next startAuth falls back to the stored password
                // unless a new one is set.
                inputPassword = null;
                // These codes are handled on ThreadUtils.post. The flag is cleared and result 2 (a
                // wrong password) is reported there, so the view can ask for the password again.
                if (code == 1512 || code == 1004) {
                    ThreadUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            processing.set(false);
                            notifyResult(2, currentDevice);
                            // Without an AccountInfo payload the number of remaining attempts is
                            // unknown, so a generic retry toast is shown.
                            if (!(obj instanceof AccountInfo)) {
                                listView.showToast(context.getString(R.string.str_auth_try_again));
                                return;
                            }
                            AccountInfo accountInfo = (AccountInfo) obj;
                            if (accountInfo == null || accountInfo.getRemainTimes() == null) {
                                listView.showToast(context.getString(R.string.str_auth_try_again));
                            } else {
                                // The remaining attempts both pick the plural form and fill the
                                // format; for example, 2 selects the form for 2 and inserts 2 into
                                // the text.
                                listView.showToast(context.getResources().getQuantityString(R.plurals.dialog_device_copy_access_left, accountInfo.getRemainTimes(), new Object[]{accountInfo.getRemainTimes()}));
                            }
                        }
                    });
                } else if (code == 1513) {
                    // This code shows a fixed message only; nothing is reported through
                    // notifyResult.
                    processing.set(false);
                    view.showToast(context.getString(R.string.dialog_cross_border_notournder_content));
                } else if (code == 1007) {
                    processing.set(false);
                    // Shows the plan dialog and records a connect failure, with "3" for control
                    // mode and "4" for file transfer. currentDevice must be non-null here.
                    view.showPlanExceeded();
                    EventTracker.trackConnectFailure(connectMode == 0 ? "3" : "4", "1", currentDevice.getDeviceType() == 3);
                } else {
                    processing.set(false);
                    // Any other code shows the error text from the callback as it is.
                    view.showToast(error);
                }
            }
        };

        deleteCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Success is only logged, and errors are ignored.
                LogUtil2.logInfo(logTag, "===> deleteConnection success");
            }

            @Override
            public void onError(int code, String error, Object data) {

            }
        };
    }

    public void clearLastQueryKey() {
        lastQueryKey = null;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Requests started after this, through connectForControl, connectForFileTransfer or
        // deleteConnection, pass a null callback.
        recentCallback = null;
        connectCallback = null;
        deleteCallback = null;

    }

    public void deleteConnection(String deviceCode) {
        this.lastDeviceCode = deviceCode;
        // Asks RemoteDataManager.fetchDevicesByIds for that one code, using deleteCallback, whose
        // success only logs.
        RemoteDataManager.getInstance(this.context).fetchDevicesByIds(new String[]{deviceCode}, this.deleteCallback);
    }

    /**
     * Returns the device's own code when a recent record has the same device number. Otherwise,
     * and also when the records are null or empty, it returns an empty string. For example, device
     * code "A" with records numbered "B" and "A" returns "A". The device's code must be non-null.
     */
    public final String findRecordedDeviceCode(RemoteDevice device) {
        List<ConnectionRecord> recentConnectionRecord = connectionRecords;
        if (recentConnectionRecord != null && !recentConnectionRecord.isEmpty()) {
            for (ConnectionRecord mConnectionRecord : this.connectionRecords) {
                if (device.getDeviceCode().equals(mConnectionRecord.getDeviceNo())) {
                    return device.getDeviceCode();
                }
            }
        }
        return "";
    }

    public int getConnectMode() {
        return this.connectMode;
    }

    public RemoteDevice getResultDevice() {
        return this.resultDevice;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void gotoDeviceEditActivity(RemoteDevice device) {
        LogUtil2.logDebug(this.logTag, "goto DeviceEditActivity");
        Intent intent = new Intent(this.context, DeviceEditActivity.class);
        // Needed because the start goes through context rather than the view, and Android requires
        // this flag when that context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("remote_device", device);
        this.context.startActivity(intent);
    }


    public void gotoDeviceDetailActivity(RemoteDevice device) {
        LogUtil2.logDebug(this.logTag, "goto gotoDeviceDetailActivity");
        Intent intent = new Intent(context, DeviceDetailActivity.class);
        intent.putExtra("remote_device", device);
        // Unlike the edit screen, this one is started by the view through startIntent.
        this.view.startIntent(intent);
    }

    /**
     * Everything the session needs travels as extras. clickFrom is always 2 here, and password is
     * connectPassword from the last startAuth.
     */
    public void gotoFileTransferActivity(SipAccountConfig localSipAccount, SipAccountConfig peerSipAccount, String accountDeviceToken, String accountDeviceOpenID, String localDeviceCode, String localDeviceToken, String peerDeviceCode, AesInfo aesInfo, int deviceType, Integer passwordType) {
        LogUtil2.logDebug(this.logTag, "goto FileTransferActivity");
        Intent intent = new Intent(this.context, FileTransferConnectActivity.class);
        intent.putExtra("localSipAccount", localSipAccount);
        intent.putExtra("peerSipAccount", peerSipAccount);
        intent.putExtra("accountDeviceToken", accountDeviceToken);
        intent.putExtra("accountDeviceOpenID", accountDeviceOpenID);
        intent.putExtra("localDeviceCode", localDeviceCode);
        intent.putExtra("localDeviceToken", localDeviceToken);
        intent.putExtra("peerDeviceCode", peerDeviceCode);
        intent.putExtra("aesinfo", aesInfo);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("clickFrom", 2);
        intent.putExtra("passwordType", passwordType);
        intent.putExtra("password", connectPassword);
        this.view.startIntent(intent);
    }

    public void gotoRecentDeviceActivity() {
        LogUtil2.logDebug(this.logTag, "goto gotoRecentDeviceActivity");
        Intent intent = new Intent(this.context, RecentDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    /**
     * Same data as gotoFileTransferActivity, but packed in a Bundle. passwordType is unboxed by
     * putInt, so it must not be null.
     */
    public void gotoRemoteControlActivity(SipAccountConfig localSipAccount, SipAccountConfig peerSipAccount, String localDeviceCode, String peerDeviceCode, String localDeviceToken, String accountDeviceToken, String accountDeviceOpenID, AesInfo aesInfo, int deviceType, Integer passwordType) {
        Intent intent = new Intent(this.context, RemoteControlActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("localSipAccount", localSipAccount);
        bundle.putParcelable("peerSipAccount", peerSipAccount);
        bundle.putString("localDeviceCode", localDeviceCode);
        bundle.putString("peerDeviceCode", peerDeviceCode);
        bundle.putString("localDeviceToken", localDeviceToken);
        bundle.putString("accountDeviceToken", accountDeviceToken);
        bundle.putString("accountDeviceOpenID", accountDeviceOpenID);
        bundle.putParcelable("aesinfo", aesInfo);
        bundle.putInt("deviceType", deviceType);
        bundle.putInt("clickFrom", 2);
        bundle.putInt("passwordType", passwordType);
        intent.putExtra("password", connectPassword);
        intent.putExtras(bundle);
        view.startIntent(intent);
        // deviceType is read back from the intent, into which putExtras merged the bundle. For
        // example, deviceType 3 sets isDeviceType3 to true, and any other value sets it to false.
        int directorType = intent.getIntExtra("deviceType", 0);
        isDeviceType3 = directorType == 3;
    }

    /**
     * Rejects this phone's own device and devices whose status is 0, clearing the flag on those
     * rejections, before it claims the processing flag. A second tap while an attempt holds the
     * flag only logs.
     */
    public void handleDeviceClick(RemoteDevice device, final int clickType) {
        String currentDeviceCode = DeviceManager.getInstance(context).getDeviceNo();
        if (device.getDeviceCode().equals(currentDeviceCode)) {
            view.showToast(context.getString(R.string.can_not_control_myself));
            processing.set(false);
            return;
        } else if (device.getStatus() == 0) {
            view.showToast(context.getString(R.string.str_device_offline));
            processing.set(false);
            return;
        }

        if (this.processing.compareAndSet(false, true)) {
            // clickType 0 means remote control: the tap is tracked, a bind request is sent without
            // a callback with the peer code as its parameter, then the password check starts. Any
            // other value starts file transfer.
            if (clickType == 0) {
                EventTracker.trackRemoteControlClick("2", device.getDeviceType() == 3);
                RemoteDataManager.getInstance(context).bindDevice(DeviceManager.getInstance(context).getDeviceNo(), "AC00001", "peerDeviceCode=" + device.getDeviceCode(), DeviceUtils.getAppVersionCode(context), null);
                connectForControl(device);
            } else {
                EventTracker.trackFileTransferClick("3", device.getDeviceType() == 3);
                connectForFileTransfer(device);
            }
        } else {
            LogUtil2.logError(logTag, "current handleDeviceClickEvent is processing !!!");
        }
    }

    /**
     * Shows only this phone as a one-item list, fetched by its device number with 2 passed to
     * queryWithRetry. lastQueryKey is nulled before and after, so the next full list load counts
     * as changed.
     */
    public void loadSingleDevice(final boolean loadMore) {
        lastQueryKey = null;
        String deviceCode = DeviceManager.getInstance(context).getDeviceNo();
        RemoteDataManager.getInstance(context).queryWithRetry(deviceCode, 2, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof RemoteDevice) {
                    RemoteDevice device = (RemoteDevice)obj;
                    // An empty nickname is replaced with this phone's market name before display.
                    if (TextUtils.isEmpty(device.getNickName())) {
                        device.setNickName(DeviceUtils.getMarketName());//昵称为空时设置为手机型号
                    }
                    view.updateDeviceList(Arrays.asList(new RemoteDevice[]{device}), true, loadMore, context.getString(R.string.common_refreshing), true);
                } else {
                    // Any other payload is handled like an error, which only resets lastQueryKey.
                    onError(-1, "", null);
                }
                lastQueryKey = null;
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorData) {
                lastQueryKey = null;
            }
        });
    }

    public void setInputPassword(String inputPassword){
        this.inputPassword = inputPassword;
    }

    /**
     * Loads all devices of the account. On success the list is saved and shown; on failure the
     * error code chooses the empty view, an error page or the single-device fallback.
     */
    public synchronized void loadDeviceList(final boolean loadMode) {
        accountDeviceCode = DeviceManager.getInstance(this.context).getDeviceNo();
        this.connectionManager.getRemoteDevices(new TaskListCallback() {
            @Override
            public void onListLoaded(List list) {
                // A new or changed list, compared by toString, is shown with isLoadSingle true. An
                // unchanged list is shown again with isLoadSingle equal to loadMode. For example,
                // the first load after clearLastQueryKey always takes the first branch.
                if (lastQueryKey == null || !lastQueryKey.equals(list.toString())) {
                    LogUtil2.logInfo(logTag, "remoteDeviceList refresh" + list);
                    connectionManager.saveDevices(list);
                    lastQueryKey = list.toString();
                    devices = list;
                    view.updateDeviceList(devices, true, loadMode, context.getString(R.string.common_refreshing), true);
                    return;
                }
                connectionManager.saveDevices(list);
                lastQueryKey = list.toString();
                devices = list;
                view.updateDeviceList(devices, loadMode, loadMode, context.getString(R.string.common_refreshing), true);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil2.logError(logTag, "getRemoteDevices failed,code=" + code + ",error=" + msg);
                // Codes 2002 and 2005 show the empty view. Codes 500 through 599 toast and fall
                // back to this phone only. Code 1001 opens error page (4, 1). Any other code falls
                // back and toasts the message looked up for that code.
                if (code == 2002) {
                    view.showNoDevices();
                } else if (code >= 500 && code < 600) {
                    view.showToast(context.getString(R.string.single_device_query));
                    loadSingleDevice(loadMode);
                    return;
                } else if (code == 2005) {
                    view.showNoDevices();
                } else if (code == 1001) {
                    view.showErrorPage(4, 1);
                } else {
                    loadSingleDevice(loadMode);
                    view.showToast(ErrorMessages2.getErrorMessage(code));
                }
            }
        });
    }

    /**
     * Stores the outcome for getResultCode and getResultDevice, then tells the view that it
     * changed. Nothing more happens when the view is null.
     */
    public final void notifyResult(int resultCode, RemoteDevice device) {
        this.resultCode = resultCode;
        this.resultDevice = device;
        BaseView2 baseView = this.view;
        if (baseView != null) {
            ((DeviceListView) baseView).onResultChanged();
        }
    }

    public void startAuth(final RemoteDevice device, ResultCallback callback) {
        // The connect start time is saved to the default MMKV store before any check, so it is
        // recorded even when the device is null or has no password.
        if(MMKV.defaultMMKV() != null){
            MMKV.defaultMMKV().encode("START_CONNECT_TIME",System.currentTimeMillis());
        }else{
            LogUtil2.logError(logTag,"start auth , mmkv is null.");
        }
        if (device == null) {
            LogUtil2.logError(logTag, "startAuth error，device is null");
            return;
        } else if (TextUtils.isEmpty(device.getPassword()) && TextUtils.isEmpty(inputPassword)) {
            ThreadUtils.postToMain(new Runnable() {
                @Override
                public void run() {
                    RemoteDevicePresenter.this.processing.set(false);
                    RemoteDevicePresenter.this.notifyResult(1, device);
                }
            });
            return;
        }
        // The typed password wins: input "1234" with stored "abcd" sends "1234", and empty input
        // sends "abcd".
        String password = !TextUtils.isEmpty(inputPassword)?inputPassword:device.getPassword();
        connectPassword = password;
        String controlDeviceCode = DeviceManager.getInstance(this.context).getDeviceNo();
        // The result arrives in the given callback; connectForControl and connectForFileTransfer
        // pass connectCallback.
        RemoteDataManager.getInstance(this.context).getDeviceStatus(device.getDeviceCode(), password, controlDeviceCode, callback);
    }

    public void connectForFileTransfer(RemoteDevice device) {
        // currentDevice and connectMode must be set before startAuth, because connectCallback
        // reads both when the result arrives.
        currentDevice = device;
        connectMode = 1;
        startAuth(device, connectCallback);
    }

    public void connectForControl(RemoteDevice device) {
        currentDevice = device;
        connectMode = 0;
        startAuth(device, connectCallback);
    }

    /**
     * Does nothing when either argument is null. Otherwise it builds the same local and peer SIP
     * configs as the file transfer branch and opens remote control.
     */
    public void openSessionFromAccount(RemoteDevice device, AccountInfo accountInfo) {
        if (accountInfo != null && device != null) {
            String token = VivoAccountManager.getInstance().getCachedVivoToken();
            String deviceNo = DeviceManager.getInstance(this.context).getDeviceNo();
            String deviceCode = device.getDeviceCode();
            SipInfo sipInfo = accountInfo.getSipInfo();
            String accountDeviceToken = accountInfo.getDeviceToken();
            String openId = VivoAccountManager.getInstance().getCachedOpenId();
            SipAccountConfig localSipAccount = new SipAccountConfig(sipInfo.getSipProtocol(), sipInfo.getSipUserName(), sipInfo.getSipPasswd(), sipInfo.getSipDomain(), sipInfo.getSipDomainProxy(), sipInfo.getStunAddr());
            SipAccountConfig sipAccount = new SipAccountConfig(sipInfo.getSipProtocol(), sipInfo.getBeControlledSipAccount(), "", sipInfo.getSipDomain(), sipInfo.getSipDomainProxy(), sipInfo.getStunAddr());
            gotoRemoteControlActivity(localSipAccount, sipAccount, deviceNo, deviceCode, accountDeviceToken, token, openId, accountInfo.getAesInfo(), accountInfo.getDeviceType(), accountInfo.getPasswordType());
        }
    }
}
