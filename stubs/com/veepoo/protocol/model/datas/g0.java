// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

/** A record of the stored daily data with the watch's raw per-minute arrays; its day and time are h0's. */
public class g0 extends h0 {
    protected int blood;
    protected int step2;
    protected int step3;
    protected int[] sportError;
    protected int[] bloodOxLence;
    protected int[] bloodType;
    protected int[] spo2Hour;
    protected int[] steps;
    protected int[] hrv;
    protected int[] sportRate;
    protected int[] heartValue;
    protected int[] sportMode;
    protected int[] sportIndex;
    protected int[] hrvs;

    public void o(String date) {
        this.date = date;
    }

    public void q(int heartRate) {
        this.heartRate = heartRate;
    }

    public void r(int blood) {
        this.blood = blood;
    }

    public void t(int step2) {
        this.step2 = step2;
    }

    public void u(int step3) {
        this.step3 = step3;
    }

    public void v(x0 stamp) {
        k(stamp);
    }

    public void y(int[] sportError) {
        this.sportError = sportError;
    }

    public void z(int[] bloodOxLence) {
        this.bloodOxLence = bloodOxLence;
    }

    public void A(int[] bloodType) {
        this.bloodType = bloodType;
    }

    public void B(int[] spo2Hour) {
        this.spo2Hour = spo2Hour;
    }

    public void C(int[] steps) {
        this.steps = steps;
        int sum = 0;
        if (steps != null) {
            for (int s : steps) {
                sum += s;
            }
        }
        this.stepCount = sum;
    }

    public void D(int[] hrv) {
        this.hrv = hrv;
    }

    public void E(int[] sportRate) {
        this.sportRate = sportRate;
    }

    public void F(int[] heartValue) {
        this.heartValue = heartValue;
    }

    public void G(int[] sportMode) {
        this.sportMode = sportMode;
    }

    public void H(int[] sportIndex) {
        this.sportIndex = sportIndex;
    }

    public void I(int[] hrvs) {
        this.hrvs = hrvs;
    }
}
