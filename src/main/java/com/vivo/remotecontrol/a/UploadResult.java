package com.vivo.remotecontrol.a;

/**
 * The data of the backend's answer to a submitted feedback record.
 */
public class UploadResult {
}
