package com.evmerel.account.base.presenter;

public class LoginStatusChecker {
}
