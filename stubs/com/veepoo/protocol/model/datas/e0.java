// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class e0 {
    protected int v0;
    protected int v1;
    protected int v2;
    protected int v3;
    protected int v4;
    protected int v5;
    protected int v6;
    protected int v7;

    public e0() {
    }

    public e0(int v0, int v1, int v2, int v3, int v4, int v5, int v6, int v7) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
        this.v6 = v6;
        this.v7 = v7;
    }
}
