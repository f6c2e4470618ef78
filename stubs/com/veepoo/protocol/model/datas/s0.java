// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class s0 {
    protected String date;
    protected x0 time;
    protected int diastolic;
    protected int systolic;
    protected int type;
    protected int qc;
    protected int hrvValue;
    protected int lf;
    protected int hf;
    protected int bfr;
    protected int bloodOxygen;
    protected int pressure;
    protected int bodyFat;
    protected int temperature;
    protected int size;
    protected int width;
    protected int sportError;
    protected int bloodOxLence;
    protected int spo2Hour;
    protected int v_i;
    protected int hrv;
    protected int sportRate;
    protected int heartValue;
    protected int spo2Step;
    protected int spo2Heart;
    protected int v_o;
    protected int bloodType;
    protected int spo2HourII;
    protected x0 dateTime;

    public s0() {
    }

    public s0(String date, x0 time, int type, int size, int width) {
        this.date = date;
        this.time = time;
        this.type = type;
        this.size = size;
        this.width = width;
    }

    public s0(String date, x0 time, int diastolic, int systolic, int type, int qc, int hrvValue, int lf, int hf, int bfr, int bloodOxygen, int pressure, int bodyFat, int temperature, int size, int width) {
        this.date = date;
        this.time = time;
        this.diastolic = diastolic;
        this.systolic = systolic;
        this.type = type;
        this.qc = qc;
        this.hrvValue = hrvValue;
        this.lf = lf;
        this.hf = hf;
        this.bfr = bfr;
        this.bloodOxygen = bloodOxygen;
        this.pressure = pressure;
        this.bodyFat = bodyFat;
        this.temperature = temperature;
        this.size = size;
        this.width = width;
    }

    public String c() {
        return date;
    }

    public void g(String date) {
        this.date = date;
    }

    public x0 d() {
        return time;
    }

    public int a() {
        return size;
    }

    public int b() {
        return width;
    }

    public void e(int sportError) {
        this.sportError = sportError;
    }

    public void f(int bloodOxLence) {
        this.bloodOxLence = bloodOxLence;
    }

    public void h(int spo2Hour) {
        this.spo2Hour = spo2Hour;
    }

    public void i(int v_i) {
        this.v_i = v_i;
    }

    public void j(int hrv) {
        this.hrv = hrv;
    }

    public void k(int sportRate) {
        this.sportRate = sportRate;
    }

    public void l(int heartValue) {
        this.heartValue = heartValue;
    }

    public void m(int spo2Step) {
        this.spo2Step = spo2Step;
    }

    public void n(int spo2Heart) {
        this.spo2Heart = spo2Heart;
    }

    public void o(int v_o) {
        this.v_o = v_o;
    }

    public void p(int bloodType) {
        this.bloodType = bloodType;
    }

    public void q(int spo2HourII) {
        this.spo2HourII = spo2HourII;
    }

    public void r(x0 dateTime) {
        this.dateTime = dateTime;
    }
}
