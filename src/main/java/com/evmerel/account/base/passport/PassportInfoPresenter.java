package com.evmerel.account.base.passport;

public class PassportInfoPresenter {
}
