// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class k0 extends DeviceInfo {
    protected String deviceVersion;
    protected EFunctionStatus findDeviceStatus;
    protected EFunctionStatus checkWearStatus;
    protected EPwdStatus pwdStatus;
    protected boolean haveDrinkData;
    protected EFunctionStatus nightTurnWristStatus;

    public k0() {
    }

    public String c() {
        return deviceVersion;
    }

    public EFunctionStatus d() {
        return findDeviceStatus;
    }

    public EFunctionStatus e() {
        return checkWearStatus;
    }

    public EPwdStatus f() {
        return pwdStatus;
    }

    public boolean g() {
        return haveDrinkData;
    }

    public EFunctionStatus h() {
        return nightTurnWristStatus;
    }
}
