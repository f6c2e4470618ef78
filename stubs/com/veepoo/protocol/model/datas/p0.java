// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class p0 {
    protected int index;
    protected int quality;
    protected int duration;
    protected int deepCount;
    protected int lowCount;
    protected int wakeCount;
    protected String sleepLine;
    protected x0 sleepDate;
    protected x0 wakeDate;

    public p0() {
    }

    public p0(int index, int quality, int duration, int deepCount, int lowCount, int wakeCount, String sleepLine, x0 sleepDate, x0 wakeDate) {
        this.index = index;
        this.quality = quality;
        this.duration = duration;
        this.deepCount = deepCount;
        this.lowCount = lowCount;
        this.wakeCount = wakeCount;
        this.sleepLine = sleepLine;
        this.sleepDate = sleepDate;
        this.wakeDate = wakeDate;
    }

    public int e() {
        return quality;
    }

    public String d() {
        return sleepLine;
    }

    public String a() {
        return sleepLine;
    }

    public x0 c() {
        return sleepDate;
    }

    public x0 f() {
        return wakeDate;
    }
}
