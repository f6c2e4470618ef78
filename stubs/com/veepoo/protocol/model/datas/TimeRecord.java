// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class TimeRecord extends d_2 {
    protected DateTime dateTime;
    protected int firstValue;
    protected int secondValue;

    public TimeRecord() {
    }

    public TimeRecord(DateTime dateTime, int firstValue, int secondValue) {
        this.dateTime = dateTime;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
