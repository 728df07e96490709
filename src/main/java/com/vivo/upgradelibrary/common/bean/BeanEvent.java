/*
 * Plain mutable holder with public fields and no checks; pushTime is a long and the strings start
 * null.
 */
package com.vivo.upgradelibrary.common.bean;

/**
 * The push that started an update query: its id, type, time and extra data, reported with the
 * query's events.
 */
public class BeanEvent {
    public String pushId;
    public String pushType;
    public long pushTime;
    public String pushExtra;
}
