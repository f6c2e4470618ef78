/*
 * Holds one location fix whose coordinates are a Baidu map-library LatLng, passes it between
 * Android components as a Parcelable, and maps it to and from the LocationEntity database row.
 * createFromLocationEntity reads a row back, and convertToLocationEntity builds one, storing
 * booleans as DATABASE_VALUE_TRUE or DATABASE_VALUE_FALSE. isConvertedLatLng is state shared
 * between conversion calls: the first converting call sets it, so BaiduCoordinateConverter runs at
 * most once per holder until reset clears the flag. getAccuracyIndex, isValidLocation and
 * isValidAccuracy let callers grade a fix.
 */
package cn.zalvelio.www.gpslib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.gpslib.util.BaiduCoordinateConverter;

import com.baidu.mapapi.model.LatLng;

public class BaiduLocationHolder implements Parcelable {

    /**
     * Sentinel meaning no altitude was supplied; it is the default and the value reset restores.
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
    private boolean isPauseLocation = false;
    /**
     * This flag is not written to or read from the parcel and is not set by
     * createFromLocationEntity, so an unparcelled or reloaded holder starts with it false.
     */
    private boolean isConvertedLatLng = false;

    public static final int DATABASE_VALUE_TRUE = 1;
    public static final int DATABASE_VALUE_FALSE = 0;

    public BaiduLocationHolder() {}

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected BaiduLocationHolder(Parcel in) {
        time = in.readLong();
        speed = in.readFloat();
        hasSpeed = in.readByte() != 0;
        accuracy = in.readFloat();
        bearing = in.readFloat();
        latLng = in.readParcelable(LatLng.class.getClassLoader());
        altitude = in.readDouble();
        location_type = in.readInt();
        isPauseLocation = in.readByte() != 0;
    }

    public static final Creator<BaiduLocationHolder> CREATOR = new Creator<BaiduLocationHolder>() {
        @Override
        public BaiduLocationHolder createFromParcel(Parcel in) {
            return new BaiduLocationHolder(in);
        }

        @Override
        public BaiduLocationHolder[] newArray(int size) {
            return new BaiduLocationHolder[size];
        }
    };

    /**
     * A stored flag counts as true only when it equals DATABASE_VALUE_TRUE, so 2 or -1 read as
     * false; isConvertedLatLng stays false.
     */
    public static BaiduLocationHolder createFromLocationEntity(LocationEntity entity) {
        BaiduLocationHolder holder = new BaiduLocationHolder();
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
    public LocationEntity convertToLocationEntity(String flowId, boolean needTransParam, float currentPace,float distance) {
        LocationEntity entity = new LocationEntity();
        entity.setTime(this.time);
        entity.setFlowId(flowId);
        entity.setSpeed(speed);
        entity.setHasSpeed(hasSpeed?DATABASE_VALUE_TRUE:DATABASE_VALUE_FALSE);
        // The int casts truncate toward zero, so an accuracy of 12.9 is stored as 12 and a bearing
        // of 359.6 as 359.
        entity.setAccuracy((int) accuracy);
        entity.setBearing((int) bearing);
        // Converts only when the caller asks and no earlier call on this holder has converted. The
        // flag is set, but this.latLng keeps the unconverted point, so a second call with
        // needTransParam true takes the else branch and stores the held point as it is. latLng
        // must not be null.
        if (!this.isConvertedLatLng && needTransParam) {
            LatLng latLng = BaiduCoordinateConverter.convert(this.latLng);
            entity.setLat(latLng.latitude);
            entity.setLng(latLng.longitude);
            this.isConvertedLatLng = true;
        } else {
            entity.setLat(this.latLng.latitude);
            entity.setLng(this.latLng.longitude);
        }
        entity.setDistance(distance);
        entity.setCurrentPace(currentPace);
        // The double narrows to float; the INVALID_ALTITUDE sentinel is stored as -9999.0.
        entity.setAltitude((float)altitude);
        entity.setLocation_type(location_type);
        entity.setIsPauseLocation(this.isPauseLocation ? DATABASE_VALUE_TRUE : DATABASE_VALUE_FALSE);
        return entity;
    }

    /**
     * Clears the conversion flag so the next convertToLocationEntity may convert again; latLng is
     * left as it was.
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

    /**
     * Grades accuracy from 0 to 5, where a smaller accuracy value gives a higher grade: 20 fails
     * the 15 test, passes the 25 test and gives 4, while 70 gives 0. A point at exactly 0,0 gives
     * 0 whatever its accuracy. latLng must not be null.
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
     * Both coordinates must be nonzero, so a point on the equator or the prime meridian is
     * rejected too, as is any fix whose time is not positive.
     */
    public boolean isValidLocation() {
        return time > 0 && latLng != null && latLng.latitude != 0 && latLng.longitude != 0;
    }

    public boolean isPauseLocation() {
        return isPauseLocation;
    }

    /**
     * The bound is exclusive and wider than the grading bands, so an accuracy of 70 passes here
     * while getAccuracyIndex gives it 0.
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
                ", isPauseLocation=" + isPauseLocation +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the order of the Parcel constructor; isConvertedLatLng is not written.
        dest.writeLong(time);
        dest.writeFloat(speed);
        dest.writeByte((byte) (hasSpeed ? 1 : 0));
        dest.writeFloat(accuracy);
        dest.writeFloat(bearing);
        dest.writeParcelable(latLng, flags);
        dest.writeDouble(altitude);
        dest.writeInt(location_type);
        dest.writeByte((byte) (isPauseLocation ? 1 : 0));
    }

    /**
     * A new LatLng is built, so the copy shares no coordinate instance. Unlike the parcel, the
     * copy keeps isConvertedLatLng. latLng must not be null.
     */
    public BaiduLocationHolder copy() {
        BaiduLocationHolder copy = new BaiduLocationHolder();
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
        return copy;
    }
}
