// Stand-in for the Bugly upgrade SDK (com.tencent.bugly), which no registry serves.
package com.tencent.bugly.beta;

public class UpgradeInfo {
    public int versionCode;
    public String versionName;
    public String newFeature;
    public String apkUrl;
}
