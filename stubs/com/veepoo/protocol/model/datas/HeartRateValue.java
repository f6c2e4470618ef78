// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class HeartRateValue {
    protected DateTime dateTime;
    protected int value;
    protected int primaryCount;
    protected int secondaryCount;

    public HeartRateValue() {
    }

    public HeartRateValue(DateTime dateTime, int value) {
        this.dateTime = dateTime;
        this.value = value;
    }

    public void setPrimaryCount(int primaryCount) {
        this.primaryCount = primaryCount;
    }

    public void setSecondaryCount(int secondaryCount) {
        this.secondaryCount = secondaryCount;
    }
}
