/*
 * Holds only a volatile static instance field, so a write to it is visible to all threads.
 */
package com.evmerel.account.base.utils;

/**
 * The shared holder of a password request's common parameters, made once per process.
 */
public class CommonParams {
    public static volatile CommonParams instance;
}
