// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class HalfHourOriginalData {
    protected DateTime dateTime;
    protected int[] primaryRates;
    protected int[] secondaryRates;

    public HalfHourOriginalData() {
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public int[] getPrimaryRates() {
        return primaryRates;
    }

    public int[] getSecondaryRates() {
        return secondaryRates;
    }
}
