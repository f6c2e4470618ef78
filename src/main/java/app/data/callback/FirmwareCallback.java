/*
 * Callback set carrying a version string with int code, a p0 object, float progress and a done
 * signal.
 */
package app.data.callback;

import com.veepoo.protocol.model.datas.p0;

public interface FirmwareCallback {
    void onFirmwareVersion(String version,int versionCode);
    void onFirmwareInfo(p0 firmwareInfo);
    void onFirmwareProgress(float progress);
    void onFirmwareDone();
}
