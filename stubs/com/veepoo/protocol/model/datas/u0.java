// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class u0 {
    protected String date;
    protected x0 startTime;
    protected x0 endTime;
    protected int stepCount;
    protected int sportTime;
    protected int stepFrequency;
    protected double distance;
    protected double calories;
    protected int index;
    protected int avgHeartRateOrigin;
    protected int avgHeartRate;
    protected int slowExerciseCount;
    protected int sportDistance;
    protected int v13;
    protected int v14;
    protected int slowExerciseDuration;

    public u0() {
    }

    public u0(String date, x0 startTime, x0 endTime, int stepCount, int sportTime, int stepFrequency, double distance, double calories, int index, int avgHeartRateOrigin, int avgHeartRate, int slowExerciseCount, int sportDistance, int v13, int v14, int slowExerciseDuration) {
        this.date = date;
        this.startTime = startTime;
        this.endTime = endTime;
        this.stepCount = stepCount;
        this.sportTime = sportTime;
        this.stepFrequency = stepFrequency;
        this.distance = distance;
        this.calories = calories;
        this.index = index;
        this.avgHeartRateOrigin = avgHeartRateOrigin;
        this.avgHeartRate = avgHeartRate;
        this.slowExerciseCount = slowExerciseCount;
        this.sportDistance = sportDistance;
        this.v13 = v13;
        this.v14 = v14;
        this.slowExerciseDuration = slowExerciseDuration;
    }

    public x0 j() {
        return startTime;
    }

    public x0 l() {
        return endTime;
    }

    public int k() {
        return stepCount;
    }

    public int h() {
        return sportTime;
    }

    public int c() {
        return stepFrequency;
    }

    public double d() {
        return distance;
    }

    public double e() {
        return calories;
    }

    public int b() {
        return index;
    }

    public int i() {
        return avgHeartRateOrigin;
    }

    public int a() {
        return avgHeartRate;
    }

    public void m(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int f() {
        return slowExerciseCount;
    }

    public void n(int slowExerciseCount) {
        this.slowExerciseCount = slowExerciseCount;
    }
}
