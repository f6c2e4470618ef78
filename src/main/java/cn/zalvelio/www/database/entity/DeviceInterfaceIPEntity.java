/*
 * Holds a device uuid, a user id, an IP url and an MQTT status flag, with accessors, a composite
 * key and Parcelable support so instances can travel in Intents or Bundles; the Parcel constructor
 * and writeToParcel must keep the same field order.
 */
package cn.zalvelio.www.database.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInterfaceIPEntity implements Parcelable {
    private String uuid;
    private String userId;
    private String ipUrl;
    private boolean mqttStatus;

    public DeviceInterfaceIPEntity() {
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIpUrl() {
        return ipUrl;
    }

    public void setIpUrl(String ipUrl) {
        this.ipUrl = ipUrl;
    }

    public boolean isMqttStatus() {
        return mqttStatus;
    }

    public void setMqttStatus(boolean mqttStatus) {
        this.mqttStatus = mqttStatus;
    }

    @Override
    public String toString() {
        return "DeviceInterfaceIPEntity{" +
                "uuid='" + uuid + '\'' +
                ", userId='" + userId + '\'' +
                ", ipUrl='" + ipUrl + '\'' +
                ", mqttStatus=" + mqttStatus +
                '}';
    }

    /**
     * Joins user id and uuid with an underscore, e.g. userId "42" and uuid "a1" give "42_a1"; a
     * null field becomes the text "null".
     */
    public String getEntityKey(){
        return userId + "_" + uuid;
    }

    protected DeviceInterfaceIPEntity(Parcel in) {
        this.uuid = in.readString();
        this.userId = in.readString();
        this.ipUrl = in.readString();
        // Reads fields in exactly the order writeToParcel writes them; the boolean travels as one
        // byte, where any non-zero value means true.
        this.mqttStatus = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; the platform uses it to rebuild single instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<DeviceInterfaceIPEntity> CREATOR = new Creator<DeviceInterfaceIPEntity>() {
        @Override
        public DeviceInterfaceIPEntity createFromParcel(Parcel in) {
            return new DeviceInterfaceIPEntity(in);
        }

        @Override
        public DeviceInterfaceIPEntity[] newArray(int size) {
            return new DeviceInterfaceIPEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uuid);
        dest.writeString(this.userId);
        dest.writeString(this.ipUrl);
        dest.writeByte(this.mqttStatus ? (byte) 1 : (byte) 0);
    }
}
