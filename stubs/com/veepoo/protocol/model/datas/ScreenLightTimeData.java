// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class ScreenLightTimeData extends m0 {
    protected int v0;
    protected int v1;
    protected int v2;
    protected int v3;

    public ScreenLightTimeData() {
    }

    public ScreenLightTimeData(EScreenLightTime status, int v0, int v1, int v2, int v3) {
        this.status = status;
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }
}
