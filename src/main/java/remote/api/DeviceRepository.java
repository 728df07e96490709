/*
 * Client-side gateway from the app to two HTTP back ends: device registration, login, binding,
 * editing, deletion, connection history, config and authorization go to the remote-control
 * service, and event reports go to a statistics service. Most operations follow the same RxJava
 * path. loadAuthParams reads the account token and openid on an io thread, a request helper builds
 * a JSON body with Gson and calls the Retrofit service, a parse helper turns the BaseResponse into
 * one item or a ServerResultException, and the result is observed on the Android main thread
 * before reaching the caller's callback. Most errors go through handleException, or
 * onDeviceListError for the device list, which map exception types to numeric codes. Subscriptions
 * go into one CompositeDisposable that clearDisposables empties, and the Retrofit services live in
 * static fields that initApis fills and that reportEvent and getDeviceConfig refill when they are
 * null.
 */
package remote.api;

import app.account.privacy.AccountController;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import remote.DeviceCallback;
import remote.ResultCallback;
import remote.TaskListCallback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.mmkv.MMKV;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.AccountInfo;
import com.vivo.remotecontrol.database.bean.AesInfo;
import com.vivo.remotecontrol.database.bean.BaseResponse;
import com.vivo.remotecontrol.database.bean.DeviceConfig;
import com.vivo.remotecontrol.database.bean.DeviceInfo;
import com.vivo.remotecontrol.database.bean.GroupDeviceList;
import com.vivo.remotecontrol.database.bean.RecentConnection;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.SipInfo;
import com.vivo.remotecontrol.entiy.ServerResultException;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import common.BackgroundTask;
import prefs.PreferenceStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.remotecontrol.data.RemoteControlRepository;

import retrofit2.HttpException;
import retrofit2.Retrofit;

import app.util3.AppConfig;
import app.util3.ConfigManager;
import app.util3.DeviceManager;
import app.util3.DeviceUtils;
import app.util3.ErrorMessages;
import app.util3.IdentifierUtils;
import app.util3.LogUtil2;
import app.util3.Md5Utils;
import app.util3.SystemPropertyUtils;
import app.util3.VivoAccountManager;

/**
 * Process-wide singleton obtained through getInstance; the instance methods share the static
 * Retrofit services, so a call to initApis from any method replaces them for every caller at once.
 */
public class DeviceRepository {

    /**
     * Log tag, evaluating to "DeviceRepository"; it is an instance field, so static code cannot
     * use it.
     */
    public final String TAG = DeviceRepository.class.getSimpleName();

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to threads that skip the synchronized block.
     */
    public static volatile DeviceRepository instance;
    public static Retrofit remoteControlRetrofit;
    public static Retrofit monitorRetrofit;
    /**
     * Service for the remote-control back end, used by every operation except reportEvent; it is
     * null until initApis runs, and getDeviceConfig checks it before use.
     */
    public static RemoteDeviceService remoteControlApi;
    /**
     * Service for the statistics back end, used only by reportEvent, which rebuilds both services
     * when this one is null.
     */
    public static StatReportService monitorApi;
    /**
     * Holds the subscriptions of the callback-driven operations so clearDisposables can cancel
     * them; the subscription made in reportEvent is not added here.
     */
    public CompositeDisposable disposables;
    /**
     * Application context, so an Activity passed to getInstance is not kept alive by this
     * long-lived singleton; it serves device lookups, string resources and identifier reads.
     */
    public Context context;

    /**
     * The services are built with the caller's context as passed, while later reinitializations
     * from reportEvent and getDeviceConfig use the stored application context.
     */
    public DeviceRepository(Context context) {
        this.context = context.getApplicationContext();
        this.disposables = new CompositeDisposable();
        initApis(context);
    }

