// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas.a1;

import com.veepoo.protocol.model.enums.*;
import com.veepoo.protocol.model.datas.*;

public class b_2 {
    protected int flag;
    protected int[] heart;
    protected int[] hrv;
    protected int[] extra;

    public b_2() {
    }

    public b_2(int flag, int[] heart, int[] hrv, int[] extra) {
        this.flag = flag;
        this.heart = heart;
        this.hrv = hrv;
        this.extra = extra;
    }

    public int b() {
        return flag;
    }

    public int[] a() {
        return heart;
    }

    public int[] c() {
        return hrv;
    }
}
