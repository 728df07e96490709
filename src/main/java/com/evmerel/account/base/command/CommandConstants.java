/*
 * Holds the string keys and command type names shared by the commands. Each command's
 * getCommandType returns one of the Command values, which createCommand stores under COMMAND_TYPE.
 */
package com.evmerel.account.base.command;

/**
 * 常量
 */

public class CommandConstants {

    /**
     * command 指令
     */
    public interface Command {
        /**
         * Changing a value changes the type string written into every bundle for that kind of
         * command.
         */
        public final static String ACCOUNT_PASSWORD_VERIFY = "accountPasswordVerify";
        public final static String CHILD_ACCOUNT_INFO = "childAccountInfo";
        public final static String GET_NICK_NAME_REAL_TIME = "getNickNameRealName";
        public final static String GET_OPEN_TOKEN = "getOpenToken";
        public final static String GET_OPEN_TOKEN_OVERSEA = "getOpenTokenOversea";
        public final static String ACCOUNT_AUTO_LOGIN = "accountAutoLogin";
        public final static String IS_ACCOUNT_LOGIN = "isAccountLogin";
        public final static String VALIDATE_TOKEN = "validateToken";
        public final static String GET_USER_INFO = "getUserInfo";
        public final static String REPORTER_HELPER = "reporterHelper";
        public final static String UPDATE_USER_INFO = "updateUserInfo";
    }

    /**
     * command ID
     */
    public final static String COMMAND_ID = "commandID";
    /**
     * createCommand stores the id and the type under these Bundle keys.
     */
    public final static String COMMAND_TYPE = "commandType";

    public final static String COMMAND_NOTIFY_ALL_LISTENER = "commandNotifyAll";

}
