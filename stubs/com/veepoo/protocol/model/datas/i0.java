// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;
import java.util.List;

public class i0 {
    protected List<HeartRateValue> halfHourRates;
    protected List<HalfHourSportData> halfHourSports;
    protected List<BloodPressureValue> halfHourBps;
    protected int allStep;

    public i0() {
    }

    public i0(List<HeartRateValue> halfHourRates, List<HalfHourSportData> halfHourSports, List<BloodPressureValue> halfHourBps, int allStep) {
        this.halfHourRates = halfHourRates;
        this.halfHourSports = halfHourSports;
        this.halfHourBps = halfHourBps;
        this.allStep = allStep;
    }
}
