/*
 * Holds the reply to a password check: a boolean value, a failure count and a failure timestamp.
 * The constructor fixes type to "accountAuthResult". None of these fields has a setter, so without
 * reflective population they keep their defaults of false and 0.
 */
package com.vivo.remotecontrol.entiy.accountauth;

/**
 * 发送密码验证后返回的信息
 */
public class AccountAuthResult {
    public String type ;
    private boolean value;
    private int failedCount;
    private long failedTimeStamp;

    public AccountAuthResult(){
        // Equals ComputerAccountListInfo.ACCOUNT_AUTH_RESULT.
        type = "accountAuthResult";
    }

    public int getFailedCount() {
        return failedCount;
    }

    public long getFailedTimeStamp() {
        return failedTimeStamp;
    }

    public boolean isValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AccountAuthResult{" +
                "value=" + value +
                ", failedCount=" + failedCount +
                ", failedTimeStamp=" + failedTimeStamp +
                '}';
    }
}
