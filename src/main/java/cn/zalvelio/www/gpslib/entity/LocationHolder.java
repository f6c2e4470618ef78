/*
 * Holds one location fix with an AMap LatLng, a city name and a city code, passes it between
 * Android components as a Parcelable, and maps it to and from the LocationEntity database row.
 * createFromLocationEntity restores a row, and convertToLocationEntity builds one, storing
 * booleans as DATABASE_VALUE_TRUE or DATABASE_VALUE_FALSE. isConvertedLatLng records across calls
 * whether AmapCoordinateConverter has already been applied for this holder. The flag travels
 * through the parcel and through copy, and among the shown methods only reset clears it.
 * getAccuracyIndex, isValidLocation and isValidAccuracy let callers grade a fix.
 */
package cn.zalvelio.www.gpslib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;

public class LocationHolder implements Parcelable {

    /**
     * Sentinel for a missing altitude; it is the default and the value reset restores.
     */
    public static final double INVALID_ALTITUDE = -9999;
    private long time;
    private float speed;
    private boolean hasSpeed;
    private float accuracy;
    private float bearing;
    private LatLng latLng;
    private double altitude = INVALID_ALTITUDE;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_AMAP = 2;
    private int location_type = LOCATION_TYPE_AMAP;
    /**
     * These fields start empty rather than null. They are filled only through their setters, the
     * parcel or copy; mapping to or from the database ignores them.
     */
    private String cityCode = "";
    private String city = "";
    private boolean isPauseLocation = false;
    private boolean isConvertedLatLng = false;

    public static final int DATABASE_VALUE_TRUE = 1;
    public static final int DATABASE_VALUE_FALSE = 0;

    public LocationHolder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, ending with the city strings and the two
     * flags; any change to one side must be repeated on the other.
     */
    protected LocationHolder(Parcel in) {
        time = in.readLong();
        speed = in.readFloat();
        hasSpeed = in.readByte() != 0;
        accuracy = in.readFloat();
        bearing = in.readFloat();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        altitude = in.readDouble();
        location_type = in.readInt();
        cityCode = in.readString();
        city = in.readString();
        isPauseLocation = in.readByte() != 0;
        isConvertedLatLng = in.readByte() != 0;
    }

    public static final Creator<LocationHolder> CREATOR = new Creator<LocationHolder>() {
        @Override
        public LocationHolder createFromParcel(Parcel in) {
            return new LocationHolder(in);
        }

        @Override
        public LocationHolder[] newArray(int size) {
            return new LocationHolder[size];
        }
    };

    /**
     * city and cityCode stay empty and isConvertedLatLng stays false. A stored flag counts as true
     * only when it equals DATABASE_VALUE_TRUE, so 2 or -1 read as false.
     */
    public static LocationHolder createFromLocationEntity(LocationEntity entity) {
        LocationHolder holder = new LocationHolder();
        holder.setTime(entity.getTime());
        holder.setSpeed(entity.getSpeed());
        holder.setHasSpeed(entity.getHasSpeed() == DATABASE_VALUE_TRUE);
        holder.setAccuracy(entity.getAccuracy());
        holder.setBearing(entity.getBearing());
        holder.setAltitude(entity.getAltitude());
        holder.setLatLng(new LatLng(entity.getLat(), entity.getLng()));
        holder.setLocation_type(entity.getLocation_type());
        holder.setPauseLocation(entity.isPauseLocation() == DATABASE_VALUE_TRUE);
        return holder;
    }
    /**
     * 用于存库的对象
     * @param needTransParam 外部传入是否需要进行转换
     */
    public LocationEntity convertToLocationEntity(String flowId,boolean needTransParam,  float currentPace,float distance) {
        LocationEntity entity = new LocationEntity();
        entity.setTime(this.time);
        entity.setFlowId(flowId);
        entity.setSpeed(speed);
        entity.setHasSpeed(hasSpeed?DATABASE_VALUE_TRUE:DATABASE_VALUE_FALSE);
        // The int casts drop the fraction, so an accuracy of 8.7 is stored as 8 and a bearing of
        // 180.9 as 180.
        entity.setAccuracy((int) accuracy);
        entity.setBearing((int) bearing);

        // All three conditions must hold: the library's isAMapDataAvailable accepts the point, no
        // earlier call has converted, and the caller asks for conversion. A rejected point is
        // stored unconverted and leaves the flag false, so a later call tests it again. After a
        // conversion, this.latLng still holds the original point, so later calls store that point
        // as it is. latLng must not be null.
        if (CoordinateConverter.isAMapDataAvailable(this.latLng.latitude, this.latLng.longitude) && !this.isConvertedLatLng && needTransParam) {
            LatLng latLng = AmapCoordinateConverter.convert(this.latLng);
            entity.setLat(latLng.latitude);
            entity.setLng(latLng.longitude);
            this.isConvertedLatLng = true;
        } else {
            entity.setLat(this.latLng.latitude);
            entity.setLng(this.latLng.longitude);
        }
        entity.setDistance(distance);
        entity.setCurrentPace(currentPace);
        // The double narrows to float, so INVALID_ALTITUDE reaches the row as -9999.0.
        entity.setAltitude((float)altitude);
        entity.setLocation_type(location_type);
        entity.setIsPauseLocation(this.isPauseLocation ? DATABASE_VALUE_TRUE : DATABASE_VALUE_FALSE);
        return entity;
    }

