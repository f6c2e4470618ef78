// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class w0 {
    protected ESportModelStateStauts sportState;
    protected ECheckWear wearStatus;
    protected int v4;

    public w0() {
    }

    public void a(ESportModelStateStauts sportState) {
        this.sportState = sportState;
    }

    public void b(ECheckWear wearStatus) {
        this.wearStatus = wearStatus;
    }

    public void c(int v4) {
        this.v4 = v4;
    }
}
