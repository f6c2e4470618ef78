/*
 * Plain record of public fields for an upgrade check result; nothing is set or checked here, so
 * every field starts as null or false.
 */
package com.garmetor.wristband2.bean;

/**
 * Answer of the upgrade check: the newest firmware's hardware info, where to get it, its notes and
 * whether it is newer than the connected device's.
 */
public class WristbandUpgradeInfo {

    public String hardwareInfo;
    public String hardwareUrl;
    public String hardwareRemark;
    public boolean needUpgrade;
}