    /**
     * Double-checked lazy creation: the context argument only matters on the first call and is
     * ignored afterward. The lock is taken on RemoteControlRepository.class, so it also excludes
     * any code that synchronizes on that class.
     */
    public static DeviceRepository getInstance(Context context) {
        if (null == instance) {
            synchronized (RemoteControlRepository.class) {
                if (null == instance) {
                    instance = new DeviceRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     */
    public void login(final ResultCallback<PcDeviceInfo> callback) {
        // retryWhen sits before flatMap, so any retry decided by RetryWhenNetworkException
        // resubscribes only loadAuthParams, which re-reads the token and openid; a failed login
        // request itself goes straight to onLoginError without a retry.
        Disposable disposable = loadAuthParams()
                .retryWhen(new RetryWhenNetworkException())
                .flatMap(new Function<Map<String, String>, ObservableSource<BaseResponse<PcDeviceInfo>>>() {
                    @Override
                    public ObservableSource<BaseResponse<PcDeviceInfo>> apply(Map<String, String> params) {
                        Map<String, Object> paramsMaps = new HashMap<>(4);
                        paramsMaps.put("openId", params.get("openid"));
                        // The device number comes from DeviceManager, not from the MMKV entry
                        // written by onRegistSuccess.
                        paramsMaps.put("deviceNo", DeviceManager.getInstance(context).getDeviceNo());
                        paramsMaps.put("deviceName", DeviceUtils.getMarketName());
                        // Sent as the JSON string "2", whereas reportEvent, requestAddDevice and
                        // requestEditDevice put a boxed Integer that Gson writes as a bare number.
                        paramsMaps.put("deviceType", String.valueOf(2));
                        // Each request builder in this class calls init immediately before reading
                        // the country code, so the code is read after a fresh init every time.
                        ConfigManager.init();
                        paramsMaps.put("countryCode", ConfigManager.getCountryCode());
                        String paramsJson = new Gson().toJson(paramsMaps);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
                        // The token is passed to the service method as a separate argument outside
                        // the JSON body; the body carries only the openid.
                        return remoteControlApi.login(params.get("vivotoken"), requestBody);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<PcDeviceInfo>>() {
                               @Override
                               public void accept(BaseResponse<PcDeviceInfo> response) {
                                   onLoginResponse(callback, response);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onLoginError(callback, throwable);
                            }
                        });

        // Kept so clearDisposables can cancel the login; once cleared, neither onLoginResponse nor
        // onLoginError runs for it.
        disposables.add(disposable);
    }

    /**
     * 登录响应处理
     */
    public final void onLoginResponse(ResultCallback<PcDeviceInfo> callback, BaseResponse<PcDeviceInfo> response) {
        LogUtil2.logDebug(TAG, "response == " + response);
        // A nonzero code becomes a ServerResultException so server rejections reach onError
        // through the same mapping as transport failures; code 0 passes the data to onSuccess even
        // when it is null.
        if (response.getCode() != 0) {
            handleException(new ServerResultException(response.getCode(), response.getMsg()), callback);
            return;
        }
        callback.onSuccess(response.getData());
    }

    /**
     * 登录错误处理
     */
    public final void onLoginError(ResultCallback<PcDeviceInfo> callback, Throwable throwable) {
        // Handles transport, parsing and auth-parameter failures; a missing token, for example,
        // arrives as a plain Exception that handleException maps to code 2002 with its table
        // message.
        LogUtil2.logError(TAG, "login error:" + throwable.getMessage());
        handleException(throwable, callback);
    }

    /**
     * 通过设备号查询设备
     */
    public void queryDeviceByDeviceNo(final String deviceNo, final int deviceType, final ResultCallback<RemoteDevice> callback) {
        // No retryWhen here, so a missing token or a network failure is reported at once through
        // onQueryDeviceError.
        Disposable disposable = loadAuthParams()
                .flatMap(new Function<Map<String, String>, ObservableSource<BaseResponse<RemoteDevice>>>() {
                    @Override
                    public ObservableSource<BaseResponse<RemoteDevice>> apply(Map<String, String> authParams) {
                        return requestQueryDevice(deviceNo, deviceType, authParams);
                    }
                })
                .flatMap(new Function<BaseResponse<RemoteDevice>, ObservableSource<RemoteDevice>>() {
                    @Override
                    public ObservableSource<RemoteDevice> apply(BaseResponse<RemoteDevice> response) {
                        // parseQueryDeviceResponse either emits the device or fails, so the
                        // success consumer never receives null.
                        return parseQueryDeviceResponse(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RemoteDevice>() {
                               @Override
                               public void accept(RemoteDevice remoteDevice) {
                                   callback.onSuccess(remoteDevice);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onQueryDeviceError(callback, throwable);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * 注册设备
     */
    public void registDevice(final String deviceType, final DeviceCallback<DeviceInfo> callback) {
        // Nothing is sent until the privacy flag is stored as true; with no stored value the
        // default false stops registration, and the caller gets a localized message through
        // onDeviceError instead of a code.
        if (!PreferenceStore.getInstance().getBoolean(AccountController.PRIVACY_AGREED_KEY, false)) {
            LogUtil2.logInfo(TAG, "privacy statement has not agree, registration process stopped!!!");
            callback.onDeviceError(context.getString(R.string.regist_error_agree_privacy));
            return;
        }
        // fetchVaid emits at most one identifier or one error; the retryWhen wraps only this step,
        // so retries repeat the identifier lookup and never the register request.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) {
                fetchVaid(observableEmitter);
            }
        })
                .retryWhen(new RetryWhenNetworkException())
                .flatMap(new Function<String, ObservableSource<BaseResponse<DeviceInfo>>>() {
                    @Override
                    public ObservableSource<BaseResponse<DeviceInfo>> apply(String identity) {
                        return requestRegist(deviceType, identity);
                    }
                })
                .flatMap(new Function<BaseResponse<DeviceInfo>, ObservableSource<DeviceInfo>>() {
                    @Override
                    public ObservableSource<DeviceInfo> apply(BaseResponse<DeviceInfo> response) {
                        return parseRegistResponse(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceInfo>() {
                               @Override
                               public void accept(DeviceInfo deviceInfo) {
                                   onRegistSuccess(callback, deviceInfo);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onRegistError(callback, throwable);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * 获取Vaid
     */
    public final void fetchVaid(ObservableEmitter<String> emitter) {
        String vaid;
        // The identifier source depends on the product region: domestic builds use getVaid and
        // overseas builds getGuid, and both end up in the same identity field.
        if (!SystemPropertyUtils.isOverseasProduct()) {
            vaid = IdentifierUtils.getVaid(context);
        } else {
            vaid = IdentifierUtils.getGuid(context);
        }
        // An empty or null identifier fails the chain with the message "vaid is null", which
        // onRegistError hands to onDeviceError as the error text.
        if (TextUtils.isEmpty(vaid)) {
            emitter.onError(new Exception("vaid is null"));
        } else {
            emitter.onNext(vaid);
        }
    }

    /**
     * 请求注册
     */
    public final ObservableSource<BaseResponse<DeviceInfo>> requestRegist(String deviceType, String vaid) {
        // All four values are Strings, so Gson writes each as a quoted JSON string, including the
        // app version code.
        Map<String, String> paramsMaps = new HashMap<>(4);
        paramsMaps.put("deviceType", deviceType);
        paramsMaps.put("identity", vaid);
        paramsMaps.put("deviceDefaultName", DeviceUtils.getMarketName());
        paramsMaps.put("version", DeviceUtils.getAppVersionCode(context));
        String paramsJson = new Gson().toJson(paramsMaps);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return remoteControlApi.registerDevice(requestBody);
    }

    /**
     * 解析注册响应
     */
    public final ObservableSource<DeviceInfo> parseRegistResponse(BaseResponse<DeviceInfo> response) {
        LogUtil2.logDebug(TAG, "response==" + response);
        // Success needs both code 0 and non-null data. Otherwise the Exception message is the code
        // as text, e.g. code 1003 gives "1003" and code 0 with null data gives "0"; that text is
        // what the caller finally receives through onDeviceError.
        if (response.getCode() == 0 && response.getData() != null) {
            return Observable.just(response.getData());
        }
        LogUtil2.logError(TAG, "regist error:[response.getCode ="
                + response.getCode() + ",response.getData()=" + response.getData() + "].");
        return Observable.error(new Exception(String.valueOf(response.getCode())));
    }

    /**
     * The caller is notified before the number is persisted, so code inside onDeviceInfo that
     * reads device_no from MMKV still sees the earlier value; the stored number is what
     * deleteConnections reads later.
     */
    public final void onRegistSuccess(DeviceCallback<DeviceInfo> callback, DeviceInfo deviceInfo) {
        LogUtil2.logDebug(TAG, "regist success:[identity =" + deviceInfo + "].");
        callback.onDeviceInfo(deviceInfo);
        MMKV.defaultMMKV().encode("device_no", deviceInfo.getDeviceNo());
    }

    /**
     * Only the message text is passed on, so the caller gets no numeric code; for a server
     * rejection that text is the code itself, as built in parseRegistResponse.
     */
    public final void onRegistError(DeviceCallback<DeviceInfo> callback, Throwable throwable) {
        LogUtil2.logError(TAG, "regist error:" + throwable.getMessage());
        callback.onDeviceError(throwable.getMessage());
    }

    /**
     * 上报连接事件
     *
     * @param eventSource    未使用
     * @param eventType      事件类型
     * @param eventDesc      事件描述
     * @param appVersionCode 版本号
     * @param connectId      关联ConnectionId
     */
    public void reportEvent(String eventSource, String eventType, String eventDesc, String appVersionCode, String connectId) {
        // Rebuilds both services when the statistics one is missing; if it is still null afterward
        // the report is dropped and only a log line records it.
        if (monitorApi == null) {
            LogUtil2.logError(TAG, "mMonitorApi is null, try to reinitialize...");
            // 尝试重新初始化Retrofit实例
            initApis(context);
        }
        if (monitorApi == null) {
            LogUtil2.logError(TAG, "report skipped: mMonitorApi still null after reinit, GlobalEnv.MONITOR_URL=https://stat.example/remote-desk/v1/");
            return;
        }
        LogUtil2.logInfo(TAG, ">>> report eventType=" + eventType);
        // eventSource is not sent. logTime is the current epoch milliseconds and deviceType the
        // number 2; a null eventDesc or connectId is left out of the JSON because Gson skips null
        // map values by default.
        Map<String, Object> params = new HashMap<>(8);
        params.put("deviceType", 2);
        params.put("deviceNo", DeviceManager.getInstance(context).getDeviceNo());
        params.put("version", appVersionCode);
        params.put("connectionId", connectId);
        params.put("eventType", eventType);
        params.put("eventDesc", eventDesc);
        params.put("logTime", System.currentTimeMillis());
        params.put("bizName", "pcrc");

        String paramsJson = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        // Fire-and-forget: the subscription is not added to disposables, so clearDisposables never
        // cancels a report, and both outcomes are only logged without reaching any callback.
        monitorApi.report(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<?>>() {
                               @Override
                               public void accept(BaseResponse<?> o) {
                                   LogUtil2.logDebug(TAG, "response == " + o);
                               }
                           },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                LogUtil2.logError(TAG, "report error:" + throwable.getLocalizedMessage());
                            }
                        });
    }

    /**
     * 添加设备
     */
    public void addDevice(final String deviceNo, final String devicePassWord, final String deviceName, int forceBind, final ResultCallback<Object> callback) {
        // No retryWhen; the value reaching onSuccess is either the RemoteDevice or, when the
        // server returns code 0 without data, the Integer 0, so the caller must check its type.
        Disposable disposable = loadAuthParams()
                .flatMap(new Function<Map<String, String>, ObservableSource<BaseResponse<RemoteDevice>>>() {
                    @Override
                    public ObservableSource<BaseResponse<RemoteDevice>> apply(Map<String, String> authParams) {
                        return requestAddDevice(deviceNo, devicePassWord, deviceName, authParams);
                    }
                })
                .flatMap(new Function<BaseResponse<RemoteDevice>, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(BaseResponse<RemoteDevice> remoteDeviceBaseResponse) {
                        return parseAddDeviceResponse(remoteDeviceBaseResponse);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onAddDeviceError(callback, throwable);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * 获取SipInfo，AesInfo
     */
    public void authDevice(final String beControledDeviceNo, final String beControledPassword, final String deviceNo, final ResultCallback<AccountInfo> callback) {
        // Parameter building, including the cipher work, runs inside
        // BackgroundTask.doInBackground; the network call started there is still observed on the
        // main thread, and its subscription is added to disposables from inside that task.
        BackgroundTask.execute(new BackgroundTask.Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                Map<String, Object> params = new HashMap<>(7);
                params.put("beControledDeviceNo", beControledDeviceNo);
                // The same key argument is used in requestAddDevice, so both methods work with one
                // SecurityKeyCipher configuration; this instance is also captured for decrypting
                // the response in parseAuthResponse.
                SecurityKeyCipher securityKeyCipher = SecurityKeyCipher.getInstance(RemoteControlApplication.getInstance(),
                        "AAAAggAAAAABtlF6AAEAAAAEDmZvckNvbnN0cnVjdG9yFmNvbS52aXZvLnJlbW90ZWNvbnRyb2wQaWo5UXBheGFLRlFqS05UOQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoxOTV9AA");
                // Both values stay empty strings if encryption or UTF-8 encoding throws; the
                // exception is only printed and the request still goes out with the empty fields.
                String beControledDevicePassWord = "";
                String timeSign = "";
                try {
                    // The password takes the aesEncrypt path plus the Android Base64 step below,
                    // while the timestamp uses aesEncryptToString, so the two fields reach the
                    // JSON through different encoding paths.
                    byte[] bytes = securityKeyCipher.aesEncrypt(beControledPassword.getBytes("UTF-8"));
                    // The timestamp is the decimal text of the current milliseconds, e.g. a
                    // 13-digit count becomes 13 UTF-8 bytes before encryption.
                    byte[] timeBytes = String.valueOf(System.currentTimeMillis()).getBytes("UTF-8");
                    beControledDevicePassWord = android.util.Base64.encodeToString(bytes, 11);// Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE
                    String ciphertext = securityKeyCipher.aesEncryptToString(timeBytes);
                    timeSign = ciphertext;
                } catch (SecurityKeyException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // The nonce mixes a random UUID, this device number and the current milliseconds,
                // so two calls in the same millisecond still differ through the UUID.
                String uuid = Md5Utils.getMd5Unpadded(UUID.randomUUID() + deviceNo + System.currentTimeMillis());
                params.put("beControledDevicePassWord", beControledDevicePassWord);
                params.put("deviceNo", deviceNo);
                params.put("openId", VivoAccountManager.getInstance().fetchOpenId());
                params.put("timeSign", timeSign);
                params.put("nonce", uuid);
                // Both flags are sent as the string "1", not as numbers.
                params.put("sipNetType", String.valueOf(1));
                params.put("lockCheck", String.valueOf(1));
                LogUtil2.logDebug(TAG, "beControledDevicePassWord===***");
                LogUtil2.logDebug(TAG, "auth params===" + params);
                String paramsJson = new Gson().toJson(params);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
                // Started from the background task, so subscribeOn moves the request to an io
                // thread, and the result or error is delivered on the main thread regardless of
                // where the task ran.
                Disposable disposable = remoteControlApi.getSafeAuthInfo(requestBody)
                        .flatMap(new Function<BaseResponse<AccountInfo>, ObservableSource<AccountInfo>>() {
                            @Override
                            public ObservableSource<AccountInfo> apply(BaseResponse<AccountInfo> response) throws SecurityKeyException {
                                return parseAuthResponse(securityKeyCipher, response);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<AccountInfo>() {
                                       @Override
                                       public void accept(AccountInfo result) {
                                           callback.onSuccess(result);
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        onAuthError(callback, throwable);
                                    }
                                });
                disposables.add(disposable);
                // true only means the request was started; the real outcome reaches the caller
                // through the Rx consumers above.
                return true;
            }

            @Override
            public void onFailure(Throwable t) {
            }

            public void handleResult(Boolean o) {

            }

            @Override
            public void onPostExecute(Boolean result) {
                handleResult(result);
            }

            // For code 0 this expects non-null data carrying both SipInfo and AesInfo; a null
            // there throws inside flatMap and reaches onAuthError as an ordinary error. Four
            // fields are decrypted in place with the cipher used for the request: the SIP password
            // and the AES aad, cipher key and IV, each turned into a String with the platform
            // charset, which is UTF-8 on Android.
            public final ObservableSource<AccountInfo> parseAuthResponse(SecurityKeyCipher securityKeyCipher, BaseResponse<AccountInfo> response) throws SecurityKeyException {
                LogUtil2.logDebug(TAG, "response===" + response);
                if (response.getCode() == 0) {
                    AccountInfo data = response.getData();
                    SipInfo sipInfo = data.getSipInfo();
                    byte[] bytes = securityKeyCipher.aesDecryptData(sipInfo.getSipPasswd());
                    sipInfo.setSipPasswd(new String(bytes));
                    data.setSipInfo(sipInfo);

                    AesInfo aesInfo = data.getAesInfo();
                    LogUtil2.logDebug(TAG, " 1111AesInfo version=" + aesInfo.getVersion());
                    {
                        byte[] aadBytes = securityKeyCipher.aesDecryptData(aesInfo.getAad());
                        aesInfo.setAad(new String(aadBytes));
                    }
                    {
                        byte[] cipherKeyBytes = securityKeyCipher.aesDecryptData(aesInfo.getCipherKey());
                        aesInfo.setCipherKey(new String(cipherKeyBytes));
                    }
                    {
                        byte[] ivBytes = securityKeyCipher.aesDecryptData(aesInfo.getIv());
                        aesInfo.setIv(new String(ivBytes));
                    }
                    data.setAesInfo(aesInfo);

                    // A non-empty websocket domain becomes the server host; a null or empty one
                    // resets it to the empty string, so a host from an earlier authorization never
                    // carries over.
                    if (data.getWebsocketDomain() != null && !data.getWebsocketDomain().isEmpty()) {
                        AppConfig.setServerHost(data.getWebsocketDomain());
                    } else {
                        AppConfig.setServerHost("");
                    }
                    return Observable.just(data);
                } else {
                    // The three-argument form keeps the response data, which handleException then
                    // passes to onError as the error object.
                    return Observable.error(new ServerResultException(response.getCode(), response.getMsg(), response.getData()));
                }
            }

            // Runs on the main thread through the outer observeOn; a SocketTimeoutException, for
            // example, reaches the caller as code 2005.
            public final void onAuthError(ResultCallback<AccountInfo> callback, Throwable throwable) {
                LogUtil2.logError(TAG, "throw==" + throwable);
                handleException(throwable, callback);
            }
        });

    }

    /**
     * clear disposes every tracked subscription but keeps the container usable, so later
     * operations can still add to it; callbacks of the cancelled requests never run.
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * 删除历史连接
     */
    public void deleteConnections(String[] deviceNumbers, final ResultCallback<Integer> callback) {
        // Unlike most operations this one sends no token or openid. The own device number comes
        // from MMKV, where onRegistSuccess stored it, so before any registration it is null and
        // Gson leaves the key out.
        Map<String, Object> params = new HashMap<>(2);
        String deviceNo = MMKV.defaultMMKV().decodeString("device_no");
        params.put("deviceNo", deviceNo);
        // The String array is written as a JSON array, e.g. {"A","B"} becomes ["A","B"]; an empty
        // array gives [].
        params.put("deleteDeviceNos", deviceNumbers);
        LogUtil2.logDebug(TAG, "deleteConnection params===" + params);
        String paramsJson = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        // Used without the null check getDeviceConfig makes, so the services must already exist
        // when this runs.
        Disposable disposable = remoteControlApi.deleteConnection(requestBody)
                .flatMap(new Function<BaseResponse<Integer>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(BaseResponse<Integer> integerBaseResponse) {
                        return parseDeleteConnectionResponse(integerBaseResponse);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer integer) {
                                   callback.onSuccess(integer);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onDeleteConnectionError(callback, throwable);
                            }
                        });
        disposables.add(disposable);
    }

    public final ObservableSource<Integer> parseDeleteConnectionResponse(BaseResponse<Integer> response) {
        LogUtil2.logDebug(TAG, "response===" + response);
        // On success the emitted Integer is the code itself, so onSuccess here always receives 0.
        if (response.getCode() == 0) {
            return Observable.just(response.getCode());
        } else {
            return Observable.error(new ServerResultException(response.getCode(), response.getMsg()));
        }
    }

    public final void onDeleteConnectionError(ResultCallback<Integer> callback, Throwable throwable) {
        handleException(throwable, callback);
    }

    /**
     * 删除设备
     *
     * @param deviceNo 设备号
     * @param callback 回调
     */
    public void deleteDevice(final String deviceNo, final ResultCallback<Integer> callback) {
        // Same three steps as editDevice, auth parameters, request, parse, with no retry.
        Disposable disposable = loadAuthParams()
                .flatMap(new Function<Map<String, String>, ObservableSource<BaseResponse<Integer>>>() {
                    @Override
                    public ObservableSource<BaseResponse<Integer>> apply(Map<String, String> authParams) {
                        return requestDeleteDevice(deviceNo, authParams);
                    }
                })
                .flatMap(new Function<BaseResponse<Integer>, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(BaseResponse<Integer> response) {
                        return parseDeleteDeviceResponse(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                               @Override
                               public void accept(Integer response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onDeleteDeviceError(callback, throwable);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * deviceType is always sent as the string "2", whatever type the removed device has; the token
     * travels outside the body as in the other authenticated requests.
     */
    public final ObservableSource<BaseResponse<Integer>> requestDeleteDevice(String deviceNo, Map<String, String> params) {
        Map<String, Object> paramsMaps = new HashMap<>(2);
        paramsMaps.put("deviceNo", deviceNo);
        paramsMaps.put("openId", params.get("openid"));
        paramsMaps.put("deviceType", "2");
        ConfigManager.init();
        paramsMaps.put("countryCode", ConfigManager.getCountryCode());
        LogUtil2.logDebug(TAG, "deleteDevice params===" + paramsMaps);
        String paramsJson = new Gson().toJson(paramsMaps);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return remoteControlApi.deleteDevice(params.get("vivotoken"), requestBody);
    }

    public final ObservableSource<Integer> parseDeleteDeviceResponse(BaseResponse<Integer> response) {
        LogUtil2.logDebug(TAG, "deleteDevice response===" + response);
        // As in parseDeleteConnectionResponse, the success value is the code, so the caller always
        // gets 0.
        if (response.getCode() == 0) {
            return Observable.just(response.getCode());
        } else {
            return Observable.error(new ServerResultException(response.getCode(), response.getMsg()));
        }
    }

    public final void onDeleteDeviceError(ResultCallback<Integer> callback, Throwable throwable) {
        handleException(throwable, callback);
    }

    /**
     * 编辑设备名称
     *
     * @param deviceNo   设备号
     * @param deviceName 设备名称
     * @param callback   回调
     */
    public void editDevice(final String deviceNo, final String deviceName, final int deviceType, final ResultCallback<Object> callback) {
        // No retryWhen; deviceType from the caller is boxed and written as a JSON number, while
        // deleteDevice and getDeviceList send it as a string.
        Disposable disposable = loadAuthParams()
                .flatMap(new Function<Map<String, String>, ObservableSource<BaseResponse<RemoteDevice>>>() {
                    @Override
                    public ObservableSource<BaseResponse<RemoteDevice>> apply(Map<String, String> authParams) {
                        return requestEditDevice(deviceNo, deviceName, deviceType, authParams);
                    }
                })
                .flatMap(new Function<BaseResponse<RemoteDevice>, ObservableSource<Object>>() {
                    @Override
                    public ObservableSource<Object> apply(BaseResponse<RemoteDevice> response) {
                        return parseEditDeviceResponse(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onEditDeviceError(callback, throwable);
                            }
                        });
        disposables.add(disposable);
    }

    public final ObservableSource<BaseResponse<RemoteDevice>> requestEditDevice(String deviceNo, String deviceName, int deviceType, Map<String, String> params) {
        Map<String, Object> paramsMaps = new HashMap<>(4);
        paramsMaps.put("deviceNo", deviceNo);
        paramsMaps.put("deviceName", deviceName);
        paramsMaps.put("openId", params.get("openid"));
        paramsMaps.put("deviceType", deviceType);
        ConfigManager.init();
        paramsMaps.put("countryCode", ConfigManager.getCountryCode());
        LogUtil2.logDebug(TAG, "editDevice params===" + paramsMaps);
        String paramsJson = new Gson().toJson(paramsMaps);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return remoteControlApi.updateDevice(params.get("vivotoken"), requestBody);
    }

    /**
     * Success with data yields the RemoteDevice as Object; success without data yields the Integer
     * 0, so onSuccess receives one of two types.
     */
    public final ObservableSource<Object> parseEditDeviceResponse(BaseResponse<RemoteDevice> response) {
        LogUtil2.logDebug(TAG, "response===" + response);
        if (response.getCode() == 0) {
            if (response.getData() != null) {
                return Observable.just((Object) response.getData());
            } else {
                return Observable.just((Object) response.getCode());
            }
        } else {
            return Observable.error(new ServerResultException(response.getCode(), response.getMsg()));
        }
    }

    public final void onEditDeviceError(ResultCallback<Object> callback, Throwable throwable) {
        handleException(throwable, callback);
    }

    /**
     * 获取设备配置信息
     *
     * @param callback 结果回调
     */
    public void getDeviceConfig(final ResultCallback<DeviceConfig> callback) {
        // A null callback ends the call before any reinitialization or request, since every result
        // path needs it.
        if (callback == null) {
            return;
        }
        // 检查Retrofit实例是否有效
        if (remoteControlApi == null) {
            LogUtil2.logError(TAG, "mRemoteControlApi is null, try to reinitialize...");
            // 尝试重新初始化Retrofit实例
            initApis(context);
        }
        if (remoteControlApi == null) {
            LogUtil2.logError(TAG, "getDeviceConfig skipped: mRemoteControlApi still null after reinit, GlobalEnv.RC_URL=https://backend.example/remote-desk/v1/");
            // The error callback is wrapped so that an exception thrown by the caller's handler is
            // only logged instead of escaping getDeviceConfig.
            try {
                callback.onError(-1, "mRemoteControlApi is null", null);
            } catch (Exception e) {
                LogUtil2.logError(TAG, "callback.onError failed: " + e.getMessage());
            }
            return;
        }
        // Only the device number is passed to the service, with no token or openid.
        String deviceNo = DeviceManager.getInstance(context).getDeviceNo();
        Disposable disposable = remoteControlApi.getDeviceConfig(deviceNo)
                .flatMap(new Function<BaseResponse<DeviceConfig>, ObservableSource<DeviceConfig>>() {
                    @Override
                    public ObservableSource<DeviceConfig> apply(BaseResponse<DeviceConfig> response) {
                        if (response.getCode() == 0) {
                            // Code 0 is a success even when the data is null; the callback then
                            // receives null, given on completion since Rx carries no null item.
                            if (response.getData() == null) {
                                // The observeOn placed before doOnComplete makes the null delivery
                                // run on the main thread, matching the non-null path; the outer
                                // success consumer never fires in this case.
                                return Observable.<DeviceConfig>empty().observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() {
                                                callback.onSuccess(null);
                                            }
                                        });
                            }
                            return Observable.just(response.getData());
                        } else {
                            return Observable.error(new ServerResultException(response.getCode(), response.getMsg()));
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DeviceConfig>() {
                               @Override
                               public void accept(DeviceConfig response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onDeviceConfigError(callback, throwable);
                            }
                        });
        disposables.add(disposable);
    }

    public final void onDeviceConfigError(final ResultCallback<DeviceConfig> callback, Throwable throwable) {
        // For example, a ConnectException reaches the caller as 2002 with the message
        // ErrorMessages holds for that code.
        handleException(throwable, callback);
    }

    /**
     * 获取最近连接记录
     */
    public void getRecentConnections(int day, int currentPage, int pageSize, final ResultCallback<RecentConnection> callback) {
        // Here retryWhen follows the request flatMap, so a retry resubscribes both loadAuthParams
        // and the request and sends the same day, page and size again; failures from
        // parseRecentConnectionsResponse come after it and are not retried.
        Disposable disposable = loadAuthParams()
                .flatMap(new Function<Map<String, String>, ObservableSource<BaseResponse<RecentConnection>>>() {
                    @Override
                    public ObservableSource<BaseResponse<RecentConnection>> apply(Map<String, String> authParams) {
                        return requestRecentConnections(day, currentPage, pageSize, authParams);
                    }
                })
                .retryWhen(new RetryWhenNetworkException())
                .flatMap(new Function<BaseResponse<RecentConnection>, ObservableSource<RecentConnection>>() {
                    @Override
                    public ObservableSource<RecentConnection> apply(BaseResponse<RecentConnection> response) {
                        return parseRecentConnectionsResponse(response);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecentConnection>() {
                               @Override
                               public void accept(RecentConnection devices) {
                                   callback.onSuccess(devices);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onRecentConnectionsError(callback, throwable);
                            }
                        });

        disposables.add(disposable);
    }

    public final ObservableSource<BaseResponse<RecentConnection>> requestRecentConnections(int day, int currentPage, int pageSize, Map<String, String> params) {
        // The device number comes from the stored DeviceInfo rather than getDeviceNo; with no
        // stored info it stays null and Gson leaves the key out. The numeric arguments go out as
        // strings, e.g. day 7, page 1 and size 20 become "7", "1" and "20".
        DeviceInfo deviceInfo = DeviceManager.getInstance(context).getDeviceInfo();
        String deviceNo = null;
        if (deviceInfo != null) {
            deviceNo = deviceInfo.getDeviceNo();
        }
        Map<String, Object> obtainParamsMaps = new HashMap<>(6);
        obtainParamsMaps.put("openId", params.get("openid"));
        obtainParamsMaps.put("deviceNo", deviceNo);
        obtainParamsMaps.put("day", String.valueOf(day));
        obtainParamsMaps.put("currentPage", String.valueOf(currentPage));
        obtainParamsMaps.put("pageSize", String.valueOf(pageSize));
        obtainParamsMaps.put("deviceType", String.valueOf(2));
        ConfigManager.init();
        obtainParamsMaps.put("countryCode", ConfigManager.getCountryCode());
        LogUtil2.logDebug(TAG, "getRecentConnections params===" + obtainParamsMaps);
        String paramsJson = new Gson().toJson(obtainParamsMaps);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return remoteControlApi.getRecentConnection(params.get("vivotoken"), requestBody);
    }

    public final ObservableSource<RecentConnection> parseRecentConnectionsResponse(BaseResponse<RecentConnection> response) {
        // Code 0 with null data counts as an error carrying code 0, unlike the edit and add
        // parsers, which accept missing data.
        if (response.getCode() == 0 && response.getData() != null) {
            return Observable.just(response.getData());
        }
        LogUtil2.logError(TAG, "getRemoteDevices error:[response.getCode =" + response.getCode()
                + ",response.getData()=" + response.getData() + "].");
        return Observable.error(new ServerResultException(response.getCode(), response.getMsg()));
    }

    public final void onRecentConnectionsError(final ResultCallback<RecentConnection> callback, Throwable throwable) {
        handleException(throwable, callback);
    }

    /**
     * 获取远控设备列表
     */
    public void getDeviceList(final TaskListCallback<RemoteDevice> callback) {
        Disposable disposable = loadAuthParams()
                .flatMap(new Function<Map<String, String>, ObservableSource<BaseResponse<GroupDeviceList>>>() {
                    @Override
                    public ObservableSource<BaseResponse<GroupDeviceList>> apply(Map<String, String> params) {
                        // Only the first page with page size 50 is requested; no further pages are
                        // fetched, so the callback gets at most what that one page returns.
                        Map<String, Object> paramsMaps = new HashMap<>(5);
                        paramsMaps.put("openId", params.get("openid"));
                        paramsMaps.put("deviceType", String.valueOf(2));
                        paramsMaps.put("currentPage", String.valueOf(1));
                        paramsMaps.put("pageSize", String.valueOf(50));
                        paramsMaps.put("deviceNo", DeviceManager.getInstance(context).getDeviceNo());
                        ConfigManager.init();
                        paramsMaps.put("countryCode", ConfigManager.getCountryCode());
                        String paramsJson = new Gson().toJson(paramsMaps);
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
                        return remoteControlApi.getGroupDevices(params.get("vivotoken"), requestBody);
                    }
                })
                .flatMap(new Function<BaseResponse<GroupDeviceList>, ObservableSource<List<RemoteDevice>>>() {
                    @Override
                    public ObservableSource<List<RemoteDevice>> apply(BaseResponse<GroupDeviceList> response) {
                        // Success needs code 0 and non-null data; a null device list is given as
                        // an empty one, since Rx carries no null item.
                        if (response.getCode() == 0 && response.getData() != null) {
                            GroupDeviceList data = response.getData();
                            String groupId = data.groupId;
                            List<RemoteDevice> list = data.deviceList;
                            return Observable.just(list != null ? list : new ArrayList<RemoteDevice>());
                        }
                        return Observable.error(new ServerResultException(response.getCode(), response.getMsg()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RemoteDevice>>() {
                               @Override
                               public void accept(List<RemoteDevice> remoteDevices) {
                                   callback.onListLoaded(remoteDevices);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                onDeviceListError(callback, throwable);
                            }
                        });

        disposables.add(disposable);
    }

    /**
     * Differs from handleException: it passes raw exception messages and, for HttpException, the
     * HTTP status itself (e.g. 404), and gives -1 for anything unmatched where handleException
     * gives 2002. There is no SSLPeerUnverifiedException case here, so such a failure lands in -1.
     */
    public final void onDeviceListError(TaskListCallback<RemoteDevice> callback, Throwable throwable) {
        LogUtil2.logInfo(TAG, "getRemoteDevices error:" + throwable.getMessage());
        if (throwable instanceof ServerResultException) {
            ServerResultException exception = (ServerResultException) throwable;
            callback.onError(exception.getErrorCode(), throwable.getMessage());
        } else if (throwable instanceof JsonParseException
                || throwable instanceof org.json.JSONException
                || throwable instanceof java.text.ParseException) {
            callback.onError(2001, throwable.getMessage());
        } else if (throwable instanceof HttpException) {
            HttpException exception = (HttpException) throwable;
            callback.onError(exception.code(), exception.message());
        } else if (throwable instanceof ConnectException) {
            callback.onError(2002, throwable.getMessage());
        } else if (throwable instanceof SocketTimeoutException) {
            callback.onError(2005, throwable.getMessage());
        } else {
            callback.onError(-1, throwable.getMessage());
        }
    }

    /**
     * Creates both Retrofit instances through RetrofitFactory and one service interface from each,
     * overwriting the static fields; only the backend instance receives a context.
     */
    public void initApis(Context context) {
        remoteControlRetrofit = RetrofitFactory.createBackendRetrofit(context);
        remoteControlApi = remoteControlRetrofit.create(RemoteDeviceService.class);

        monitorRetrofit = RetrofitFactory.createStatRetrofit();
        monitorApi = monitorRetrofit.create(StatReportService.class);
    }


    /**
     * 获取账号token和openId
     */
    public final Observable loadAuthParams() {
        // Each subscription re-reads the token and openid, so a resubscription by retryWhen picks
        // up values refreshed in the meantime. The token is checked first, so with both missing
        // the error names the token. The emitted map holds exactly the two keys the request
        // builders read, and the source emits once without completing.
        return Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            public void subscribe(ObservableEmitter<Map<String, String>> emitter) {
                String vivoToken = VivoAccountManager.getInstance().fetchVivoToken();
                String openId = VivoAccountManager.getInstance().fetchOpenId();
                if (TextUtils.isEmpty(vivoToken)) {
                    emitter.onError(new Exception("getVivoToken error:token is null"));
                } else if (TextUtils.isEmpty(openId)) {
                    emitter.onError(new Exception("getOpenId error:openId is null"));
                } else {
                    Map<String, String> params = new HashMap<>(2);
                    params.put("vivotoken", vivoToken);
                    params.put("openid", openId);
                    emitter.onNext(params);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 添加设备请求
     */
    public final ObservableSource<BaseResponse<RemoteDevice>> requestAddDevice(String deviceNo, String devicePassWord, String deviceName, Map<String, String> params) {
        // deviceType is the JSON number 2, and selfDeviceNo carries this device's number next to
        // the target's number and password.
        Map<String, Object> paramsMaps = new HashMap<>(5);
        paramsMaps.put("deviceNo", deviceNo);
        paramsMaps.put("devicePassWord", devicePassWord);
        paramsMaps.put("deviceName", deviceName);
        paramsMaps.put("openId", params.get("openid"));
        paramsMaps.put("deviceType", 2);
        paramsMaps.put("selfDeviceNo", DeviceManager.getInstance(context).getDeviceNo());
        ConfigManager.init();
        paramsMaps.put("countryCode", ConfigManager.getCountryCode());

        // timeSign stays an empty string if encryption or encoding fails; the exception is only
        // printed and the request is still sent.
        String timeSign = "";
        String rsaPubKeyText = "AAAAggAAAAABtlF6AAEAAAAEDmZvckNvbnN0cnVjdG9yFmNvbS52aXZvLnJlbW90ZWNvbnRyb2wQaWo5UXBheGFLRlFqS05UOQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoxOTV9AA";

        SecurityKeyCipher securityKeyCipher = SecurityKeyCipher.getInstance(RemoteControlApplication.getInstance(), rsaPubKeyText);
        try {
            long timestamp = System.currentTimeMillis();
            byte[] bytes = String.valueOf(timestamp).getBytes("UTF-8");
            String ciphertext = securityKeyCipher.aesEncryptToString(bytes);
            timeSign = ciphertext;
        } catch (SecurityKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        paramsMaps.put("timeSign", timeSign);

        // 日志中不输出明文密码
        Map<String, Object> logParams = new HashMap<>(paramsMaps);
        logParams.put("devicePassWord", "***");
        LogUtil2.logDebug(TAG, "addDevice params===" + logParams);
        String paramsJson = new Gson().toJson(paramsMaps);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        return remoteControlApi.getSafeGroupDevice(params.get("vivotoken"), requestBody);
    }


    /**
     * Same shape as parseEditDeviceResponse, but on failure the response data goes into the
     * exception, so handleException hands it to onError as the error object.
     */
    public final ObservableSource<Object> parseAddDeviceResponse(BaseResponse<RemoteDevice> response) {
        LogUtil2.logDebug(TAG, "response===" + response);
        if (response.getCode() == 0) {
            if (response.getData() != null) {
                return Observable.just((Object) response.getData());
            } else {
                return Observable.just((Object) response.getCode());
            }
        } else {
            return Observable.error(new ServerResultException(response.getCode(), response.getMsg(), response.getData()));
        }
    }

    public final void onAddDeviceError(ResultCallback<Object> callback, Throwable throwable) {
        throwable.printStackTrace();
        // The stack trace is printed before the usual mapping, so onError still gets a code from
        // handleException.
        handleException(throwable, callback);
    }

    /**
     * 请求查询设备
     */
    public final ObservableSource<BaseResponse<RemoteDevice>> requestQueryDevice(String deviceNo, int deviceType, Map<String, String> params) {
        Map<String, Object> paramsMaps = new HashMap<>(3);
        paramsMaps.put("deviceNo", deviceNo);
        paramsMaps.put("selfDeviceNo", DeviceManager.getInstance(context).getDeviceNo());
        paramsMaps.put("deviceType", String.valueOf(deviceType));
        paramsMaps.put("openId", params.get("openid"));
        ConfigManager.init();
        paramsMaps.put("countryCode", ConfigManager.getCountryCode());
        LogUtil2.logDebug(TAG, "queryDeviceByDeviceNo params===" + paramsMaps);
        String paramsJson = new Gson().toJson(paramsMaps);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        // The lookup is sent to the service's bindDevice method, with both this device's number
        // and the target's number in the body.
        return remoteControlApi.bindDevice(params.get("vivotoken"), requestBody);
    }

    /**
     * Unlike the edit and add parsers, code 0 without data is an error whose code is 0 and whose
     * message is empty, so the caller's onError can receive code 0.
     */
    public final ObservableSource<RemoteDevice> parseQueryDeviceResponse(BaseResponse<RemoteDevice> response) {
        LogUtil2.logDebug(TAG, "response===" + response);
        if (response.getCode() == 0) {
            if (response.getData() != null) {
                return Observable.just(response.getData());
            } else {
                return Observable.error(new ServerResultException(response.getCode(), ""));
            }
        } else {
            return Observable.error(new ServerResultException(response.getCode(), response.getMsg()));
        }
    }

    public final void onQueryDeviceError(final ResultCallback<RemoteDevice> callback, Throwable throwable) {
        handleException(throwable, callback);
    }


    /**
     * Turns any failure into a ResultCallback.onError call with a code from a fixed set and the
     * message ErrorMessages holds for it, e.g. a JsonParseException gives 2001, a
     * SocketTimeoutException 2005 and an SSLPeerUnverifiedException 2006. Only
     * ServerResultException keeps the server's own code, message and error object.
     */
    public final void handleException(Throwable throwable, final ResultCallback<?> callback) {
        LogUtil2.logError(TAG, "handleException == " + throwable.getMessage());
        if (throwable instanceof ServerResultException) {
            ServerResultException exception = (ServerResultException) throwable;
            callback.onError(exception.getErrorCode(), throwable.getMessage(), exception.getErrorObject());
        } else if (throwable instanceof JsonParseException
                || throwable instanceof org.json.JSONException
                || throwable instanceof java.text.ParseException) {
            callback.onError(2001, ErrorMessages.getErrorMessage(2001), null);
        } else if (throwable instanceof HttpException) {
            // Any HTTP status, e.g. 401 or 500, is reported as 2002, the same code as a refused
            // connection, so the caller cannot tell these cases apart by code.
            HttpException exception = (HttpException) throwable;
            callback.onError(2002, ErrorMessages.getErrorMessage(2002), null);
        } else if (throwable instanceof ConnectException) {
            ConnectException exception = (ConnectException) throwable;
            callback.onError(2002, ErrorMessages.getErrorMessage(2002), null);
        } else if (throwable instanceof SocketTimeoutException) {
            callback.onError(2005, ErrorMessages.getErrorMessage(2005), null);
        } else if (throwable instanceof SSLPeerUnverifiedException) {
            callback.onError(2006, ErrorMessages.getErrorMessage(2006), null);
        } else {
            callback.onError(2002, ErrorMessages.getErrorMessage(2002), null);
        }
    }
}
