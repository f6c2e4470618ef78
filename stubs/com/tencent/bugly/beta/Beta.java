// Stand-in for the Bugly upgrade SDK (com.tencent.bugly), which no registry serves: there is no upgrade
// server here, so no upgrade is ever offered.
package com.tencent.bugly.beta;

import android.content.Context;

public class Beta {
    public static String strToastYourAreTheLatestVersion = "";

    public static void init(Context context, boolean debug) {
    }

    /**
     * The Bugly SDK asks its server here and may show an upgrade dialog; this stub does nothing.
     */
    public static void checkUpgrade() {
    }

    public static void checkUpgrade(boolean manual, boolean silence) {
    }

    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
