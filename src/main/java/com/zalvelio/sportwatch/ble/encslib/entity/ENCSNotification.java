/*
 * A Parcelable value object that NotificationService fills and sends as a broadcast extra.
 * Receivers rebuild it through CREATOR. The Parcel constructor and writeToParcel walk the same
 * eight fields in the same order, and a field read out of step would shift every value after it.
 */
package com.zalvelio.sportwatch.ble.encslib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ENCSNotification implements Parcelable {
    private String packageName;
    private String title;
    private String text;
    /**
     * Defaults to "1" when never set; NotificationService overwrites it with the title.
     */
    private String phoneNo = "1";
    /**
     * NotificationService fills this with System.currentTimeMillis() at broadcast time, in
     * milliseconds since the epoch.
     */
    private long postTime;
    /**
     * A single byte; the registry yields 0 for unlisted packages and 3 or 5 for listed ones.
     */
    private byte categoryId;
    /**
     * NotificationService never sets this, so it stays null unless setAppName is called;
     * writeString and readString carry null through.
     */
    private String appName;
    /**
     * ANCS event id: 0 added, 1 modified, 2 removed.
     */
    private int eventId;

    public ENCSNotification() {
    }

    /**
     * Reads in the order writeToParcel writes; a new field must be appended at the same position
     * in both methods.
     */
    protected ENCSNotification(Parcel in) {
        packageName = in.readString();
        title = in.readString();
        text = in.readString();
        phoneNo = in.readString();
        postTime = in.readLong();
        categoryId = in.readByte();
        appName = in.readString();
        eventId = in.readInt();
    }

    /**
     * Android finds this public static final field by name when it unparcels the broadcast extra,
     * so it cannot be renamed or made non-static.
     */
    public static final Creator<ENCSNotification> CREATOR = new Creator<ENCSNotification>() {
        @Override
        public ENCSNotification createFromParcel(Parcel in) {
            return new ENCSNotification(in);
        }

        @Override
        public ENCSNotification[] newArray(int size) {
            return new ENCSNotification[size];
        }
    };

    public byte getCategoryId() {
        return categoryId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getAppName() {
        return appName;
    }

    public int getEventId() {
        return eventId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setCategoryId(byte categoryId) {
        this.categoryId = categoryId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields are file descriptors.
        return 0;
    }


    @Override
    public String toString() {
        return "ENCSNotification{"
                + "packageName='" + packageName + '\''
                + ", title='" + title + '\''
                + ", text='" + text + '\''
                + ", phoneNo='" + phoneNo + '\''
                + ", postTime=" + postTime
                + ", categoryId=" + categoryId
                + ", appName='" + appName + '\''
                + ", eventId=" + eventId
                + '}';
    }

    /**
     * Write order must match the Parcel constructor: package, title, text, phone, time, category,
     * app name, event id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(phoneNo);
        dest.writeLong(postTime);
        dest.writeByte(categoryId);
        dest.writeString(appName);
        dest.writeInt(eventId);
    }
}
