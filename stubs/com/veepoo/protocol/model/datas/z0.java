// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class z0 {
    protected EWomenOprateStatus status;

    public z0() {
    }

    public z0(EWomenOprateStatus status) {
        this.status = status;
    }

    public EWomenOprateStatus a() {
        return status;
    }

    public void b(EWomenOprateStatus status) {
        this.status = status;
    }
}
