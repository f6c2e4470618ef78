// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas.a1;

import com.veepoo.protocol.model.enums.*;
import com.veepoo.protocol.model.datas.*;

public class d_2 {
    protected int p1;
    protected int p2;
    protected int p3;
    protected int p4;
    protected int p5;
    protected int p6;

    public d_2() {
    }

    public d_2(int p1, int p2, int p3, int p4, int p5, int p6) {
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
    }

    public int a() {
        return p1;
    }

    public int b() {
        return p2;
    }

    public int c() {
        return p3;
    }

    public int d() {
        return p4;
    }

    public int e() {
        return p5;
    }
}
