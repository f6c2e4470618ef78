// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class HalfHourSportData {
    protected DateTime dateTime;
    protected int stepValue;
    protected int sportValue;
    protected double distance;
    protected double calories;

    public HalfHourSportData() {
    }

    public HalfHourSportData(DateTime dateTime, int stepValue, int sportValue, double distance, double calories) {
        this.dateTime = dateTime;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.distance = distance;
        this.calories = calories;
    }
}
