/*
 * Holds an access-lock message with a count and a timestamp; the constructor fixes type to
 * "accessLock". count and timeStamp have no setters, so without reflective population they stay 0.
 */
package com.vivo.remotecontrol.entiy.accountauth;

/**
 * 返回AccessLock信息
 */
public class AccessLockInfo {
    public String type ;
    private int count;
    private long timeStamp;
    public AccessLockInfo(){
        type = "accessLock";
    }

    public int getCount() {
        return count;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public String toString() {
        return "AccessLockInfo{" +
                "count=" + count +
                ", timeStamp=" + timeStamp +
                '}';
    }
}
