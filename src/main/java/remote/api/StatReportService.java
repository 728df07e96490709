/*
 * Retrofit endpoint that posts a monitoring report body and returns it as an Observable.
 */
package remote.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.vivo.remotecontrol.database.bean.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface StatReportService {
    @POST("monitor/report")
    Observable<BaseResponse<Object>> report(@Body RequestBody paramSchema);
}
