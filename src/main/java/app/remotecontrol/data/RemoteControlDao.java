/*
 * Declares the persistence operations for download and upload file records, historical devices and
 * remote devices. Most return an RxJava Completable, Single or Flowable, so the caller chooses the
 * thread they run on. The List-returning queries and updateRemoteDeviceInfo return plain values
 * and so block the calling thread. The one concrete method, updateRemoteDevicesSync, builds a
 * batch update out of updateRemoteDeviceInfo.
 */
package app.remotecontrol.data;

import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;
import com.vivo.remotecontrol.database.bean.RemoteDevice;
import com.vivo.remotecontrol.database.bean.UploadFile;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public abstract class RemoteControlDao {

    public abstract Completable insertDownloadFile(DownloadFile downloadFile);

    public abstract List<DownloadFile> queryDownloadFilesWithCondition(int status, int sendType, int fileType, int limit);

    public abstract List<DownloadFile> queryDownloadFilesBefore(String deviceNo, int pageSize, List<Integer> states, long offset);

    public abstract List<DownloadFile> queryDownloadFilesAfter(String deviceNo, int pageSize, List<Integer> states, long offset);

    public abstract List<UploadFile> queryUploadFiles(String deviceNo, List<Integer> states, long offset);

    public abstract Single<Integer> deleteDownloadFile(String uniqueStr);

    public abstract Completable deleteDownloadFileByKey(String uniqueStr,long time);

    public abstract Single<Integer> deleteUploadFile(String uniqueStr);

    public abstract Completable insertUploadFile(UploadFile uploadFile);

    public abstract List<DownloadFile> queryDownloadFiles(int pageNo, int pageSize);

    public abstract Flowable<List<HistoricalDevice>> queryHistoricalDevices(int userId);

    public abstract Single<RemoteDevice> queryRemoteDevice(String deviceCode);

    public abstract Completable insertHistoricalDevice(HistoricalDevice device);

    public abstract Single<Integer> deleteHistoricalDevice(String deviceCode);

    public abstract Completable updateHistoricalDevice(String deviceCode, String nickName, String password);

    public abstract Single<Integer> deleteRemoteDevice(String deviceCode);

    /**
     * Varargs, so a whole list can be inserted as one array, which is how saveRemoteDevices calls
     * it.
     */
    public abstract Completable insertRemoteDevices(RemoteDevice... traffics);

    /**
     * Calls updateRemoteDeviceInfo once per device in array order and returns the sum of the
     * counts. For example, three devices reporting 1, 0 and 1 give 2. A null or empty array
     * returns 0 without any DAO call. Every element must be non-null, because each one is
     * dereferenced.
     */
    public int updateRemoteDevicesSync(RemoteDevice... traffics) {
        if ((traffics == null) || (traffics.length == 0)) {
            return 0;
        }
        int sum = 0;
        for (RemoteDevice device : traffics) {
            // Only the device's type, nick name and code are passed, so no other RemoteDevice
            // field takes part in this update.
            sum += updateRemoteDeviceInfo(device.deviceType, device.nickName, device.deviceCode);
        }
        return sum;
    }

    /**
     * Returns a plain int that updateRemoteDevicesSync adds up across devices.
     */
    public abstract int updateRemoteDeviceInfo(String deviceType, String nickName, String deviceCode);

    public abstract Completable saveRemoteDevice(RemoteDevice remoteDevice);

    public abstract Single<Integer> deleteDownloadFilesByIds(List<String> uniqueStrs);

    public abstract Single<Integer> deleteDownloadFilesByMaxTime(long offset, int limit);
}
