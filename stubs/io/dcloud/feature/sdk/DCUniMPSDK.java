// Stand-in for the uni-app mini-program SDK (io.dcloud), which no registry serves: it has no mini-program
// runtime, so apps are not installed (releasing a package fails, code -1) and none runs.
package io.dcloud.feature.sdk;

import android.content.Context;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.feature.sdk.Interface.IDCUniMPAppSplashView;

import org.json.JSONObject;

import java.io.File;

public class DCUniMPSDK {
    private static DCUniMPSDK instance;

    public static synchronized DCUniMPSDK getInstance() {
        if (instance == null) {
            instance = new DCUniMPSDK();
        }
        return instance;
    }

    public boolean isInitialize() {
        // Always false here; the uni-app SDK returns true once its initialization has finished.
        return false;
    }

    public void startApp(Context context, String appId) {
    }

    /** As startApp(context, appId), with the SDK's splash view, start page and arguments: no runtime, nothing runs. */
    public void startApp(Context context, String appId, Class<? extends IDCUniMPAppSplashView> splashClass, String redirectPath, JSONObject arguments) {
    }

    public void closeCurrentApp() {
    }

    public String getRuningAppid() {
        return null;
    }

    public boolean isExistsApp(String appId) {
        return false;
    }

    public String getAppBasePath(Context context) {
        return new File(context.getFilesDir(), "unimp").getAbsolutePath();
    }

    public void releaseWgtToRunPathFromePath(String appId, String wgtPath, ICallBack callback) {
        callback.onCallBack(-1, null);
    }
}
