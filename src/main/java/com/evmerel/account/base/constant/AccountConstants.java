/*
 * Exposes one shared account code, built as a string from an integer.
 */
package com.evmerel.account.base.constant;

public class AccountConstants {

    public static final String ACCOUNT_CODE = String.valueOf(2181);
}
