/*
 * Builds a low-storage event whose JSON body holds the remaining amount under the key leftRam, and
 * limits it to one report per week. The last report time lives in shared preferences: markReported
 * writes it and isThrottled reads it through isNotOneWeek. Throttling therefore only starts once
 * markReported has run at least once.
 */
package com.evmerel.account.base.securityevent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnderStorageEvent extends BaseSecurityEvent {

    public UnderStorageEvent(Builder builder) {

        super(builder);
        JSONObject content = new JSONObject();
        try {
            content.put("leftRam", builder.leftStorage);
        } catch (JSONException e) {
            AccountLog.error("security_event_client_UnderStorageEvent", "underStorageEvent content to json error " + e.getMessage());
        }
        this.json = content.toString();
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    private boolean isNotOneWeek() {
        Context context = AccountBaseLib.getContext();
        // Defaults to 0, so with no stored time or a failed read the elapsed time is huge and the
        // event is not throttled.
        long lastTime = 0L;
        try {
            lastTime = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE).getLong("under_storage_time", 0L);
        } catch (Exception e) {
            AccountLog.warn("AccountPreferencesHelper", "getLong failed key: " + "under_storage_time");
        }
        long currentTime = System.currentTimeMillis();
        long oneWeekTime = DateUtils.WEEK_IN_MILLIS;
        // Example: a stored time 3 days ago gives 3 days <= 7 days, so true; 8 days ago gives
        // false. Exactly one week still counts as within the week.
        return currentTime - lastTime <= oneWeekTime;
    }

    @Override
    public boolean isThrottled() {
        // Throttled exactly when the last recorded report is no more than a week old.
        if (!isNotOneWeek()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void markReported() {
        Context context = AccountBaseLib.getContext();
        long currentTime = System.currentTimeMillis();
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE).edit();
            editor.putLong("under_storage_time", currentTime);
            // apply() updates the preferences in memory at once and writes to disk in the
            // background. Failures, such as a null context, are caught and only logged.
            editor.apply();
        } catch (Exception e) {
            AccountLog.warn("AccountPreferencesHelper", "setLong failed key: " + "under_storage_time");
        }
    }

    @Override
    public int getType() {
        return 3;
    }

    public static final class Builder extends EventBuilder {

        public long leftStorage;

        public Builder(Context context) {

            super(context);
        }

        public Builder leftStorage(long leftStorage) {

            this.leftStorage = leftStorage;
            return this;
        }

        @Override
        public BaseSecurityEvent build() {

            return new UnderStorageEvent(this);
        }
    }
}
