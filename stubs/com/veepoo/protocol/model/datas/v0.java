// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class v0 {
    protected String date;
    protected x0 time;
    protected int timeStart;
    protected int timeEnd;
    protected int heartRate;
    protected int calorie;
    protected int step;
    protected int stepFrequency;
    protected int distance;
    protected int speed;
    protected int index;

    public v0() {
    }

    public v0(String date, x0 time, int timeStart, int timeEnd, int heartRate, int calorie, int step, int stepFrequency, int distance, int speed, int index) {
        this.date = date;
        this.time = time;
        this.timeStart = timeStart;
        this.timeEnd = timeEnd;
        this.heartRate = heartRate;
        this.calorie = calorie;
        this.step = step;
        this.stepFrequency = stepFrequency;
        this.distance = distance;
        this.speed = speed;
        this.index = index;
    }

    public int b() {
        return timeStart;
    }

    public int c() {
        return heartRate;
    }

    public int d() {
        return step;
    }

    public int a() {
        return index;
    }
}
