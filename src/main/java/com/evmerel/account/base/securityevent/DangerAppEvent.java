/*
 * Builds an event about an app, given by name and source, as a JSON body. The event is not
 * realtime and not throttled.
 */
package com.evmerel.account.base.securityevent;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class DangerAppEvent extends BaseSecurityEvent {

    public DangerAppEvent(Builder builder) {

        super(builder);
        // With a null or empty name the constructor returns early, so json stays null and no body
        // is built.
        if (TextUtils.isEmpty(builder.appName)) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("appName", builder.appName);
            // appSource is not checked here. A null source leaves that key out, since
            // JSONObject.put with a null value removes the key.
            content.put("appSource", builder.appSource);
        } catch (JSONException e) {
            AccountLog.error("security_event_client_security_event_client_DangerAppEvent", "dangerAppEvent content to json error " + e.getMessage());
        }
        this.json = content.toString();
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public boolean isThrottled() {
        return false;
    }

    @Override
    public int getType() {
        // Type code 4, distinct from the other event classes.
        return 4;
    }

    public static final class Builder extends EventBuilder {

        public String appName;
        public String appSource;

        public Builder(Context context) {

            super(context);
        }

        /**
         * The builder setters return this, so calls can be chained before build().
         */
        public Builder appName(String appName) {

            this.appName = appName;
            return this;
        }

        public Builder appSource(String appSource) {

            this.appSource = appSource;
            return this;
        }

        @Override
        public BaseSecurityEvent build() {

            return new DangerAppEvent(this);
        }
    }

}
