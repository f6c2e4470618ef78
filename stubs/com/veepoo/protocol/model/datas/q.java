// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class q {
    protected int v1;
    protected int v2;
    protected int v3;
    protected EDeviceStatus deviceStatus;
    protected int v5;
    protected int v6;
    protected int v7;
    protected int v8;
    protected int v9;
    protected int v10;
    protected int v11;
    protected int v12;
    protected int v13;
    protected int combined;
    protected int v19;

    public q() {
    }

    public q(int v1, int v2, int v3, EDeviceStatus deviceStatus, int v5, int v6, int v7, int v8, int v9, int v10, int v11, int v12, int v13, int combined, int v19) {
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.deviceStatus = deviceStatus;
        this.v5 = v5;
        this.v6 = v6;
        this.v7 = v7;
        this.v8 = v8;
        this.v9 = v9;
        this.v10 = v10;
        this.v11 = v11;
        this.v12 = v12;
        this.v13 = v13;
        this.combined = combined;
        this.v19 = v19;
    }
}
