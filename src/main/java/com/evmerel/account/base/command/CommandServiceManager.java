/*
 * Owns the binding to the remote command service and routes its answers back to waiting commands.
 * Commands created before a connection exists wait in pendingCommands. On connect, the callback is
 * registered under the string from getPkgNameAndPID, and each pending command is moved into
 * CommandManager and sent. Results arrive on a binder thread, are posted to the main thread, and
 * are matched to registered commands by type and, for this process's own results, by id. A
 * disconnect fails every registered command with stat -2.
 */
package com.evmerel.account.base.command;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainHandler;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandServiceManager {

    public static volatile CommandServiceManager instance;

    /**
     * Set true only after all pending commands were sent on connect; cleared on disconnect.
     */
    public boolean isBound;

    /**
     * AIDL proxy for the bound service; null before the first connect and again after a
     * disconnect.
     */
    public CommandServiceAIDL service;
    /**
     * One shared connection object. CommandManager passes this same instance to unbindService, so
     * replacing it would leave the unbind pointing at a different connection.
     */
    public CommandServiceConnection serviceConnection = new CommandServiceConnection();
    /**
     * A single callback stub, registered with the service on each connect; results for every
     * command come back through it.
     */
    public CommandCallBackImpl callBack = new CommandCallBackImpl();

    /**
     * Commands queued while no service is connected; drained in insertion order and cleared only
     * after all of them were sent.
     */
    public CopyOnWriteArrayList<BaseCommand> pendingCommands = new CopyOnWriteArrayList<>();
    public BaseCommand currentCommand;

    public static CommandServiceManager getInstance() {
        if (instance == null) {
            synchronized (CommandServiceManager.class) {
                if (instance == null) {
                    instance = new CommandServiceManager();
                }
            }
        }
        return instance;
    }

    public class CommandServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AccountLog.d("CommandServiceManager", "onServiceConnected");
            CommandServiceManager.this.service = CommandServiceAIDL.Stub.asInterface(service);
            try {
                String pkgName = AccountUtils.getPkgNameAndPID(AccountBaseLib.getContext());
                CommandServiceManager.this.service.registerCommandCallBack(pkgName, callBack);
                // Queued commands are moved into CommandManager before doCommand, so a fast result
                // finds them. If one throws, later ones are skipped and the list is not cleared,
                // and isBound stays false.
                for (BaseCommand baseCommand : pendingCommands) {
                    if (baseCommand != null) {
                        CommandManager.getInstance().addCommand(baseCommand);
                        AccountLog.d(baseCommand.tag, "Command operation");
                        baseCommand.doCommand();
                    }
                }
                pendingCommands.clear();
                CommandServiceManager.this.isBound = true;
            } catch (Exception e) {
                AccountLog.d("CommandServiceManager", "", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            AccountLog.d("CommandServiceManager", "onServiceDisconnected");
            CommandServiceManager.this.service = null;
            CommandServiceManager.this.isBound = false;
            CommandManager commandManager = CommandManager.getInstance();
            AccountLog.d("CommandManager", "callBackDisconnected");
            // One bundle with stat -2 is shared by every failed command, so a listener that edits
            // it changes what later commands receive.
            Bundle bundle = new Bundle();
            bundle.putInt("stat", -2);
            bundle.putString("msg", "service_disconnected");
            for (BaseCommand baseCommand : commandManager.commands) {
                // Each removal may empty the list and trigger the unbind in CommandManager. The
                // copy-on-write snapshot still lets this loop reach every command that was
                // registered when it began.
                baseCommand.onCallBack(baseCommand.commandId, bundle);
                CommandManager.getInstance().removeCommand(baseCommand);
            }
        }
    }

    public class CommandCallBackImpl extends CommandCallBack.Stub {

        @Override
        public void onResult(final String pkgName, final Bundle resultBundle) {
            AccountLog.d("CommandServiceManager", "CommandCallBackImp onResult packageName : " + pkgName);
            // The method is called on a binder thread. Matching and every onCallBack from this
            // path are posted to the main thread.
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CommandManager commandManager = CommandManager.getInstance();
                    AccountLog.d("CommandManager", "callBackResult packageName : " + pkgName);
                    // The routing keys are read and removed before dispatch, so listeners receive
                    // only the payload. A missing commandNotifyAll counts as false.
                    String commandId = resultBundle.getString("commandID");
                    resultBundle.remove("commandID");
                    String commandType = resultBundle.getString("commandType");
                    resultBundle.remove("commandType");
                    boolean notifyAll = resultBundle.getBoolean("commandNotifyAll", false);
                    resultBundle.remove("commandNotifyAll");
                    // A result counts as this process's own when its package string equals the key
                    // this process registered its callback with.
                    boolean isOwnProcess = AccountUtils.getPkgNameAndPID(AccountBaseLib.getContext()).equals(pkgName);
                    Iterator<BaseCommand> iterator = commandManager.commands.iterator();
                    if (!isOwnProcess) {
                        // result from another process: notify every command of this type
                        while (iterator.hasNext()) {
                            BaseCommand baseCommand = iterator.next();
                            // Commands with an empty type never match in any branch, and every
                            // matching command receives the same bundle instance.
                            if (baseCommand != null && !TextUtils.isEmpty(baseCommand.commandType)
                                    && baseCommand.commandType.equals(commandType)) {
                                baseCommand.onCallBack(commandId, resultBundle);
                                CommandManager.getInstance().removeCommand(baseCommand);
                            }
                        }
                    } else if (notifyAll) {
                        while (iterator.hasNext()) {
                            BaseCommand baseCommand = iterator.next();
                            if (baseCommand != null && !TextUtils.isEmpty(baseCommand.commandType)
                                    && baseCommand.commandType.equals(commandType)) {
                                baseCommand.onCallBack(commandId, resultBundle);
                                CommandManager.getInstance().removeCommand(baseCommand);
                            }
                        }
                    } else {
                        // For this process's own result without notifyAll, both type and id must
                        // match. With commands A and B of one type and commandID A, only A is
                        // called back and removed; with notifyAll true, both get the bundle. A
                        // command with an empty id never matches here, and a result that matches
                        // nothing is dropped.
                        while (iterator.hasNext()) {
                            BaseCommand baseCommand = iterator.next();
                            if (baseCommand != null && !TextUtils.isEmpty(baseCommand.commandType)
                                    && baseCommand.commandType.equals(commandType)
                                    && !TextUtils.isEmpty(baseCommand.commandId)
                                    && baseCommand.commandId.equals(commandId)) {
                                baseCommand.onCallBack(commandId, resultBundle);
                                CommandManager.getInstance().removeCommand(baseCommand);
                            }
                        }
                    }
                }
            });
        }
    }

}
