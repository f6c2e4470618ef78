/*
 * Drives the connection side of a firmware upgrade and reports, through the TextCallback, the
 * Bluetooth address the upgrade should target. The RemindSetting's enabled flag picks the path and
 * its label supplies the address. When the flag is false, the address gets its last hex byte
 * incremented, the watch is asked to start the upgrade, and after a 6-second wait a scan looks for
 * that address. When the flag is true, the watch is disconnected and the label itself is reported
 * after 3 seconds.
 */
package app.device.command;

import android.content.Context;

import app.ble.callback.NotifyCallback;
import app.bean.param.RemindSetting;
import app.core.WatchManager;
import app.health.Logger;
import protocol.callback.TextCallback;

import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.i.b_2;

import java.util.Timer;
import java.util.TimerTask;

public class FirmwareUpgrader {
    int rebootDelayMs = 6000;
    int searchDelayMs = 3000;
    private Context context;
    private boolean isNormalMode;
    private String firmwareVersion;
    private TextCallback listener;
    private String upgradeAddress;
    private String targetAddress;

    public FirmwareUpgrader(Context context, RemindSetting remindSetting, TextCallback listener) {
        this.context = context;
        this.isNormalMode = remindSetting.isEnabled();
        this.firmwareVersion = remindSetting.getLabel();
        this.listener = listener;
    }

    /**
     * The scan is scheduled only when the upgrade request answers with code 0; any other code ends
     * the flow without a report.
     */
    private void rebootAndSearch() {
        Logger.logInfo("设备是由正常模式升级");
        WatchManager.getInstance(context).requestFirmwareUpgrade(new NotifyCallback() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            searchTargetDevice();
                        }
                    }, rebootDelayMs);
                }
            }
        });
    }

    private void searchUpgradeTarget() {
        Logger.logInfo("设备是由升级模式升级");
        // Reports whatever code the disconnect callback returns. The report runs on the Timer's
        // own thread, not on the callback thread.
        WatchManager.getInstance(context).disconnectWatch(new NotifyCallback() {
            @Override
            public void onResponse(int code) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Logger.logInfo("找到要升级的目标设备");
                        listener.onText(targetAddress);
                    }
                }, searchDelayMs);
            }
        });
    }

    private void searchTargetDevice() {
        WatchManager.getInstance(context).scanDevices(new b_2() {
            private boolean found;

            @Override
            public void a(SearchResult result) {
                if (!found && result.getAddress().equals(targetAddress)) {
                    found = true;
                    Logger.logInfo("找到要升级的目标设备");
                    // Disconnects once the target appears; further matches during the scan are
                    // ignored.
                    WatchManager.getInstance(context).disconnect();
                    listener.onText(targetAddress);
                }
            }

            @Override
            public void b() {


            }

            @Override
            public void c() {

            }

            @Override
            public void d() {

            }
        });

    }

    /**
     * Adds one to a two-digit hex string and keeps two digits: "0E" gives "0f", "FF" gives "100"
     * trimmed to "00", and text that is not hex comes back unchanged.
     */
    private String incrementHexVersion(String version) {
        String hex;
        try {
            int i = Integer.valueOf(version, 16);
            int j = i + 1;
            hex = Integer.toHexString(j);
            if (j <= 15) {
                hex = "0" + hex;
            }
            if (hex.length() > 2) {
                hex = hex.substring(1, 3);
                return hex;
            }
            return hex;
        } catch (Exception e) {
            hex = version;
            return hex;
        }
    }

    // increments the last hex byte of the given value
    private String computeUpgradeVersion(String firmwareVersion) {
        // Null or empty input gives "", and a single character comes back as is. Longer strings
        // have their last two characters replaced and are upper-cased, so "C3:11:22:33:44:0F"
        // becomes "C3:11:22:33:44:10".
        if (firmwareVersion == null || firmwareVersion.isEmpty()) {
            return "";
        }
        String s = firmwareVersion;
        int length = s.length();
        if (length >= 2) {
            int idx = length - 2;
            String increased = incrementHexVersion(s.substring(idx, length));
            s = s.substring(0, idx) + increased;
            String upgradeVersion=s.toUpperCase();
            Logger.logInfo(firmwareVersion+"-->"+s.toUpperCase());
            return upgradeVersion;
        }
        return s;
    }

    /**
     * targetAddress must be set before either path starts, since both report it and the scan
     * matches against it.
     */
    public void startUpgrade() {
        Logger.logInfo("校验文件");
        if (!isNormalMode) {
            upgradeAddress = computeUpgradeVersion(firmwareVersion);
            targetAddress = upgradeAddress;
            rebootAndSearch();
        } else {
            targetAddress = firmwareVersion;
            searchUpgradeTarget();
        }
    }

}
