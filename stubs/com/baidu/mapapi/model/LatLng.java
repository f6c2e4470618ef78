// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: only the names and members the
// program calls.
package com.baidu.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A point in degrees. */
public final class LatLng implements Parcelable, java.io.Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** isCheck: clamp latitude to [-90, 90] and wrap longitude to [-180, 180). */
    public LatLng(double latitude, double longitude, boolean isCheck) {
        this(isCheck ? Math.max(-90, Math.min(90, latitude)) : latitude,
                isCheck ? ((longitude + 180) % 360 + 360) % 360 - 180 : longitude);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {
        @Override
        public LatLng createFromParcel(Parcel in) {
            return new LatLng(in.readDouble(), in.readDouble());
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
