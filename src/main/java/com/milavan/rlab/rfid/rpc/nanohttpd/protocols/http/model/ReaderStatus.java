/*
 * A snapshot of a reader: its run state, a timestamp, its serial number and its MQTT broker
 * connection state. Gson maps each field to a JSON key of the same name. equals, hashCode and
 * toString all cover these four fields, so adding or removing a field means updating all three.
 */
package com.milavan.rlab.rfid.rpc.nanohttpd.protocols.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
   * Reader status
 **/
public class ReaderStatus {
  /**
   * InventoryStatusEvent also uses these values for its status.
   */
  public enum StatusEnum {
     running,
     armed,
     idle
  }

  public enum MqttBrokerConnectionStatusEnum {
     connected,
     disconnected
  }

  @SerializedName("status")
  private StatusEnum status = null;

  @SerializedName("time")
  private Date time = null;

  @SerializedName("serialNumber")
  private String serialNumber = null;

  @SerializedName("mqttBrokerConnectionStatus")
  private MqttBrokerConnectionStatusEnum mqttBrokerConnectionStatus = null;

  public StatusEnum getStatus() {
    return status;
  }
  public void setStatus(StatusEnum status) {
    this.status = status;
  }

  public Date getTime() {
    return time;
  }
  public void setTime(Date time) {
    this.time = time;
  }

  public String getSerialNumber() {
    return serialNumber;
  }
  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public MqttBrokerConnectionStatusEnum getMqttBrokerConnectionStatus() {
    return mqttBrokerConnectionStatus;
  }
  public void setMqttBrokerConnectionStatus(MqttBrokerConnectionStatusEnum mqttBrokerConnectionStatus) {
    this.mqttBrokerConnectionStatus = mqttBrokerConnectionStatus;
  }


  /**
   * Requires the same class, then compares all four fields, with a null matching only a null. time
   * is compared with Date.equals, which compares millisecond values.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ReaderStatus readerStatus = (ReaderStatus) o;
    return (this.status == null ? readerStatus.status == null : this.status.equals(readerStatus.status)) &&
        (this.time == null ? readerStatus.time == null : this.time.equals(readerStatus.time)) &&
        (this.serialNumber == null ? readerStatus.serialNumber == null : this.serialNumber.equals(readerStatus.serialNumber)) &&
        (this.mqttBrokerConnectionStatus == null ? readerStatus.mqttBrokerConnectionStatus == null : this.mqttBrokerConnectionStatus.equals(readerStatus.mqttBrokerConnectionStatus));
  }

  @Override
  public int hashCode() {
    // For each field, multiplies the running value by 31 and adds the field's hash, or 0 when it
    // is null. With all four fields null, the result is 17*31^4 = 15699857.
    int result = 17;
    result = 31 * result + (status == null ? 0: status.hashCode());
    result = 31 * result + (time == null ? 0: time.hashCode());
    result = 31 * result + (serialNumber == null ? 0: serialNumber.hashCode());
    result = 31 * result + (mqttBrokerConnectionStatus == null ? 0: mqttBrokerConnectionStatus.hashCode());
    return result;
  }

  @Override
  public String toString()  {
    // Writes each field on its own line; null fields print as null, and time is printed with
    // Date.toString.
    StringBuilder sb = new StringBuilder();
    sb.append("class ReaderStatus {\n");
    
    sb.append("  status: ").append(status).append("\n");
    sb.append("  time: ").append(time).append("\n");
    sb.append("  serialNumber: ").append(serialNumber).append("\n");
    sb.append("  mqttBrokerConnectionStatus: ").append(mqttBrokerConnectionStatus).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