    /**
     * Also empties both city fields. latLng is not touched, so getLatLng still returns the old
     * point after a reset.
     */
    public void reset() {
        time = 0;
        speed = 0f;
        accuracy = 0f;
        bearing = 0f;
        altitude = INVALID_ALTITUDE;
        location_type = LOCATION_TYPE_AMAP;
        hasSpeed = false;
        isPauseLocation = false;
        isConvertedLatLng = false;
        cityCode = "";
        city = "";
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasSpeed() {
        return hasSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public float getBearing() {
        return bearing;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getLocation_type() {
        return location_type;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCity() {
        return city;
    }

    /**
     * Grades accuracy from 5 down to 0, with each upper bound inclusive: 15 gives 5, 45.5 gives 1
     * and 60.1 gives 0. A point at exactly 0,0 scores 0 first. latLng must be non-null.
     */
    public int getAccuracyIndex() {
        if (latLng.latitude == 0 && latLng.longitude == 0) {
            return 0;
        }
        if (accuracy <= 15) {
            return 5;
        } else if (accuracy <= 25) {
            return 4;
        } else if (accuracy <= 35) {
            return 3;
        } else if (accuracy <= 45) {
            return 2;
        } else if (accuracy <= 60) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * A fix needs a positive time and two nonzero coordinates, so a null latLng, or a point on the
     * equator or the prime meridian, is invalid.
     */
    public boolean isValidLocation() {
        return time > 0 && latLng != null && latLng.latitude != 0 && latLng.longitude != 0;
    }

    public boolean isPauseLocation() {
        return isPauseLocation;
    }

    /**
     * 80 itself fails; any value from 60 up to 80 passes here yet grades 0 in getAccuracyIndex.
     */
    public boolean isValidAccuracy() {
        return accuracy < 80 && isValidLocation();
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLocation_type(int location_type) {
        this.location_type = location_type;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPauseLocation(boolean pauseLocation) {
        isPauseLocation = pauseLocation;
    }

    @Override
    public String toString() {
        return "LocationHolder{" +
                "time=" + time +
                ", speed=" + speed +
                ", hasSpeed=" + hasSpeed +
                ", accuracy=" + accuracy +
                ", bearing=" + bearing +
                ", latLng=" + latLng +
                ", altitude=" + altitude +
                ", location_type=" + location_type +
                ", cityCode='" + cityCode + '\'' +
                ", city='" + city + '\'' +
                ", isPauseLocation=" + isPauseLocation +
                ", isConvertedLatLng=" + isConvertedLatLng +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isConvertedLatLng is written last, so a rebuilt holder will not convert the same point a
        // second time.
        dest.writeLong(time);
        dest.writeFloat(speed);
        dest.writeByte((byte) (hasSpeed ? 1 : 0));
        dest.writeFloat(accuracy);
        dest.writeFloat(bearing);
        dest.writeParcelable(latLng, flags);
        dest.writeDouble(altitude);
        dest.writeInt(location_type);
        dest.writeString(cityCode);
        dest.writeString(city);
        dest.writeByte((byte) (isPauseLocation ? 1 : 0));
        dest.writeByte((byte) (isConvertedLatLng ? 1 : 0));
    }

    /**
     * Allocates a fresh LatLng rather than sharing the reference, and carries over every field,
     * including the city data and the conversion flag; latLng must be non-null.
     */
    public LocationHolder copy() {
        LocationHolder copy = new LocationHolder();
        copy.time = time;
        copy.speed = speed;
        copy.hasSpeed = hasSpeed;
        copy.accuracy = accuracy;
        copy.bearing = bearing;
        copy.altitude = altitude;
        copy.latLng = new LatLng(latLng.latitude, latLng.longitude);
        copy.location_type = location_type;
        copy.isPauseLocation = isPauseLocation;
        copy.isConvertedLatLng = isConvertedLatLng;
        copy.city = city;
        copy.cityCode = cityCode;
        return copy;
    }
}
