/*
 * Chooses the connector implementation for a scanned device. It tests device-family predicates
 * from EzonWatchUtils in a fixed order and falls back to a standard connector. Every connector is
 * built with the application context from BleConfig and the same scan result.
 */
package cn.zalvelio.www.ble.connect;

import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;

import com.cyrorio.lib.base.utils.EZLog;

public class ConnectorFactory {

    /**
     * The first predicate that matches wins, so a result that fits several families gets the
     * earlier connector. The scale check looks only at the BluetoothDevice, while the others look
     * at the whole scan result. A connector is always returned, never null.
     */
    public static BaseConnector create(BLEDeviceScanResult result) {
        BaseConnector connector;
        if (EzonWatchUtils.isEbfsDevice(result.getDevice())) {
            EZLog.d("BLEManager", "buildConnector :ScaleConnector **********************");
            connector = new ScaleConnector(BleConfig.getApplication(), result);
        } else if(EzonWatchUtils.isEz918Result(result)) {
            EZLog.d("BLEManager", "buildConnector :DaFitConnector **********************");
            connector = new DaFitConnector(BleConfig.getApplication(), result);
        } else if(EzonWatchUtils.is819Result(result)) {
            EZLog.d("BLEManager", "buildConnector :Fit829Connector **********************");
            connector = new WristbandConnector(BleConfig.getApplication(), result);
        }else if(EzonWatchUtils.isT8SeriesResult(result)) {
            EZLog.d("BLEManager", "buildConnector :VPOFitConnector **********************");
            connector = new VPOFitConnector(BleConfig.getApplication(), result);
        }else {
            EZLog.d("BLEManager", "buildConnector :StandardConnector **********************");
            connector = new StandardConnector(BleConfig.getApplication(), result);
        }
        return connector;
    }

}
