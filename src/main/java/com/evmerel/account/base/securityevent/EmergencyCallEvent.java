/*
 * Builds a realtime, unthrottled event for a call to an emergency number. Its JSON body holds the
 * number, whether the call was active, and the call's duration.
 */
package com.evmerel.account.base.securityevent;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class EmergencyCallEvent extends BaseSecurityEvent {


    public EmergencyCallEvent(Builder builder) {

        super(builder);
        // No number means no body: json stays null when num is null or empty.
        if (TextUtils.isEmpty(builder.num)) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("emergencyNum", builder.num);
            // activeCall is a boxed Boolean that stays null unless its setter runs, and a null
            // value leaves the key out of the JSON.
            content.put("activeCall", builder.activeCall);
            // duration defaults to 0 when its setter is not called, and is written as given.
            content.put("callDuration", builder.duration);
        } catch (JSONException e) {
            AccountLog.error("security_event_client_EmergencyCallEvent", "emergencyCallEvent content to json error " + e.getMessage());
        }
        this.json = content.toString();
    }

    @Override
    public boolean isRealtime() {
        return true;
    }

    @Override
    public boolean isThrottled() {
        return false;
    }

    @Override
    public int getType() {
        // Type code 1, distinct from the other event classes.
        return 1;
    }


    public static final class Builder extends EventBuilder {

        public String num;
        public Boolean activeCall;
        public int duration;

        public Builder(Context context) {

            super(context);
        }

        public Builder num(String num) {

            this.num = num;
            return this;
        }

        public Builder activeCall(boolean activeCall) {

            this.activeCall = activeCall;
            return this;
        }

        public Builder duration(int duration) {

            this.duration = duration;
            return this;
        }

        @Override
        public BaseSecurityEvent build() {
            return new EmergencyCallEvent(this);
        }

    }
}
