/*
 * Enum singleton holding mutable session values shared across the SDK; RtcSdk.startSipInvite reads
 * the connection id from it. The fields are plain and unsynchronized, and uploadTimes stays 60
 * until set.
 */
package rtc;

public enum SessionInfo {
    INSTANCE;
    public String connectionId;
    public String vaid;
    public int uploadTimes = 60;

    SessionInfo() {
    }

    public String getConnectionId() {
        return connectionId;
    }

    public int getUploadTimes() {
        return uploadTimes;
    }

    public String getVaid() {
        return vaid;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setUploadTimes(int uploadTimes) {
        this.uploadTimes = uploadTimes;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
