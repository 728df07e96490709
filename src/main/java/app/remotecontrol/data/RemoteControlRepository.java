/*
 * Puts threading around the DAO. List queries run through ThreadUtils.execute and report back
 * through callbacks posted with ThreadUtils.runOnMainThread. Most writes and deletes are RxJava
 * chains subscribed on the io scheduler and observed on the Android main thread. One lazily
 * created instance holds the DAO taken from RemoteControlDatabase. Historical-device passwords are
 * encrypted with SecurityKeyCipher before a save or update and decrypted after a query, so the
 * database holds cipher text and listeners see plain text. Every error callback here uses code
 * 2004.
 */
package app.remotecontrol.data;

import android.text.TextUtils;

import remote.DeviceListCallback;
import remote.FileListCallback;
import remote.RemoteListCallback;
import remote.ResultCallback;

import app.util3.LogUtil2;
import app.util3.ThreadUtils;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.RemoteControlDatabase;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.UploadFile;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class RemoteControlRepository {

    public static final String TAG = "m0";
    /**
     * Created lazily by getInstance rather than at class load, so RemoteControlDatabase is first
     * touched on the first getInstance call.
     */
    public static RemoteControlRepository instance = null;
    public RemoteControlDao dao;

    public RemoteControlRepository() {
        // Fetched once per repository; every method below goes through this DAO.
        dao = RemoteControlDatabase.getInstance().getRemoteFileDao();
    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, under the class lock, stops two threads that both saw null from each building an
     * instance.
     */
    public static RemoteControlRepository getInstance() {
        if (instance == null) {
            synchronized (RemoteControlRepository.class) {
                if (instance == null) {
                    instance = new RemoteControlRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Moves the blocking DAO query off the caller's thread. The result arrives only through the
     * callback, on the main thread.
     */
    public void fetchDownloadFilesBeforeAsync(String deviceNo, int pageSize, List<Integer> fileType, long offset, RemoteListCallback callback) {
        ThreadUtils.execute(() -> fetchDownloadFilesBefore(deviceNo, pageSize, fileType, offset, callback));
    }

    public final void fetchDownloadFilesBefore(String deviceNo, int pageSize, List<Integer> fileType, long offset, RemoteListCallback callback) {
        // The blocking query runs on the worker thread. The effectively final result is then
        // captured by the main-thread lambda.
        List<DownloadFile> list = dao.queryDownloadFilesBefore(deviceNo, pageSize, fileType, offset);
        ThreadUtils.runOnMainThread(() -> {
            // A null list from the DAO becomes error 2004. An empty list still goes to
            // onListLoaded.
            if (list != null) {
                callback.onListLoaded(list);
            } else {
                callback.onError(2004, "getDownloadFileRecords is null");
            }
        });
    }

    public void fetchAllDownloadFilesAsync(String deviceNo, List<Integer> fileType, long offset, RemoteListCallback callback) {
        ThreadUtils.execute(() -> fetchAllDownloadFiles(deviceNo, fileType, offset, callback));
    }

    /**
     * Runs the same query twice with the same device, types and offset, passing 0 and then 2 in
     * the pageSize position. The second result is appended to the first, so the callback gets one
     * combined list in that order.
     */
    public final void fetchAllDownloadFiles(String deviceNo, List<Integer> fileType, long offset, RemoteListCallback callback) {
        List<DownloadFile> list = dao.queryDownloadFilesBefore(deviceNo, 0, fileType, offset);
        List<DownloadFile> sendByCloud = dao.queryDownloadFilesBefore(deviceNo, 2, fileType, offset);
        list.addAll(sendByCloud);
        ThreadUtils.runOnMainThread(() -> {
            if (list != null) {
                callback.onListLoaded(list);
            } else {
                callback.onError(2004, "getDownloadFileRecords is null");
            }
        });
    }

    public void fetchDownloadFilesAfterAsync(String deviceNo, int pageSize, List<Integer> fileType, long offset, RemoteListCallback callback) {
        ThreadUtils.execute(() -> fetchDownloadFilesAfter(deviceNo, pageSize, fileType, offset, callback));
    }

    public final void fetchDownloadFilesAfter(String deviceNo, int pageSize, List<Integer> fileType, long offset, RemoteListCallback callback) {
        List<DownloadFile> list = dao.queryDownloadFilesAfter(deviceNo, pageSize, fileType, offset);
        ThreadUtils.runOnMainThread(() -> {
            if (list != null) {
                callback.onListLoaded(list);
            } else {
                callback.onError(2004, "getDownloadFileRecords is null");
            }
        });
    }

    /**
     * Same worker-then-main-thread pattern as the download queries, but for upload records and a
     * FileListCallback.
     */
    public void fetchUploadFilesAsync(String deviceNo, List<Integer> fileType, long offset, FileListCallback callback) {
        ThreadUtils.execute(() -> fetchUploadFiles(deviceNo, fileType, offset, callback));
    }

    public final void fetchUploadFiles(String deviceNo, List<Integer> fileType, long offset, FileListCallback callback) {
        List<UploadFile> list = dao.queryUploadFiles(deviceNo, fileType, offset);
        ThreadUtils.runOnMainThread(() -> {
            if (list != null) {
                callback.onListLoaded(list);
            } else {
                callback.onError(2004, "queryUploadFiles is null");
            }
        });
    }

    /**
     * Fire-and-forget insert. subscribe() is given no callbacks, so the caller learns nothing
     * about completion or failure.
     */
    public void insertDownloadFile(DownloadFile downloadFile) {
        // flatMapCompletable hands the single emitted record to insertDownloadFileCompletable. The
        // DAO Completable it returns is what performs the write on the io scheduler.
        Observable.<DownloadFile>create(emitter -> emitter.onNext(downloadFile)).flatMapCompletable((Function<DownloadFile, CompletableSource>) this::insertDownloadFileCompletable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Target of the method reference in insertDownloadFile; it returns the DAO's Completable
     * unchanged.
     */
    public final CompletableSource insertDownloadFileCompletable(DownloadFile downloadFile) {
        return dao.insertDownloadFile(downloadFile);
    }

    /**
     * Same single-item chain as insertDownloadFile, routed to the upload-file insert.
     */
    public void insertUploadFile(UploadFile uploadFile) {
        Observable.<UploadFile>create(emitter -> emitter.onNext(uploadFile)).flatMapCompletable((Function<UploadFile, CompletableSource>) this::insertUploadFileCompletable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public final CompletableSource insertUploadFileCompletable(UploadFile uploadFile) {
        return dao.insertUploadFile(uploadFile);
    }

    /**
     * The arguments are passed by position: sendType fills fetchDownloadFileRecords' status,
     * pagerNo its sendType, filterSendType its pagerNo, and status its filterSendType. Check both
     * signatures before editing either one.
     */
    public void queryDownloadFileRecords(int status, int sendType, int pagerNo, int filterSendType, RemoteListCallback listener) {
        ThreadUtils.execute(() -> fetchDownloadFileRecords(sendType, pagerNo, filterSendType, listener, status));

    }

    public final void fetchDownloadFileRecords(int status, int sendType, int pagerNo, RemoteListCallback listener, int filterSendType) {
        // A non-positive status takes the queryDownloadFiles branch; anything above 0 takes
        // queryDownloadFilesWithCondition. Each branch runs its query twice, the second time with
        // 2 as the last argument. It appends the second list to the first and posts the combined
        // list to the main thread.
        if (status <= 0) {
            List<DownloadFile> downloadFileRecords = dao.queryDownloadFiles(sendType, pagerNo);
            List<DownloadFile> downloadFileRecords2 = dao.queryDownloadFiles(sendType, 2);
            downloadFileRecords.addAll(downloadFileRecords2);
            ThreadUtils.runOnMainThread(() -> {
                if (downloadFileRecords != null) {
                    listener.onListLoaded(downloadFileRecords);
                } else {
                    listener.onError(2004, "getDownloadFileRecords is null");
                }
            });
        } else {
            List<DownloadFile> downloadFileRecords = dao.queryDownloadFilesWithCondition(filterSendType, status, sendType, pagerNo);
            List<DownloadFile> downloadFileRecords2 = dao.queryDownloadFilesWithCondition(filterSendType, status, sendType, 2);
            downloadFileRecords.addAll(downloadFileRecords2);
            ThreadUtils.runOnMainThread(() -> {
                if (downloadFileRecords != null) {
                    listener.onListLoaded(downloadFileRecords);
                } else {
                    listener.onError(2004, "getDownloadFileRecords is null");
                }
            });
        }

    }

    /**
     * Each list the DAO Flowable emits is decrypted in place on the io scheduler. It is then
     * re-emitted and delivered to the listener on the main thread. Any stream error is logged and
     * sent to onError with code 2004.
     */
    public void queryHistoricalDevices(int userId, DeviceListCallback listener) {
        dao.queryHistoricalDevices(userId).flatMap(historicalDevices -> {
                    // Uses the same key-spec string as saveHistoricalDevice and
                    // updateHistoricalDevice, so decryption here matches their encryption.
                    SecurityKeyCipher keyCipher = SecurityKeyCipher.getInstance(RemoteControlApplication.getInstance(),
                            "AAAAggAAAAABtlF6AAEAAAAEDmZvckNvbnN0cnVjdG9yFmNvbS52aXZvLnJlbW90ZWNvbnRyb2wQaWo5UXBheGFLRlFqS05UOQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoxOTV9AA");
                    if (historicalDevices != null) {
                        for (HistoricalDevice historicalDevice : historicalDevices) {
                            try {
                                // If decryption throws SecurityKeyException, the device is logged
                                // and keeps its stored value, and the loop moves on. An
                                // UnsupportedEncodingException is not caught here; it ends the
                                // stream and reaches the error consumer.
                                byte[] pwdByte = keyCipher.aesDecryptString(historicalDevice.getPassword());
                                String pwdStr = new String(pwdByte, "UTF-8");
                                historicalDevice.setPassword(pwdStr);
                            } catch (SecurityKeyException e) {
                                LogUtil2.logError(TAG, "queryDeviceByDeviceNo,DecryptString ERROR! deviceNo="
                                        + historicalDevice.getDeviceCode());
                            }
                        }
                    } else {
                        // This onError runs on the io thread, not the main thread, since it sits
                        // inside flatMap.
                        listener.onError(2004, "getHistoricalDevices is null");
                    }
                    return Flowable.just(historicalDevices);
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(historicalDevices -> {
                            if (historicalDevices != null) {
                                listener.onListLoaded(historicalDevices);
                            } else {
                                listener.onError(2004, "getHistoricalDevices is null");
                            }
                        },
                        throwable -> {
                            LogUtil2.logError(TAG, "getDevice error:" + throwable.getMessage());
                            listener.onError(2004, throwable.getMessage());
                        });
    }

    public void queryRemoteDevice(String deviceCode, int limit, ResultCallback callback) {

        // An identity flatMap that passes the DAO's device through unchanged before the thread
        // switch.
        dao.queryRemoteDevice(deviceCode).flatMap(new Function<RemoteDevice, Single<RemoteDevice>>() {
                    @Override
                    public Single<RemoteDevice> apply(RemoteDevice remoteDevice) throws Exception {
                        return Single.just(remoteDevice);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remoteDevice -> {
                            // The third onError argument is always null on both paths of this
                            // method.
                            if (remoteDevice != null) {
                                callback.onSuccess(remoteDevice);
                            } else {
                                callback.onError(2004,
                                        "getDeviceFromLocalDataSource is null", null);
                            }
                        },
                        throwable -> {
                            LogUtil2.logError(TAG, "getDevice error:" + throwable.getMessage());
                            callback.onError(2004, throwable.getMessage(), null);
                        });

    }

    /**
     * Encrypts the password in place, on the same HistoricalDevice object, before the insert, so
     * the caller's object holds cipher text afterwards. A null or empty password is stored as is.
     * If encryption throws, the stack trace is printed and the device is still emitted and
     * inserted with its password unchanged.
     */
    public void saveHistoricalDevice(HistoricalDevice historicalDevice) {
        Observable.<HistoricalDevice>create(emitter -> {
            SecurityKeyCipher keyCipher = SecurityKeyCipher.getInstance(RemoteControlApplication.getInstance(),
                    "AAAAggAAAAABtlF6AAEAAAAEDmZvckNvbnN0cnVjdG9yFmNvbS52aXZvLnJlbW90ZWNvbnRyb2wQaWo5UXBheGFLRlFqS05UOQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoxOTV9AA");
            try {
                if (TextUtils.isEmpty(historicalDevice.getPassword())) {
                    // Don't need to encrypt a empty string
                } else {
                    String ciperStr = keyCipher.aesEncryptToString(historicalDevice.getPassword().getBytes("UTF-8"));
                    historicalDevice.setPassword(ciperStr);
                }
            } catch (SecurityKeyException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Emits even after an encryption failure, so the insert always runs once encryption
            // has been attempted.
            emitter.onNext(historicalDevice);
        }).flatMapCompletable((Function<HistoricalDevice, CompletableSource>) this::insertHistoricalDeviceCompletable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Target of the method reference in saveHistoricalDevice; it returns the DAO's insert
     * Completable.
     */
    public final CompletableSource insertHistoricalDeviceCompletable(HistoricalDevice historicalDevice) {
        return dao.insertHistoricalDevice(historicalDevice);
    }

    /**
     * Only the deleted-row count from the Single is logged; callers get no result.
     */
    public void deleteHistoricalDevice(String deviceCode) {
        dao.deleteHistoricalDevice(deviceCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtil2.logInfo(TAG, "deleteHistoricalDeviceByDeviceCode result=" + result));
    }

    public void deleteRemoteDevice(String deviceCode) {
        dao.deleteRemoteDevice(deviceCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtil2.logInfo(TAG, "deleteRemoteDevice result=" + result));
    }

    /**
     * Converts the list to an array, inserts all devices, and once the insert completes runs
     * updateRemoteDevicesSync with the same array. That also applies each device's type and nick
     * name through updateRemoteDeviceInfo.
     */
    public void saveRemoteDevices(List<RemoteDevice> remoteDevices) {
        RemoteDevice[] remoteDevicesArray = remoteDevices.toArray(new RemoteDevice[remoteDevices.size()]);
        // Observed on io rather than on the main thread, so the synchronous follow-up update also
        // stays off the main thread.
        dao.insertRemoteDevices(remoteDevicesArray)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(() -> updateRemoteDevicesSync(remoteDevicesArray));

    }

    /**
     * Delegates to the DAO loop; the summed count it returns is discarded.
     */
    public final void updateRemoteDevicesSync(RemoteDevice[] remoteDevicesArray) {
        dao.updateRemoteDevicesSync(remoteDevicesArray);
    }

    public void saveRemoteDevice(RemoteDevice remoteDevice) {
        // The emitted item and the captured remoteDevice are the same object; only remoteDevice
        // reaches the DAO.
        Observable.<RemoteDevice>create(emitter -> emitter.onNext(remoteDevice)).flatMapCompletable((Function<RemoteDevice, CompletableSource>)
                histroryDevice -> saveRemoteDeviceCompletable(remoteDevice, histroryDevice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public final CompletableSource saveRemoteDeviceCompletable(RemoteDevice remoteDevice, RemoteDevice histroryDevice) {
        return dao.saveRemoteDevice(remoteDevice);
    }

    /**
     * Deletes by unique key and logs the DAO's result count.
     */
    public void deleteDownloadFile(String key) {
        dao.deleteDownloadFile(key).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtil2.logInfo(TAG, "deleteDownloadFile result=" + result));
    }

    public void deleteUploadFile(String key) {
        dao.deleteUploadFile(key).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtil2.logInfo(TAG, "deleteUploadFile result=" + result));
    }

    /**
     * Same single-item chain as the inserts, ending in a delete keyed on the record's unique
     * string together with its time.
     */
    public void deleteDownloadFileByKey(DownloadFile downloadFile) {
        Observable.<DownloadFile>create(emitter -> emitter.onNext(downloadFile)).flatMapCompletable((Function<DownloadFile, CompletableSource>)
                histroryDevice -> deleteDownloadFileByKeyCompletable(downloadFile, histroryDevice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    public final CompletableSource deleteDownloadFileByKeyCompletable(DownloadFile downloadFile, DownloadFile histroryDevice) {
        return dao.deleteDownloadFileByKey(downloadFile.getUniqueStr(),downloadFile.getTime());
    }

    /**
     * Runs the same in-place encryption as saveHistoricalDevice, including the null or empty
     * password and exception cases. It then writes only code, nick name and password through the
     * DAO update.
     */
    public void updateHistoricalDevice(HistoricalDevice historicalDevice) {
        Observable.<HistoricalDevice>create(emitter -> {
            SecurityKeyCipher keyCipher = SecurityKeyCipher.getInstance(RemoteControlApplication.getInstance(),
                    "AAAAggAAAAABtlF6AAEAAAAEDmZvckNvbnN0cnVjdG9yFmNvbS52aXZvLnJlbW90ZWNvbnRyb2wQaWo5UXBheGFLRlFqS05UOQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoxOTV9AA");
            try {
                if (TextUtils.isEmpty(historicalDevice.getPassword())) {
                    // Don't need to encrypt a empty string
                } else {
                    String ciperStr = keyCipher.aesEncryptToString(historicalDevice.getPassword().getBytes("UTF-8"));
                    historicalDevice.setPassword(ciperStr);
                }
            } catch (SecurityKeyException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            emitter.onNext(historicalDevice);
        }).flatMapCompletable((Function<HistoricalDevice, CompletableSource>) this::updateHistoricalDeviceCompletable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Reads the password after encryption, so the DAO receives cipher text unless it was empty or
     * encryption failed.
     */
    public final CompletableSource updateHistoricalDeviceCompletable(HistoricalDevice historicalDevice) {
        return dao.updateHistoricalDevice(historicalDevice.getDeviceCode(), historicalDevice.getNickName(), historicalDevice.getPassword());
    }

    /**
     * Arguments pass straight through as the DAO's offset and limit; only the returned count is
     * logged.
     */
    public void deleteDownloadFilesByMaxTime(long lastTime, int limitCount) {
        dao.deleteDownloadFilesByMaxTime(lastTime, limitCount).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtil2.logInfo(TAG, "deleteDownloadFileByMaxTime with condition result=" + result));
    }

    /**
     * Deletes every record whose unique string is in ids and logs the total count the DAO reports.
     */
    public void deleteDownloadFilesByIds(List<String> ids) {
        dao.deleteDownloadFilesByIds(ids).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> LogUtil2.logInfo(TAG, "deleteDownloadFileByIds result=" + result));
    }
}
