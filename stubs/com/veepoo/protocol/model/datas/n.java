// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class n {
    protected x0 startTime;
    protected x0 endTime;
    protected boolean valid;
    protected int heartRate;

    public n() {
    }

    public x0 a() {
        return startTime;
    }

    public void d(x0 startTime) {
        this.startTime = startTime;
    }

    public void e(x0 endTime) {
        this.endTime = endTime;
    }

    public void b(boolean valid) {
        this.valid = valid;
    }

    public void c(int heartRate) {
        this.heartRate = heartRate;
    }
}
