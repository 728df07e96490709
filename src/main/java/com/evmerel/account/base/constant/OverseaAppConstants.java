package com.evmerel.account.base.constant;

public class OverseaAppConstants {
}
