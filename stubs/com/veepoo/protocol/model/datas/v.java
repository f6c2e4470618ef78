// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class v {
    protected String date;
    protected x0 time;
    protected int min;
    protected int max;
    protected String analysis;
    protected int second;
    protected int irregularity;
    protected int v_g;
    protected int v_h;
    protected int hrv;
    protected int heart;
    protected String hrvs;
    protected int v_n;
    protected x0 dateTime;

    public v() {
    }

    public v(String date, x0 time, int min, int max, String analysis, int second, int irregularity) {
        this.date = date;
        this.time = time;
        this.min = min;
        this.max = max;
        this.analysis = analysis;
        this.second = second;
        this.irregularity = irregularity;
    }

    public String d() {
        return date;
    }

    public void i(String date) {
        this.date = date;
    }

    public x0 f() {
        return time;
    }

    public int c() {
        return min;
    }

    public int e() {
        return irregularity;
    }

    public int b() {
        return max;
    }

    public void g(int v_g) {
        this.v_g = v_g;
    }

    public void h(int v_h) {
        this.v_h = v_h;
    }

    public void j(int hrv) {
        this.hrv = hrv;
    }

    public void k(int heart) {
        this.heart = heart;
    }

    public void l(String hrvs) {
        this.hrvs = hrvs;
    }

    public void n(int v_n) {
        this.v_n = v_n;
    }

    public void o(x0 dateTime) {
        this.dateTime = dateTime;
    }
}
