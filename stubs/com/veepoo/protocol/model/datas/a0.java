// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class a0 {
    protected EHeartWaringStatus status;
    protected int heartHigh;
    protected int heartLow;
    protected boolean open;

    public a0() {
    }

    public EHeartWaringStatus a() {
        return status;
    }

    public void e(EHeartWaringStatus status) {
        this.status = status;
    }

    public void b(int heartHigh) {
        this.heartHigh = heartHigh;
    }

    public void c(int heartLow) {
        this.heartLow = heartLow;
    }

    public void d(boolean open) {
        this.open = open;
    }
}
