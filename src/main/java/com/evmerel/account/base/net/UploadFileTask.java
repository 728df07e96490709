package com.evmerel.account.base.net;

public class UploadFileTask {
}
