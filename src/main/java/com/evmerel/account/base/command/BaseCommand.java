/*
 * Base for requests sent to the account app's command service over a binder. start records the
 * caller, builds the request bundle, and either sends it at once through the bound service or
 * queues it in CommandServiceManager and binds the service. Subclasses supply the type, add their
 * fields in fillBundle and parse the reply in onCallBack. Shared state lives in the
 * CommandServiceManager and CommandManager singletons and in the static id counter.
 */
package com.evmerel.account.base.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseCommand implements UnRegisterble {

    public final String tag = getClass().getSimpleName();

    public String commandId;
    public String commandType;
    public String callerId;
    public Bundle extras;

    /**
     * Shared by all commands in the process and starting at 1, so ids from one caller differ only
     * by their counter suffix.
     */
    public static AtomicLong nextCommandId = new AtomicLong(1);

    /**
     * getCommandType is called from this constructor before subclass fields are assigned, so
     * overrides must not depend on instance state. Each subclass shown returns a literal.
     */
    public BaseCommand() {
        this.commandType = getCommandType();
    }

    public abstract String getCommandType();

    public void fillBundle(Bundle bundle) {
    }

    public abstract void onCallBack(String command, Bundle extras);

    public void start() {
        AccountLog.d(tag, "Command start");
        // callerId must be set before createCommand, because the command id is built from it.
        callerId = AccountUtils.getPkgNameAndPID(AccountBaseLib.getContext());

        CommandServiceManager serviceManager = CommandServiceManager.getInstance();
        // The command is marked current even when it ends up queued. The error path in doCommand
        // relies on this to requeue it.
        serviceManager.currentCommand = this;
        AccountLog.i("CommandServiceManager",
                "bindCommandService  -- isBound:" + serviceManager.isBound + " -- aidl is null:"
                + (serviceManager.service == null));
        // Only with a bound service and a non-null binder is the command registered with
        // CommandManager and sent. Otherwise it is added to pendingCommands while bindService is
        // requested, and neither addCommand nor doCommand is called here.
        if (serviceManager.isBound && serviceManager.service != null) {
            AccountLog.d("CommandServiceManager", "Service is Connected");
            createCommand();
            CommandManager.getInstance().addCommand(this);
            AccountLog.d(tag, "Command operation");
            doCommand();
            return;
        }
        AccountLog.d("CommandServiceManager", "Service is not Connected");
        createCommand();
        serviceManager.pendingCommands.add(this);
        Context context = AccountBaseLib.getContext();
        Intent intent = new Intent("com.evmerel.account.commandService");
        // The explicit package limits the bind to the account app's service.
        intent.setPackage("com.evmerel.account");
        AccountLog.d("CommandServiceManager",
                "bindServiceEnd = " + context.bindService(intent, serviceManager.serviceConnection, Context.BIND_AUTO_CREATE));
    }

    public void createCommand() {
        AccountLog.d(tag, "Command createCommand");

        // With callerId X, the first command gets the id X_command_1 and the counter moves to 2.
        commandId = callerId + "_command_" + nextCommandId.get();
        nextCommandId.getAndIncrement();
        // A bundle already set is reused, so extras added before start survive; only commandID and
        // commandType are written over.
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("commandID", commandId);
        extras.putString("commandType", commandType);

        AccountLog.d(tag, "createCommand commandID :" + commandId + ", commandType :" + commandType);

        // Subclass fields go in last, so they would overwrite commandID or commandType if they
        // used the same keys.
        fillBundle(extras);
    }

    public void doCommand() {
        CommandServiceManager serviceManager = CommandServiceManager.getInstance();
        AccountLog.d("CommandServiceManager", "doCommand packageName : " + callerId);
        try {
            serviceManager.service.doCommand(callerId, extras);
        } catch (Exception e) {
            AccountLog.e("CommandServiceManager", "do command error");
            // Queue the current command again and rebind to the service
            serviceManager.pendingCommands.add(serviceManager.currentCommand);
            serviceManager.currentCommand = null;
            Context context = AccountBaseLib.getContext();
            Intent intent = new Intent("com.evmerel.account.commandService");
            intent.setPackage("com.evmerel.account");
            AccountLog.d("CommandServiceManager",
                    "bindServiceEnd = " + context.bindService(intent, serviceManager.serviceConnection, Context.BIND_AUTO_CREATE));
        }
    }

    public void cancel() {
        AccountLog.d(tag, "Command cancel CommandID : " + commandId + ", CommandType : " + commandType);
        // Cancelling only removes the command from CommandManager; a command still waiting in
        // pendingCommands is left there.
        CommandManager.getInstance().removeCommand(this);
    }

    @Override
    public void unregisterListener() {
        cancel();
    }

}
