/*
 * Defines a smoke alarm event whose JSON body holds only its own random id. It is realtime and
 * never throttled, the same shape as BabyCryingEvent apart from its type code.
 */
package com.evmerel.account.base.securityevent;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class SmokeAlarmEvent extends BaseSecurityEvent {

    public SmokeAlarmEvent(Builder builder) {
        super(builder);
        JSONObject content = new JSONObject();
        try {
            // getEventId() already returns the UUID here, since base field initializers run before
            // this constructor body.
            content.put("eventId", getEventId());
        } catch (JSONException e) {
            AccountLog.error("security_event_client_SmokeAlarmEvent", "SmokeAlarmEvent content to json error " + e.getMessage());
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
        // Type code 6, distinct from the other event classes.
        return 6;
    }

    public static final class Builder extends EventBuilder {
        public Builder(Context context) {
            super(context);
        }
        @Override
        public BaseSecurityEvent build() {
            return new SmokeAlarmEvent(this);
        }
    }
}
