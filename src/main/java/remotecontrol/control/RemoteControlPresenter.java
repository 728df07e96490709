/*
 * Drives the connect screen: it starts a remote-control session (connectType 0) or a file-transfer
 * session (connectType 1). It first checks the local device number, then authenticates against the
 * peer through RemoteDataManager and stores the returned SIP, AES and token data in fields that
 * launchPage packs into the next activity's extras. startRemoteControl or startRemoteTransfer must
 * run first; on success the peer is saved to a short history list and the page opens, and on
 * failure connecting is reset and an error is shown. An intent given to handleIntent has its
 * extras read once and then cleared. The presenter also offers to save the peer as a device, going
 * through account login when needed.
 */
package remotecontrol.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.remotecontrol.base.BasePresenter;

import remote.DeviceListCallback;
import remote.RemoteDataManager;
import remote.ResultCallback;
import remote.TaskListCallback;

import com.tencent.mmkv.MMKV;
import com.vivo.librtcsdk.api.SipAccountConfig;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.AccountInfo;
import com.vivo.remotecontrol.database.bean.AesInfo;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.SipInfo;
import com.vivo.remotecontrol.database.bean.VivoAccountInfo;
import com.vivo.remotecontrol.event.RemoteDeviceEvent;
import com.vivo.remotecontrol.helper.RemoteDeviceHelper;
import com.vivo.remotecontrol.ui.filetransfer.FileTransferConnectActivity;
import com.vivo.remotecontrol.ui.remotecontrol.control.RemoteControlActivity;
import com.vivo.remotecontrol.ui.userguides.UserGuidesActivity;

import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.ErrorMessages;
import app.util3.EventTracker;
import app.util3.LogUtil2;
import app.util3.VivoAccountManager;

import remotecontrol.manager.CursorManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 远控页的控制相关，包括远控和文件传输
 */
public class RemoteControlPresenter extends BasePresenter {

    public static final String TAG = "q";

    // 当前是否处于连接状态
    public boolean connecting = false;

    // 是否处于传文件模式
    public boolean fileTransferMode = false;
    public RemoteControlView remoteControlView;
    public RemoteDataManager deviceManager;
    public VivoAccountManager accountManager;
    /**
     * Set by handleIntent, read by the authentication success path for the come-from value, then
     * consumed by launchPage, which forwards its extras and nulls it; an authentication error also
     * nulls it.
     */
    public Intent launchIntent;
    public String peerNickName;
    public Integer passwordType;
    public String password;
    public String localDeviceCode;
    public String peerDeviceCode;
    public String localDeviceToken;
    public Integer deviceType;
    /**
     * Holds HistoricalDevice entries; null until loadHistoricalDevices delivers a list or
     * saveToHistoricalDevice creates one.
     */
    public List historicalDevices;
    /**
     * Both SIP configs, aesInfo and the token, name, type and password fields are filled by the
     * last successful authentication and read later by launchPage.
     */
    public SipAccountConfig peerSipAccount;
    public SipAccountConfig localSipAccount;
    public AesInfo aesInfo;
    public String accountDeviceToken;
    public String accountDeviceOpenID;

    public RemoteControlPresenter(RemoteControlView remoteControlView, Context context) {
        super(remoteControlView, context);
        this.remoteControlView = remoteControlView;
        this.deviceManager = RemoteDataManager.getInstance(context.getApplicationContext());
        this.accountManager = VivoAccountManager.getInstance();
    }

    /**
     * 将当前对端设备加入不再提示保存的设备
     */
    public void deletePeerDevice() {
        // Records the peer in DeviceManager's not-prompted set; saveToMyDevice asks the same
        // manager, through shouldPromptToSave, before offering to save.
        DeviceManager.getInstance(context).addDeviceNotPromptedToSave(peerDeviceCode);
    }

    /**
     * 获取历史设备
     */
    public List getHistoricalDevices() {
        return historicalDevices;
    }

    public void loadHistoricalDevices() {
        // On success the view and historicalDevices get the same list object; errors are ignored,
        // so the previous list stays.
        deviceManager.fetchPage(6, new DeviceListCallback() {
            @Override
            public void onListLoaded(List list) {
                historicalDevices = list;
                remoteControlView.showHistoricalDevices(list);
            }

            @Override
            public void onError(int errorCode, String error) {
            }
        });
    }

