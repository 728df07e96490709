/*
 * Base class for commands sent to another process. start records the caller's package and process
 * id and asks CommandServiceManager to bind. createCommand builds a Bundle holding a per-process
 * unique id, the command type and the subclass parameters, and operation forwards that bundle.
 * Subclasses supply the type and handle the reply in callBack, while cancel and unregisterListener
 * remove the command from CommandManager.
 */
package com.evmerel.account.base.command;

import android.os.Bundle;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.listener.UnRegisterble;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 跨进程命令基类
 */

public abstract class AbsCommand implements UnRegisterble {

    /**
     * Uses the runtime subclass name.
     */
    public final String TAG = this.getClass().getSimpleName();

    public final static String TAG_COMMAND = "_command_";
    /**
     * A counter shared by all commands in the process, used to number command ids.
     */
    public static AtomicLong sIndex = new AtomicLong(1);

    public Bundle mCommandBundle;

    public String mCommandProcess;
    public String mCommandID;
    public String mCommandType;

    public AbsCommand() {
        // The constructor calls the abstract getCommandType before subclass fields are
        // initialised, so an override must return a constant rather than a field.
        mCommandType = getCommandType();
    }

    public abstract String getCommandType();

    /**
     * Hook for subclasses; by default it adds nothing.
     */
    public void appendParams(Bundle args) {
    }

    public abstract void callBack(String commandID, Bundle params);

    public void start() {
        AccountLog.d(TAG, "Command start");

        mCommandProcess = AccountUtils.getPkgNameAndPID(AccountBaseLib.getContext());
        CommandServiceManager.getInstance().bindCommandService(this);
    }

    public void operation() {
        AccountLog.d(TAG, "Command operation");

        doCommand();
    }

    public void cancel() {
        AccountLog.d(TAG, "Command cancel" + " CommandID : " + mCommandID + ", CommandType : " + mCommandType);

        CommandManager.getInstance().removeCommand(this);
    }

    public void createCommand() {
        AccountLog.d(TAG, "Command createCommand");
        // For example, with process "P" and a counter of 5 the id is "P_command_5", and the
        // counter then moves to 6. start must run first or the id begins with "null".
        mCommandID = String.valueOf(mCommandProcess + TAG_COMMAND + sIndex.get());
        sIndex.getAndIncrement();

        // A bundle set through setCommandBundle is reused and added to.
        if (mCommandBundle == null) {
            mCommandBundle = new Bundle();
        }
        mCommandBundle.putString(CommandConstants.COMMAND_ID, mCommandID);
        mCommandBundle.putString(CommandConstants.COMMAND_TYPE, mCommandType);
        AccountLog.d(TAG, "createCommand commandID :" + mCommandID + ", commandType :" + mCommandType);
        // Subclass parameters are added last, so they could overwrite the id and type keys.
        appendParams(mCommandBundle);
    }

    public void doCommand() {
        // Sends the bundle as it is; without createCommand it may be null or lack an id.
        CommandServiceManager.getInstance().doCommand(mCommandProcess, mCommandBundle);
    }

    public Bundle getCommandBundle() {
        return mCommandBundle;
    }

    public void setCommandBundle(Bundle commandBundle) {
        this.mCommandBundle = commandBundle;
    }

    public String getCommandProcess() {
        return mCommandProcess;
    }
    public String getCommandID() {
        return mCommandID;
    }
    public void setCommandType(String commandType) {
        this.mCommandType = commandType;
    }

    public void setCommandID(String commandID) {
        this.mCommandID = commandID;
    }

    @Override
    public void unregisterListener() {
        cancel();
    }

}
