// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class g {
    protected int highPressure;
    protected int lowPressure;
    protected int progress;
    protected EBPDetectStatus detectStatus;
    protected boolean haveProgress;
    protected int subMode;

    public g() {
    }

    public int a() {
        return highPressure;
    }

    public void h(int highPressure) {
        this.highPressure = highPressure;
    }

    public int b() {
        return lowPressure;
    }

    public void g(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public int c() {
        return progress;
    }

    public EBPDetectStatus d() {
        return detectStatus;
    }

    public void i(EBPDetectStatus detectStatus) {
        this.detectStatus = detectStatus;
    }

    public void e(boolean haveProgress) {
        this.haveProgress = haveProgress;
    }

    public void f(int subMode) {
        this.subMode = subMode;
    }
}
