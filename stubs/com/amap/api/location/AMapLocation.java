// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls.
package com.amap.api.location;

import android.location.Location;

/** A location fix, or an error (error code not 0). */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 14;

    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";
    private String province = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Always 1, whichever provider gave the fix, where the AMap SDK reports how each fix was
     * obtained.
     */
    public int getLocationType() {
        return 1;
    }
}
