// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class z {
    protected int gradPower;
    protected EHeartStatus heartStatus;

    public z() {
    }

    public void a(int gradPower) {
        this.gradPower = gradPower;
    }

    public void b(EHeartStatus heartStatus) {
        this.heartStatus = heartStatus;
    }
}
