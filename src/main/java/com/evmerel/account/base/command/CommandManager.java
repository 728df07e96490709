/*
 * Process-wide registry of commands that are waiting for a result from the command service.
 * Commands are added when dispatched and removed once answered or failed. Removing the last one
 * unbinds the shared connection held by CommandServiceManager, so the binding is released once
 * nothing is outstanding.
 */
package com.evmerel.account.base.command;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommandManager {

    /**
     * Double-checked locking: volatile makes a thread that sees a non-null instance also see it
     * fully built.
     */
    public static volatile CommandManager instance;

    /**
     * Copy-on-write, so the result loops in CommandServiceManager can call removeCommand while
     * iterating; their iterators keep walking the snapshot taken when the loop began.
     */
    public CopyOnWriteArrayList<BaseCommand> commands = new CopyOnWriteArrayList<>();

    public static CommandManager getInstance() {
        if (instance == null) {
            synchronized (CommandManager.class) {
                if (instance == null) {
                    instance = new CommandManager();
                }
            }
        }
        return instance;
    }

    public void addCommand(BaseCommand baseCommand) {
        AccountLog.d("CommandManager", "addCommand commandID : " + baseCommand.commandId);
        commands.add(baseCommand);
    }

    public void removeCommand(BaseCommand baseCommand) {
        AccountLog.d("CommandManager", "removeCommand commandID : " + baseCommand.commandId);
        commands.remove(baseCommand);
        // The empty check runs after every call, even when the command was never in the list, so
        // such a call can also trigger the unbind.
        if (commands.size() == 0) {
            CommandServiceManager serviceManager = CommandServiceManager.getInstance();
            AccountLog.d("CommandServiceManager", "unBindCommandService");
            // unbindService throws when the connection is not bound. That exception is caught and
            // only logged, so a repeated unbind does not propagate.
            try {
                AccountBaseLib.getContext().unbindService(serviceManager.serviceConnection);
            } catch (Exception e) {
                AccountLog.d("CommandServiceManager", "service has been unbinded!!!");
            }
        }
    }

}
