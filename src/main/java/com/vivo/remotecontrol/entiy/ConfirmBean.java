/*
 * Holds one reply passed between the app and the PC: an action, a ConfirmData payload, and message
 * metadata such as id, timestamp, device numbers, version and connection id. It implements
 * Parcelable so it can travel between Android components in a Parcel. writeToParcel and the Parcel
 * constructor must handle the eight fields in the same order, or the values shift into the wrong
 * fields.
 */
package com.vivo.remotecontrol.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * app 和 PC ws回包的实体类
 */
public class ConfirmBean implements Parcelable {
  private String action;
  private ConfirmData data;
  private String msgId;
  private String timeStamp;
  private String sourceDeviceNo;
  private String targetDeviceNo;
  private String connectionId;
  private String version;


  /**
   * version comes before connectionId in the argument list, which is also their order in the
   * parcel.
   */
  public ConfirmBean(String action, ConfirmData data, String msgId, String timeStamp,String sourceDeviceNo,String targetDeviceNo,
                     String version,String connectionId) {
    this.action = action;
    this.data = data;
    this.msgId = msgId;
    this.timeStamp = timeStamp;
    this.sourceDeviceNo=sourceDeviceNo;
    this.targetDeviceNo=targetDeviceNo;
    this.version = version;
    this.connectionId = connectionId;
  }

  public ConfirmBean(Parcel in) {
    action = in.readString();
    // Reads the payload with ConfirmData's class loader, matching writeParcelable in
    // writeToParcel, so a null payload round-trips as null.
    data = in.readParcelable(ConfirmData.class.getClassLoader());
    msgId = in.readString();
    timeStamp = in.readString();
    sourceDeviceNo = in.readString();
    targetDeviceNo = in.readString();
    version = in.readString();
    connectionId=in.readString();
  }


  @Override
  public int describeContents() {
    return 0;
  }

  public String getAction() {
    return action;
  }

  public ConfirmData getData() {
    return data;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setData(ConfirmData data) {
    this.data = data;
  }
  /**
   * Leaves sourceDeviceNo, targetDeviceNo and connectionId out of the text.
   */
  @Override
  public String toString() {
    return "ConfirmBean{"
        +
        "action='" + action + '\''
        +
        ", data=" + data
        +
        ", msgId='" + msgId + '\''
        +
        ", timeStamp='" + timeStamp + '\''
        + ", version='" + version + '\''
        +
        '}';
  }



  public static final Parcelable.Creator<ConfirmBean> CREATOR =
      new Creator<ConfirmBean>() {
        @Override
        public ConfirmBean createFromParcel(Parcel source) {
          return new ConfirmBean(source);
        }

        @Override
        public ConfirmBean[] newArray(int size) {
          return new ConfirmBean[size];
        }
      };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(action);
    dest.writeParcelable(data, flags);
    dest.writeString(msgId);
    dest.writeString(timeStamp);
    dest.writeString(sourceDeviceNo);
    dest.writeString(targetDeviceNo);
    dest.writeString(version);
    dest.writeString(connectionId);
  }
}
