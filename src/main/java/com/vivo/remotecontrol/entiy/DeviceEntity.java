/*
 * Describes a device by name and numeric type through public fields, starting with an empty name
 * and type 0.
 */
package com.vivo.remotecontrol.entiy;

/** 设备状态实体类 */
public class DeviceEntity {
  public String name;
  public int type;

  public DeviceEntity() {
    this.name = "";
    this.type = 0;
  }

  @Override
  public String toString() {
    return "DeviceEntity{" +
            "name='" + name + '\'' +
            ", type=" + type +
            '}';
  }
}
