// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class r0 {
    protected boolean haveValue;
    protected int v5;
    protected EDeviceStatus deviceStatus;
    protected int v7;
    protected ESPO2HStatus spo2hStatus;
    protected int v3;

    public r0() {
    }

    public void a(boolean haveValue) {
        this.haveValue = haveValue;
    }

    public void b(int v5) {
        this.v5 = v5;
    }

    public void c(EDeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void d(int v7) {
        this.v7 = v7;
    }

    public void e(ESPO2HStatus spo2hStatus) {
        this.spo2hStatus = spo2hStatus;
    }

    public void f(int v3) {
        this.v3 = v3;
    }
}
