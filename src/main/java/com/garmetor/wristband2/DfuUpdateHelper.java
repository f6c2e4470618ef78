/*
 * Asks a remote service whether the connected wristband has newer firmware, based on the hardware
 * info string last recorded for it. The method first checks for a live connection and a usable
 * stored string, then posts that string. It reads the JSON reply and builds an upgrade record from
 * its data object. Every failure is logged and returns null, and the call blocks on network I/O.
 */
package com.garmetor.wristband2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garmetor.wristband2.bean.WristbandUpgradeInfo;
import com.garmetor.wristband2.bean.WristbandVersion;
import com.garmetor.wristband2.utils.DeviceHardwareInfo;
import com.garmetor.wristband2.utils.WristbandLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DfuUpdateHelper {

    /**
     * needUpgrade holds the result of the version comparison, so a non-null result does not by
     * itself mean an upgrade is due.
     */
    @Nullable
    public static WristbandUpgradeInfo checkUpgrade() {

        if (!WristbandApplication.getWristbandManager().isConnected()) {
            WristbandLog.e("check error:there is none connected device");
            return null;
        }

        DeviceHardwareInfo hardwareInfo = DeviceHardwareInfo.getLast();
        // Strings shorter than 76 characters are rejected here, and again for the server's reply,
        // so both inputs to the version comparison have at least that length.
        if (hardwareInfo == null || TextUtils.isEmpty(hardwareInfo.getHardwareInfo()) || hardwareInfo.getHardwareInfo().length() < 76) {
            WristbandLog.e("check error:last hardware version is empty or format error");
            return null;
        }

        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;

        try {

            URL url = new URL("https://update.example/public/checkVersion");

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // Each timeout is 5000 ms, so a slow connect or read fails within five seconds as an
            // IOException, which is caught below.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);

            PrintWriter printWriter = new PrintWriter(urlConnection.getOutputStream());

            printWriter.write("hardwareInfo=" + hardwareInfo.getHardwareInfo());

            printWriter.flush();

            // getResponseCode completes the request; any status other than 200 ends the check.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                WristbandLog.e("check error:connection responseCode->" + responseCode);
                return null;
            }

            StringBuilder response = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }

            JSONObject jsonResult = new JSONObject(response.toString());
            // optInt gives 0 when errorCode is absent, so a reply without that field counts as
            // success.
            int errorCode = jsonResult.optInt("errorCode");
            if (errorCode != 0) {
                String errorMsg = jsonResult.optString("errorMsg");
                WristbandLog.e("check error:connection errorCode->" + errorCode + "  errorMsg->" + errorMsg);
                return null;
            }

            // A missing or non-object data field returns null without logging.
            JSONObject jsonData = jsonResult.optJSONObject("data");
            if (jsonData == null) {
                return null;
            }

            String newHardwareInfo = jsonData.optString("hardwareInfo");
            String hardwareRemark = jsonData.optString("hardwareRemark");
            String hardwareUrl = jsonData.optString("hardwareUrl");

            if (TextUtils.isEmpty(hardwareUrl) || TextUtils.isEmpty(newHardwareInfo) || newHardwareInfo.length() < 76) {
                WristbandLog.e("check error:hardwareInfo->" + newHardwareInfo + "\nhardwareUrl->" + hardwareUrl + "\nhardwareRemark->" + hardwareRemark);
                return null;
            }

            WristbandUpgradeInfo upgradeInfo = new WristbandUpgradeInfo();
            upgradeInfo.hardwareInfo = newHardwareInfo;
            upgradeInfo.hardwareUrl = hardwareUrl;
            upgradeInfo.hardwareRemark = hardwareRemark;
            // The record is returned even when this comparison is false.
            upgradeInfo.needUpgrade = WristbandVersion.is_version_update_enabled(hardwareInfo.getHardwareInfo(), newHardwareInfo);

            return upgradeInfo;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // finally also runs on the early returns inside try, so the reader and connection are
            // released on every path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return null;
    }
}
