// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class t0 {
    protected int type;
    protected double distance;
    protected double calories;
    protected int step;
    protected short gx;
    protected short gy;
    protected short gz;

    public t0() {
    }

    public int a() {
        return step;
    }

    public void b(int type) {
        this.type = type;
    }

    public void c(double distance) {
        this.distance = distance;
    }

    public void d(double calories) {
        this.calories = calories;
    }

    public void e(int step) {
        this.step = step;
    }

    public void f(short gx) {
        this.gx = gx;
    }

    public void g(short gy) {
        this.gy = gy;
    }

    public void h(short gz) {
        this.gz = gz;
    }
}
