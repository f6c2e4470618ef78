// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class r {
    protected EDeviceStatus deviceStatus;
    protected EFatigueStatus fatigueStatus;
    protected int v3;
    protected int v4;

    public r() {
    }

    public void a(EDeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void b(EFatigueStatus fatigueStatus) {
        this.fatigueStatus = fatigueStatus;
    }

    public void c(int v3) {
        this.v3 = v3;
    }

    public void d(int v4) {
        this.v4 = v4;
    }
}
