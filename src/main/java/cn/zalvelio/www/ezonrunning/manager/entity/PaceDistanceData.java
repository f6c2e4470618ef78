/*
 * Parcelable pair of a distance and a pace, with a helper that formats the pace for display.
 */
package cn.zalvelio.www.ezonrunning.manager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

public class PaceDistanceData implements Parcelable {

    private float lineDistance;
    private float pace;

    public PaceDistanceData(float lineDistance, float pace) {
        this.lineDistance = lineDistance;
        this.pace = pace;
    }

    /**
     * Reads lineDistance and then pace, the order writeToParcel writes them. A new field must go
     * at the same position in both methods, or the values shift.
     */
    protected PaceDistanceData(Parcel in) {
        lineDistance = in.readFloat();
        pace = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a parcel, and uses
     * newArray for arrays of them.
     */
    public static final Creator<PaceDistanceData> CREATOR = new Creator<PaceDistanceData>() {
        @Override
        public PaceDistanceData createFromParcel(Parcel in) {
            return new PaceDistanceData(in);
        }

        @Override
        public PaceDistanceData[] newArray(int size) {
            return new PaceDistanceData[size];
        }
    };

    public float getLineDistance() {
        return lineDistance;
    }

    public float getPace() {
        return pace;
    }

    /**
     * Formatting is left to PaceUtils, with both option flags set.
     */
    public String getPaceFormatString() {
        return PaceUtils.formatPaceString(pace, true, true);
    }

    public void setLineDistance(float lineDistance) {
        this.lineDistance = lineDistance;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    @Override
    public int describeContents() {
        // 0 because neither field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(lineDistance);
        dest.writeFloat(pace);
    }
}
