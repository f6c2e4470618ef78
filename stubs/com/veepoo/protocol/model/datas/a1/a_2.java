// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas.a1;

import com.veepoo.protocol.model.enums.*;
import com.veepoo.protocol.model.datas.*;
import com.veepoo.protocol.model.datas.x0;

public class a_2 {
    protected x0 date;
    protected d_2 step;
    protected int[] ppg1;
    protected int[] ppg2;
    protected int[] ppg3;
    protected int[] ppg4;
    protected int[] ppg5;
    protected b_2 alarm;
    protected c_2 origin;
    protected int[] positive;

    public a_2() {
    }

    public a_2(x0 date, d_2 step, int[] ppg1, int[] ppg2, int[] ppg3, int[] ppg4, int[] ppg5, b_2 alarm, c_2 origin) {
        this.date = date;
        this.step = step;
        this.ppg1 = ppg1;
        this.ppg2 = ppg2;
        this.ppg3 = ppg3;
        this.ppg4 = ppg4;
        this.ppg5 = ppg5;
        this.alarm = alarm;
        this.origin = origin;
    }

    public x0 j() {
        return date;
    }

    public d_2 i() {
        return step;
    }

    public int[] a() {
        return ppg1;
    }

    public int[] b() {
        return ppg2;
    }

    public int[] c() {
        return ppg3;
    }

    public int[] e() {
        return ppg4;
    }

    public int[] f() {
        return ppg5;
    }

    public int[] g() {
        return ppg5;
    }

    public b_2 d() {
        return alarm;
    }

    public c_2 h() {
        return origin;
    }

    public void k(int[] positive) {
        this.positive = positive;
    }
}
