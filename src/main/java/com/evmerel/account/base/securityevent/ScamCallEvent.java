/*
 * Builds a realtime, unthrottled event for a call from a risky number. Its JSON body holds the
 * number and whether the call was active.
 */
package com.evmerel.account.base.securityevent;

import android.content.Context;
import android.text.TextUtils;

import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScamCallEvent extends BaseSecurityEvent {

    public ScamCallEvent(Builder builder) {
        super(builder);
        // Returns before building a body when the number is null or empty, so json stays null.
        if (TextUtils.isEmpty(builder.num)) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("riskNum", builder.num);
            // Unless activeCall(...) was called, the boxed field is null and the key is then left
            // out of the JSON.
            content.put("activeCall", builder.activeCall);
        } catch (JSONException e) {
            AccountLog.error("security_event_client_ScamCallEvent", "scamCallEvent content to json error " + e.getMessage());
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
        // Type code 2, distinct from the other event classes.
        return 2;
    }


    public static final class Builder extends EventBuilder {

        public String num;
        public Boolean activeCall;

        public Builder(Context context) {
            super(context);
        }

        public Builder num(String num) {
            this.num = num;
            return this;
        }

        /**
         * Takes a primitive, which is autoboxed into the Boolean field.
         */
        public Builder activeCall(boolean activeCall) {
            this.activeCall = activeCall;
            return this;
        }

        @Override
        public BaseSecurityEvent build() {
            return new ScamCallEvent(this);
        }

    }
}
