/*
 * Wraps the Beta upgrade API. The first getInstance initialises it, checkUpdate starts an upgrade
 * check, and haveNewVersion compares the last upgrade info against the installed version code.
 */
package cn.zalvelio.www.ezonrunning.manager;

import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;

import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.cyrorio.lib.base.utils.AppUtils;

public class UpdateManager {
    private static UpdateManager mInstance;

    private UpdateManager() {
        Beta.init(EzonRunningApplication.getInstance(), false);
    }

    public static UpdateManager getInstance() {
        if (mInstance == null) {
            mInstance = new UpdateManager();
        }
        return mInstance;
    }

    public void checkUpdate(boolean isAuto) {
        // Automatic and manual checks set different texts for the up-to-date toast; manual checks
        // show 已经是最新版本.
        Beta.strToastYourAreTheLatestVersion = isAuto ? "" : "已经是最新版本";
        Beta.checkUpgrade();
    }

    public boolean haveNewVersion() {
        UpgradeInfo info = Beta.getUpgradeInfo();
        if (info == null) {
            return false;
        }
        int versionCode = AppUtils.getVersionCode(EzonRunningApplication.getInstance());
        // True only when the offered code is strictly greater: installed 12 against offered 12
        // gives false, and against 13 gives true.
        return versionCode < info.versionCode;
    }
}
