/*
 * Defines a security event that carries no data of its own. Its JSON body holds only the event's
 * random id, and it is marked realtime and never throttled.
 */
package com.evmerel.account.base.securityevent;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class BabyCryingEvent extends BaseSecurityEvent {

    public BabyCryingEvent(Builder builder) {
        super(builder);
        // The id is already set at this point, because the base class field initializer runs
        // before this subclass constructor body.
        JSONObject content = new JSONObject();
        try {
            content.put("eventId", getEventId());
        } catch (JSONException e) {
            AccountLog.error("security_event_client_BabyCryingEvent", "BabyCryingEvent content to json error " + e.getMessage());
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
        // Type code 5. Each event class shown returns a different code from 1 to 6.
        return 5;
    }

    public static final class Builder extends EventBuilder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public BaseSecurityEvent build() {
            return new BabyCryingEvent(this);
        }
    }
}
