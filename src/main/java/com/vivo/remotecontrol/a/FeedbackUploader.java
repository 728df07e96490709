/*
 * Posts one JSON feedback record and turns the reply into a single callback. upload builds the
 * request on the shared client, and the anonymous response handler decides the outcome: an HTTP
 * failure, an unreadable or empty body, or a nonzero envelope code all go to onFailure, and only a
 * zero code reaches onSuccess. getInstance must come first, and the one instance and its client
 * serve every submission.
 */
package com.vivo.remotecontrol.a;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.vivo.remotecontrol.database.bean.BaseResponse;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Submits a feedback record (the user's text, a contact and the URL of the uploaded log archive)
 * to the backend, which answers with its usual {code, msg, data} envelope.
 */
public class FeedbackUploader {
    /**
     * Created on the first getInstance call and reused after that; the context passed on later
     * calls is ignored.
     */
    private static FeedbackUploader instance;
    /**
     * Always the application context (see getInstance), so the long-lived singleton holds no
     * activity.
     */
    private final Context context;
    private final AsyncHttpClient client = new AsyncHttpClient();
    private final Gson gson = new Gson();

    public interface FeedbackUploadCallback {
        void onSuccess(UploadResult data);

        void onFailure(int code, String message);
    }

    private FeedbackUploader(Context context) {
        this.context = context;
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized FeedbackUploader getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackUploader(context.getApplicationContext());
        }
        return instance;
    }

    public void upload(String content, String contact, String logUrl, final FeedbackUploadCallback callback) {
        // The base comes from the system property when it is set, else the built-in default; it
        // must end with a slash, since the path is appended as is.
        String url = System.getProperty("remotecontrol.backend.url", "https://desktop-backend.example/remote-desk/v1/") + "feedback";
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("contact", contact);
        body.addProperty("logUrl", logUrl);
        StringEntity entity = new StringEntity(body.toString(), ContentType.APPLICATION_JSON);
        client.post(context, url, entity, "application/json", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                BaseResponse<UploadResult> response;
                try {
                    // fromJson returns null for an empty body, which is handled below; malformed
                    // JSON throws JsonParseException.
                    response = gson.fromJson(responseString, new TypeToken<BaseResponse<UploadResult>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    // The HTTP status is passed here, since no envelope code could be read.
                    callback.onFailure(statusCode, "bad response: " + responseString);
                    return;
                }
                if (response == null) {
                    callback.onFailure(statusCode, "empty response");
                } else if (response.getCode() != 0) {
                    // Here code is the backend's own nonzero code, not the HTTP status.
                    callback.onFailure(response.getCode(), response.getMsg());
                } else {
                    // data may still be null if the envelope carried none.
                    callback.onSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The throwable's message wins over the body; String.valueOf turns a missing
                // message into the text "null".
                callback.onFailure(statusCode, throwable != null ? String.valueOf(throwable.getMessage()) : responseString);
            }
        });
    }
}
