// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;
import java.util.List;

public class b_2 {
    protected List alarms;
    protected EAalarmStatus status;

    public b_2() {
    }

    public void a(List alarms) {
        this.alarms = alarms;
    }

    public void b(EAalarmStatus status) {
        this.status = status;
    }
}
