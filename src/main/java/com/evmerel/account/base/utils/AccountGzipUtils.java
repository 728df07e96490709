package com.evmerel.account.base.utils;

public class AccountGzipUtils {
}
