/*
 * Lazily created singleton holding the latest notification entity, location data and address
 * string. BLEService's sync-data receiver stores the first two here, and other code reads them
 * back through the getters.
 */
package cn.zalvelio.www.ble;

import cn.zalvelio.www.ble.entity.LocationData;

import com.zalvelio.sportwatch.ble.entity.ANCSEntity;

public class BleDataHolder {

    private static final Object lock = new Object();
    private static BleDataHolder instance;

    private ANCSEntity notice;

    private LocationData locationData;

    private String address;

    /**
     * The method is synchronized on the class and also locks on lock before creating the instance,
     * so one instance is made on the first call and returned afterwards.
     */
    public static synchronized BleDataHolder getInstance() {
        if(instance==null){
            synchronized(lock) {
                if(instance==null){
                    instance = new BleDataHolder();
                }
            }
        }
        return instance;
    }

    public ANCSEntity getNotice() {
        return notice;
    }

    public String getAddress() {
        return address;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    /**
     * Each setter overwrites the previous value, and passing null clears it.
     */
    public void setNotice(ANCSEntity notice) {
        this.notice = notice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocationData(LocationData locationData) {
        this.locationData = locationData;
    }
}
