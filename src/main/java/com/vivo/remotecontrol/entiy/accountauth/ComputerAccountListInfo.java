/*
 * Carries a list of UsernameInfo entries, each pairing a username with a login flag, together with
 * a public key string. The constructor sets type to "accountList". The three constants name the
 * type strings that the constructors of this class, AccessLockInfo and AccountAuthResult assign.
 * toString prints the list but leaves out the public key.
 */
package com.vivo.remotecontrol.entiy.accountauth;

import java.util.List;

/**
 * 解析电脑发送的账号列表信息
 */
public class ComputerAccountListInfo {
    public static final String ACCOUNT_LIST = "accountList";
    public static final String ACCESS_LOCK = "accessLock";
    public static final String ACCOUNT_AUTH_RESULT = "accountAuthResult";
    public String type ; //默认类型
    /**
     * Written by setAccountList and read by getValue; toString prints it under the label
     * accountList.
     */
    private List< UsernameInfo> value;
    private String publicKey;

    public String getPublicKey() {
        return publicKey;
    }

    public ComputerAccountListInfo(){
        // Same string as ACCOUNT_LIST.
        type = "accountList";

    }
    public List<UsernameInfo> getValue() {
        return value;
    }

    public void setAccountList(List<UsernameInfo> username) {
        this.value = username;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    @Override
    public String toString() {
        return "ComputerAccountListInfo{" +
                "accountList=" + value +
                '}';
    }

    public static class UsernameInfo{
        private String username;
        /**
         * No setter, so without reflective population it stays false.
         */
        private boolean isLogin;

        public UsernameInfo(String username){
            this.username = username;
        }

        public String getUsername() {
            return username;
        }

        public boolean isLogin() {
            return isLogin;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        @Override
        public String toString() {
            return "UsernameInfo{" +
                    "username='" + username + '\'' +
                    ", isLogin=" + isLogin +
                    '}';
        }
    }

}
