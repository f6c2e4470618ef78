// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;
import java.util.List;

public class a_2 {
    protected EMultiAlarmOprate oprate;
    protected List alarms;

    public a_2() {
    }

    public a_2(EMultiAlarmOprate oprate, List alarms) {
        this.oprate = oprate;
        this.alarms = alarms;
    }

    public EMultiAlarmOprate b() {
        return oprate;
    }

    public List a() {
        return alarms;
    }
}
