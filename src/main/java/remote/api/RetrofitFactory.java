/*
 * Builds Retrofit instances for two base URLs, a backend one and a statistics one, and stores the
 * newest of each in a static field. Each URL comes from a system property, with a built-in default
 * when the property is unset. Both use the same OkHttpClient recipe; if building the client
 * throws, null comes back and Retrofit falls back to its own default client. Every create call
 * builds a new instance and overwrites the field, so callers that want one shared instance must
 * reuse the returned value or the field.
 */
package remote.api;

import android.content.Context;

import app.util3.LogUtil2;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitFactory {
    public static String TAG = "r0";
    /**
     * Holds the latest instance from createBackendRetrofit; volatile, so other threads read the
     * newest reference.
     */
    public static volatile Retrofit backendRetrofit = null;
    /**
     * Holds the latest instance from createStatRetrofit; unlike the backend field, it is not
     * volatile.
     */
    public static Retrofit statRetrofit = null;

    /**
     * Timeouts are 10 seconds each for connect, read and write, connections are retried on
     * failure, and the pool keeps up to 32 idle connections alive for 5 minutes; both Retrofit
     * factories get the same settings.
     */
    public static OkHttpClient createOkHttpClient(boolean forBackend) {
        try {
            return new OkHttpClient.Builder().connectTimeout(10000L, TimeUnit.MILLISECONDS).readTimeout(10000L, TimeUnit.MILLISECONDS).writeTimeout(10000L, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).connectionPool(new ConnectionPool(32, 5L, TimeUnit.MINUTES)).build();
        } catch (Exception e) {
            LogUtil2.logError(TAG, "init okHttp Client error ");
            return null;
        }
    }

    public static Retrofit createStatRetrofit() {
        OkHttpClient createOkHttpClient = createOkHttpClient(false);
        // Without a client, Retrofit falls back to its own default one
        if (createOkHttpClient == null) {
            // Retrofit requires the base URL to end in "/", as the default does; an overriding
            // system property must follow the same rule.
            statRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("remotecontrol.stat.url", "https://stat-upload.example/remote-desk/v1/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        } else {
            statRetrofit = new Retrofit.Builder().client(createOkHttpClient).baseUrl(System.getProperty("remotecontrol.stat.url", "https://stat-upload.example/remote-desk/v1/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return statRetrofit;
    }

    public static Retrofit createBackendRetrofit(Context context) {
        OkHttpClient createOkHttpClient = createOkHttpClient(true);
        if (createOkHttpClient == null) {
            // Reads the backend URL from the remotecontrol.backend.url system property and uses
            // the default when it is unset.
            backendRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("remotecontrol.backend.url", "https://desktop-backend.example/remote-desk/v1/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        } else {
            backendRetrofit = new Retrofit.Builder().client(createOkHttpClient).baseUrl(System.getProperty("remotecontrol.backend.url", "https://desktop-backend.example/remote-desk/v1/")).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        }
        return backendRetrofit;
    }
}
