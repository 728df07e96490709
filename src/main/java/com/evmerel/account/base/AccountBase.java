package com.evmerel.account.base;

public class AccountBase {
}