    public void addDevice(final String deviceCode, final String password, final String deviceName, final int type) {
        RemoteDataManager remoteDataManager = RemoteDataManager.getInstance(context);
        remoteDataManager.fetchRemoteInfo(deviceCode, password, deviceName, type, new ResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                LogUtil2.logDebug(TAG, "===> addDevice success:DeviceNo=" + deviceCode + " deviceName=" + deviceName);
                // The numeric type is stored as a string, e.g. 1 becomes "1", and the token
                // argument is empty.
                RemoteDevice remoteDevice = new RemoteDevice(deviceCode, password, String.valueOf(type), "", deviceName);
                RemoteDataManager.getInstance(context).saveDevice(remoteDevice);
                remoteControlView.showToast2(context.getString(R.string.add_device_success));
                // Subscribers to RemoteDeviceEvent learn about the saved device through the global
                // EventBus.
                EventBus.getDefault().post(new RemoteDeviceEvent(1, remoteDevice));
            }

            @Override
            public void onError(int errorCode, String error, Object data) {
                LogUtil2.logError(TAG, "===> addDevice error :code=" + errorCode + " error=" + error);
                // Only 10023 reaches the user, as an already-exists toast; every other error is
                // just logged.
                if (errorCode == 10023) {
                    ((RemoteControlView) view).showToast(context.getString(R.string.device_number_already_exists));
                }
            }
        });
    }

    /**
     * Expects historicalDevices to be non-null, so a load or a save must have run first; the store
     * entry is deleted by device code.
     */
    public void removeHistoricalDevice(HistoricalDevice device) {
        historicalDevices.remove(device);
        deviceManager.deleteByKey(device.getDeviceCode());
    }

    public void startRemoteControl(final String deviceCode, final String password) {
        // The connect start time goes into the default MMKV instance under START_CONNECT_TIME; if
        // MMKV is unavailable the attempt still proceeds.
        if (MMKV.defaultMMKV() != null) {
            MMKV.defaultMMKV().encode("START_CONNECT_TIME", System.currentTimeMillis());
        } else {
            LogUtil2.logError(TAG, "startRemoteControl , mmkv is null.");
        }
        // connecting is raised before the local-device check, and checkLocalDeviceCode or the
        // error callback lowers it again on failure.
        connecting = true;
        this.peerDeviceCode = deviceCode;
        // A true result means the local device number is missing and the failure has already been
        // reported, so there is nothing to authenticate.
        if (checkLocalDeviceCode(0)) {
            return;
        }
        authenticateAndConnect(localDeviceCode, deviceCode, password, 0);
    }

    /**
     * 发起文件传输
     *
     * @param deviceCode 目标机设备号
     * @param password   目标机秘钥
     */
    public void startRemoteTransfer(String deviceCode, String password) {
        if (MMKV.defaultMMKV() != null) {
            MMKV.defaultMMKV().encode("START_CONNECT_TIME", System.currentTimeMillis());
        } else {
            LogUtil2.logError(TAG, "startRemotetTf , mmkv is null.");
        }
        connecting = true;
        peerDeviceCode = deviceCode;
        if (checkLocalDeviceCode(1)) {
            return;
        }
        // Same flow as startRemoteControl, except connectType 1 ends on the file-transfer page.
        authenticateAndConnect(localDeviceCode, deviceCode, password, 1);
    }

    /**
     * 检查本机设备号是否为空
     */
    public boolean checkLocalDeviceCode(int connectType) {
        // Re-reads the local number on each attempt, so it is set even when the check passes, and
        // authenticateAndConnect then receives it.
        localDeviceCode = DeviceManager.getInstance(context).getDeviceNo();
        if (TextUtils.isEmpty(localDeviceCode)) {
            LogUtil2.logError(TAG, "mLocalDeviceCode == null,register failed");
            remoteControlView.showToast(context.getString(R.string.server_error));
            remoteControlView.showFileTransferPage();
            connecting = false;
            if (connectType == 0) {
                // The failure is tracked with code "99"; the remote-control path and the transfer
                // path report it through different EventTracker calls.
                EventTracker.trackRegister("99", false, fileTransferMode);
            } else {
                EventTracker.trackRegisterResult("99", 0L, false, false);
            }
            return true;
        }
        return false;
    }

    /**
     * 跳转之前的鉴权，鉴权成功后跳转到控制页面，失败给出toast提示
     */
    public final void authenticateAndConnect(final String localDeviceCode, final String peerDeviceCode, final String password, final int connectType) {
        deviceManager.getDeviceStatus(peerDeviceCode, password, localDeviceCode, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Any result that is not an AccountInfo is dropped without changing state or
                // showing anything.
                if (!(obj instanceof AccountInfo)) {
                    return;
                }
                AccountInfo accountInfo = (AccountInfo) obj;
                SipInfo sipInfo = accountInfo.getSipInfo();
                RemoteControlPresenter.this.localDeviceToken = accountInfo.getDeviceToken();
                RemoteControlPresenter.this.peerNickName = accountInfo.getTargetDeviceName();
                RemoteControlPresenter.this.deviceType = accountInfo.getDeviceType();
                RemoteControlPresenter.this.passwordType = accountInfo.getPasswordType();
                RemoteControlPresenter.this.password = password;
                // Both SIP configs share the protocol, domain, proxy and STUN address; the local
                // one carries this device's user name and password, while the peer one uses the
                // controlled-side account with an empty password.
                RemoteControlPresenter.this.localSipAccount = new SipAccountConfig(sipInfo.getSipProtocol(), sipInfo.getSipUserName(), sipInfo.getSipPasswd(), sipInfo.getSipDomain(), sipInfo.getSipDomainProxy(), sipInfo.getStunAddr());
                RemoteControlPresenter.this.peerSipAccount = new SipAccountConfig(sipInfo.getSipProtocol(), sipInfo.getBeControlledSipAccount(), "", sipInfo.getSipDomain(), sipInfo.getSipDomainProxy(), sipInfo.getStunAddr());
                RemoteControlPresenter.this.aesInfo = accountInfo.getAesInfo();
                if (connectType == 0) {
                    String comeFrom = "1";
                    EventTracker.trackConnect(comeFrom, fileTransferMode);
                    RemoteDataManager.getInstance(context).bindDevice(DeviceManager.getInstance(context).getDeviceNo(),
                            "AC00001", "peerDeviceCode=" + peerDeviceCode, DeviceUtils.getAppVersionCode(context), null);

                } else {
                    // Must be read here, before openFileTransferPage, because launchPage nulls
                    // launchIntent; for example, no intent or no extra gives -1 and "4", and any
                    // other stored value gives "5".
                    int comeFromExtra = launchIntent != null && launchIntent.hasExtra("extra_come_from")
                            ? launchIntent.getIntExtra("extra_come_from", -1) : -1;
                    String comeFrom = comeFromExtra == -1 ? "4" : "5";
                    EventTracker.trackConnectResult(comeFrom, fileTransferMode);
                }
                // The history entry is saved before the page opens, using the peerNickName and
                // password just stored.
                saveToHistoricalDevice();
                if (connectType == 0) {
                    openRemoteControlPage();
                } else {
                    openFileTransferPage();
                }
                // The peer's password is updated after the page has been requested, with the value
                // that authenticated.
                RemoteDeviceHelper.updateDevicePassword(context, peerDeviceCode, password);
            }

            @Override
            public void onError(int errorCode, String error, Object data) {
                launchIntent = null;
                LogUtil2.logError(TAG, "auth onError code=" + errorCode + " error=" + error);
                // Without a view, the callback stops after logging, and connecting and the page
                // are left as they are.
                if (remoteControlView == null) {
                    return;
                }
                connecting = false;
                // Codes 500 to 599 are treated as the peer being unreachable; 600 falls through to
                // the generic message.
                if (errorCode >= 500 && errorCode < 600) {
                    remoteControlView.showToast(context.getString(R.string.device_disconnected));
                } else if (errorCode == 15001) {
                    remoteControlView.showConfirmDialog(context.getString(R.string.remote_password_error_title), context.getString(R.string.remote_locked_message));
                } else if (errorCode == 15002) {
                    remoteControlView.showConfirmDialog(context.getString(R.string.remote_password_error_title), context.getString(R.string.lock));
                } else if (errorCode == 1007) {
                    remoteControlView.showReloginRequired();
                    EventTracker.trackAuthError(connectType == 0 ? "1" : "2", "1");
                } else {
                    String errorMessage = ErrorMessages.getErrorMessage(errorCode);
                    // The remaining-tries text replaces the generic message only for 1004 with an
                    // AccountInfo that has a remaining-times count; for example, 2 remaining
                    // selects the plural form with 2 filled in.
                    if (errorCode != 1004 || data == null || !(data instanceof AccountInfo)) {
                    } else {
                        AccountInfo accountInfo2 = (AccountInfo) data;
                        if (accountInfo2.getRemainTimes() != null) {
                            errorMessage = context.getResources().getQuantityString(R.plurals.other_task_login_tip, accountInfo2.getRemainTimes(), accountInfo2.getRemainTimes());
                        }
                    }
                    remoteControlView.showToast(errorMessage);
                }
                // Tracking runs after the user-facing branch and is independent of it; 10008 and
                // 1004 each add their own event.
                if (errorCode == 10008) {
                    EventTracker.trackPasswordError("2");
                }
                if (errorCode == 1004) {
                    if (connectType == 0) {
                        EventTracker.trackPasswordError("3");
                    } else {
                        EventTracker.trackPasswordFailed("3");
                    }
                }
                // Every error that reaches this point with a view returns the screen to the
                // file-transfer page.
                remoteControlView.showFileTransferPage();
            }
        });
    }

    /**
     * 跳转到远控页面
     */
    public void openRemoteControlPage() {
        launchPage(RemoteControlActivity.class);
    }

    /**
     * 跳转到传文件页面
     */
    public void openFileTransferPage() {
        launchPage(FileTransferConnectActivity.class);
    }

    /**
     * 跳转到用户引导页面
     */
    public void openUserGuides() {
        Intent intent = new Intent(context, UserGuidesActivity.class);
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 保存设备到历史设备列表
     */
    public void saveToHistoricalDevice() {
        if (TextUtils.isEmpty(peerDeviceCode)) {
            LogUtil2.logError(TAG, "handleSaveToHistoricalDevice exception: mPeerDeviceCode is null");
            return;
        }

        HistoricalDevice device = new HistoricalDevice(peerDeviceCode, password, peerNickName);
        // The old stored record for this device is removed before the entry is put at the end of
        // the cursor and list, so a repeat connection moves the device instead of duplicating it.
        deviceManager.deleteHistoricalDevice(device);
        CursorManager.getInstance().setDevice(device);
        // The drop-down moves it too: the store keeps one record per device code.
        if (historicalDevices != null) {
            historicalDevices.removeIf(kept -> peerDeviceCode.equals(((HistoricalDevice) kept).getDeviceCode()));
        }
        // Eviction is checked after the duplicate is removed; for example, with A,B,C,D,E,
        // connecting to C gives A,B,D,E,C, while connecting to F drops A and gives B,C,D,E,F.
        if (historicalDevices != null && historicalDevices.size() == 5) {
            historicalDevices.remove(0);
        } else if (historicalDevices == null) {
            historicalDevices = new ArrayList(5);
        }
        historicalDevices.add(device);
        remoteControlView.showHistoricalDevices(historicalDevices);
    }

    /**
     * 判断是否需要弹出保存设备对话框，弹出则保存设备，否则不做操作
     */
    public void saveToMyDevice(final Activity cxt) {
        if (TextUtils.isEmpty(peerDeviceCode)) {
            LogUtil2.logError(TAG, "handleSaveToMyDevice exception: mPeerDeviceCode is null");
            return;
        }
        // With no prompt wanted, nothing is saved and no dialog appears.
        final boolean isNeedToSave = DeviceManager.getInstance(context).shouldPromptToSave(peerDeviceCode);
        LogUtil2.logDebug(TAG, "handleSaveToMyDevice:isNeedToSave=" + isNeedToSave);
        if (isNeedToSave) {
            if (!VivoAccountManager.getInstance().isLoggedIn()) {
                LogUtil2.logDebug(TAG, "--!isLogin()--");
                // The false flag marks the login variant of the dialog; confirming starts the
                // login flow, and LoginCallback then adds the device.
                remoteControlView.showConfirmDialog(v -> startLoginFlow(cxt, v), false);
            } else {
                RemoteDataManager.getInstance(context).getRemoteDevices(new TaskListCallback() {
                    @Override
                    public void onListLoaded(List taskList) {
                        // If the peer is already among the account's remote devices, nothing is
                        // saved and no dialog is shown.
                        if (taskList != null && !taskList.isEmpty()) {
                            for (RemoteDevice device : (List<RemoteDevice>) taskList) {
                                if (device.getDeviceCode().equals(peerDeviceCode)) {
                                    LogUtil2.logInfo(TAG, "The device already exists and does not need to be added to the device list.");
                                    return;
                                }
                            }
                        }
                        // The fetched list is saved before the dialog appears, and confirming it
                        // adds the peer with an empty name and type 1.
                        RemoteDataManager.getInstance(context).saveDevices(taskList);
                        LogUtil2.logDebug(TAG, "--showDia--");
                        remoteControlView.showConfirmDialog(new View.OnClickListener() {
                            public void onClick(View v) {
                                addDeviceAfterConfirm(v);
                            }
                        }, true);
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                    }

                    private void addDeviceAfterConfirm(View view) {
                        addDevice(peerDeviceCode, password, "", 1);
                    }
                });
            }
        }
    }

    public final void launchPage(Class cls) {
        Intent intent = new Intent(context, cls);
        Bundle bundle = new Bundle();
        bundle.putParcelable("localSipAccount", localSipAccount);
        bundle.putParcelable("peerSipAccount", peerSipAccount);
        bundle.putString("localDeviceCode", localDeviceCode);
        bundle.putString("peerDeviceCode", peerDeviceCode);
        bundle.putString("localDeviceToken", localDeviceToken);
        // Token and OpenID are refreshed only while logged in; otherwise the values cached from an
        // earlier call, or null, are sent.
        if (accountManager.isLoggedIn()) {
            accountDeviceToken = accountManager.getCachedVivoToken();
            accountDeviceOpenID = accountManager.getCachedOpenId();
        }

        if (launchIntent != null) {
            if (launchIntent.hasExtra("extra_file_search")) {
                intent.putExtra("extra_file_search", launchIntent.getStringExtra("extra_file_search"));
            }
            if (launchIntent.hasExtra("extra_come_from")) {
                intent.putExtra("extra_come_from", launchIntent.getIntExtra("extra_come_from", -1));
            }
            // Clearing here makes the forwarded search and come-from extras apply to this one
            // launch only.
            launchIntent = null;
        }
        bundle.putString("accountDeviceToken", accountDeviceToken);
        bundle.putString("accountDeviceOpenID", accountDeviceOpenID);
        bundle.putParcelable("aesinfo", aesInfo);
        // putInt unboxes deviceType and passwordType, so authentication must have succeeded before
        // any launch.
        bundle.putInt("deviceType", deviceType);
        bundle.putInt("clickFrom", 1);
        bundle.putString("peerNickName", peerNickName);
        bundle.putInt("passwordType", passwordType);
        bundle.putString("password", password);
        intent.putExtras(bundle);
        remoteControlView.launchIntent(intent);
        // Reads back the deviceType just placed in the extras: 3 sets file-transfer mode, and any
        // other value clears it.
        fileTransferMode = intent.getIntExtra("deviceType", 0) == 3;
    }

    public void handleIntent(Intent intent) {
        // Only stores the intent; its extras take effect on the next authentication and launch.
        launchIntent = intent;
    }

    /**
     * 获取连接状态
     */
    public boolean isConnecting() {
        return connecting;
    }

    public void setConnectingState(boolean connecting) {
        this.connecting = connecting;
    }

    public final void startLoginFlow(Activity cxt, View view) {
        // Each call registers a new listener before starting login, and the listener forwards the
        // result to onLoginResult.
        accountManager.addLoginListener(success -> onLoginResult(success));
        accountManager.login(cxt);
    }

    public final void onLoginResult(boolean success) {
        if (success) {
            // A failed login does nothing; a successful one fetches the account info, and
            // LoginCallback then acts on it.
            accountManager.queryAccountInfo(false, null, new LoginCallback());
        }
    }

    public class LoginCallback implements VivoAccountManager.AccountInfoListener {

        @Override
        public void onAccountInfoReceived(VivoAccountInfo vivoAccountInfo) {
            // Adds the current peer under its nickname once the account is known, then asks the
            // view to refresh its account display; account errors are ignored.
            addDevice(peerDeviceCode, password, peerNickName, 1);
            remoteControlView.refreshAccountState();
        }

        @Override
        public void onAccountInfoError(int errorCode, String errorMsg) {

        }
    }
}
