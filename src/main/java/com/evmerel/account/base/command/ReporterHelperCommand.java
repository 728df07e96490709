/*
 * Sends a reporting event made of an id, a start time, a duration and a nested parameter bundle.
 * doCommand runs the base send and then calls cancel straight away. onCallBack ignores any reply,
 * so no result ever reaches a caller.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.utils.AccountLog;

public class ReporterHelperCommand extends BaseCommand {

    public String eventId;

    public String startTime;

    public String duration;

    public Bundle singleParams;

    @Override
    public String getCommandType() {
        return "reporterHelper";
    }

    @Override
    public void fillBundle(Bundle bundle) {
        AccountLog.i(tag, "appendParams");
        bundle.putString("eventId", eventId);
        bundle.putString("startTime", startTime);
        bundle.putString("duration", duration);
        // singleParams is put as given, including null.
        bundle.putBundle("singleParams", singleParams);
    }

    @Override
    public void onCallBack(String commandID, Bundle callBackBundle) {

    }

    public ReporterHelperCommand(String eventId, String startTime, String duration, Bundle singleParams) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.singleParams = singleParams;
    }

    @Override
    public void doCommand() {
        super.doCommand();
        // cancel follows the send at once instead of waiting for onCallBack, which does nothing
        // here anyway.
        cancel();
    }
}
