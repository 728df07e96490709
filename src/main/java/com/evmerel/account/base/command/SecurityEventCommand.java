/*
 * Forwards a BaseSecurityEvent as a command. fillBundle flattens the event's type, id, JSON
 * content, time, realtime flag and package name into the request. onCallBack only logs the stat
 * and cancels the command. There is no listener, so callers learn nothing of the outcome.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.securityevent.BaseSecurityEvent;
import com.evmerel.account.base.utils.AccountLog;

public class SecurityEventCommand extends BaseCommand {
    public final BaseSecurityEvent securityEvent;

    public SecurityEventCommand(BaseSecurityEvent securityEvent) {
        this.securityEvent = securityEvent;
    }

    @Override
    public String getCommandType() {
        return "securityEvent";
    }

    @Override
    public void onCallBack(String commandID, Bundle callBackBundle) {
        AccountLog.e("security_event_client_SecurityEventCommand", "callBack commandID:" + commandID + ", stat : "
                + callBackBundle.getInt("stat", 0));
        // Here cancel runs once the reply has arrived, not right after sending.
        cancel();
    }

    @Override
    public void fillBundle(Bundle param) {
        param.putInt("event_type", securityEvent.getType());
        param.putString("event_id", securityEvent.eventId);
        param.putString("content", securityEvent.json);
        param.putLong("event_time", securityEvent.eventTime);
        // The importance key carries isRealtime(); the event has no separate field for it.
        param.putBoolean("importance", securityEvent.isRealtime());
        param.putString("pkg_name", securityEvent.packageName);
    }

    @Override
    public void doCommand() {
        super.doCommand();
    }
}
