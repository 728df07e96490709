/*
 * Holds three public long limits, with no logic or serialization.
 */
package com.vivo.remotecontrol.database.bean;

public class DeviceConfig {
    public long maxUploadSize;
    public long maxDownloadSize;
    public long maxDelMumber;
}
