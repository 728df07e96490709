package com.evmerel.account.base.presenteroversea;

public class OverseaVerifyPasswordPresenter {
}
