// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class PasswordStatusData extends k0 {
    protected EFunctionStatus batteryStatus;
    protected int deviceVersionNumber;
    protected String hardVersion;
    protected boolean is24Hour;
    protected EFunctionStatus kmOrMileStatus;
    protected EFunctionStatus metricStatus;
    protected String softVersion;

    public PasswordStatusData() {
    }

    public void setBatteryStatus(EFunctionStatus batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setDeviceVersion(int deviceVersionNumber) {
        this.deviceVersionNumber = deviceVersionNumber;
        this.deviceNumber = deviceVersionNumber;
    }

    public void setHardVersion(String hardVersion) {
        this.hardVersion = hardVersion;
        this.deviceTestVersion = hardVersion;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setKmOrMileStatus(EFunctionStatus kmOrMileStatus) {
        this.kmOrMileStatus = kmOrMileStatus;
    }

    public void setMetricStatus(EFunctionStatus metricStatus) {
        this.metricStatus = metricStatus;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
        this.deviceVersion = softVersion;
    }

    public void setPwdStatus(EPwdStatus pwdStatus) { this.pwdStatus = pwdStatus; }
}
