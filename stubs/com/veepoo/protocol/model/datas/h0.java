// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

/** A five-minute record of the stored daily data. */
public class h0 extends OriginalData {
    protected String date;
    protected int year;
    protected int month;
    protected x0 time;
    protected int arith;
    protected int valid;
    protected int total;
    protected int stress;
    protected int bloodOxygen;
    protected int reserved;
    protected double temperature;

    public h0() {
    }

    public h0(String date, int year, int month, x0 time, int heartRate, int sportValue, int stepCount,
              int lowPressure, int highPressure) {
        this.date = date;
        this.year = year;
        this.month = month;
        k(time);
        this.heartRate = heartRate;
        this.sportValue = sportValue;
        this.stepCount = stepCount;
        this.lowPressure = lowPressure;
        this.highPressure = highPressure;
    }

    public h0(String date, int year, int month, x0 time, int lowPressure, int heartRate, int sportValue,
              int highPressure, int stress, int bloodOxygen, int calories, int reserved, double temperature,
              double distance) {
        this.date = date;
        this.year = year;
        this.month = month;
        k(time);
        this.lowPressure = lowPressure;
        this.heartRate = heartRate;
        this.sportValue = sportValue;
        this.highPressure = highPressure;
        this.stress = stress;
        this.bloodOxygen = bloodOxygen;
        this.calories = calories;
        this.reserved = reserved;
        this.temperature = temperature;
        this.distance = distance;
    }

    protected void k(x0 time) {
        this.time = time;
        this.dateTime = time == null ? null : time.toDateTime();
    }

    public int a() {
        return valid;
    }

    public double b() {
        return calories;
    }

    public String c() {
        return date;
    }

    public int e() {
        return lowPressure;
    }

    public int f() {
        return highPressure;
    }

    public int g() {
        return total;
    }

    public int h() {
        return heartRate;
    }

    public int j() {
        return stepCount;
    }

    public x0 k() {
        return time;
    }

    public void l(int year) {
        this.year = year;
    }

    public void m(double calories) {
        this.calories = calories;
    }

    public void n(int arith) {
        this.arith = arith;
    }

    public void p(double distance) {
        this.distance = distance;
    }

    public void s(int month) {
        this.month = month;
    }
}
