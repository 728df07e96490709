/*
 * Declares Retrofit endpoints for remote-device management: login, device configuration, binding,
 * updating and deleting devices, group device lists, recent connections, safe-auth info and device
 * registration. Each method returns an RxJava Observable of a BaseResponse, so the request runs
 * only when a caller subscribes. That return type needs a Retrofit built with an RxJava2 call
 * adapter and a Gson converter, as RetrofitFactory configures. Most calls send a token in the
 * "authToken" header together with a prebuilt RequestBody; getDeviceConfig passes its device
 * number as a query parameter instead.
 */
package remote.api;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HTTP;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import com.vivo.remotecontrol.database.bean.AccountInfo;
import com.vivo.remotecontrol.database.bean.BaseResponse;
import com.vivo.remotecontrol.database.bean.DeviceConfig;
import com.vivo.remotecontrol.database.bean.DeviceInfo;
import com.vivo.remotecontrol.database.bean.GroupDeviceList;
import com.vivo.remotecontrol.database.bean.RecentConnection;
import com.vivo.remotecontrol.database.bean.RemoteDevice;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface RemoteDeviceService {

    @POST("user/login")
    Observable<BaseResponse<PcDeviceInfo>> login(@Header("authToken") String authToken, @Body RequestBody paramSchema);

    @GET("device/configV2")
    Observable<BaseResponse<DeviceConfig>> getDeviceConfig(@Query("deviceNo") String deviceNo);

    /**
     * Retrofit's plain DELETE annotation rejects a request body, so the generic HTTP form with
     * hasBody set is used to send the JSON body.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "device")
    Observable<BaseResponse<Integer>> deleteDevice(@Header("authToken") String authToken, @Body RequestBody paramSchema);

    @POST("device")
    Observable<BaseResponse<RemoteDevice>> bindDevice(@Header("authToken") String authToken, @Body RequestBody paramSchema);

    @POST("group/device2")
    Observable<BaseResponse<GroupDeviceList>> getGroupDevices(@Header("authToken") String authToken, @Body RequestBody paramSchema);

    @POST("group/deviceSafe")
    Observable<BaseResponse<RemoteDevice>> getSafeGroupDevice(@Header("authToken") String authToken, @Body RequestBody paramSchema);

    @PUT("device")
    Observable<BaseResponse<RemoteDevice>> updateDevice(@Header("authToken") String authToken, @Body RequestBody paramSchema);

    @POST("vivo-auth/connection/device")
    Observable<BaseResponse<RecentConnection>> getRecentConnection(@Header("authToken") String authToken, @Body RequestBody paramSchema);

    /**
     * The last three endpoints carry no authToken header; whatever identifies the caller must be
     * inside the body.
     */
    @POST("device/safe/auth")
    Observable<BaseResponse<AccountInfo>> getSafeAuthInfo(@Body RequestBody paramSchema);

    @HTTP(hasBody = true, method = "DELETE", path = "connection/device")
    Observable<BaseResponse<Integer>> deleteConnection(@Body RequestBody paramSchema);

    @POST("device/regist")
    Observable<BaseResponse<DeviceInfo>> registerDevice(@Body RequestBody paramSchema);

}
