// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class f0 {
    protected ENightTurnWristeStatus status;
    protected int level;
    protected int defaultLevel;
    protected boolean enabled;
    protected boolean supportCustomTime;
    protected x0 startTime;
    protected x0 endTime;

    public f0() {
    }

    public ENightTurnWristeStatus a() {
        return status;
    }

    public void f(ENightTurnWristeStatus status) {
        this.status = status;
    }

    public void b(int level) {
        this.level = level;
    }

    public void d(int defaultLevel) {
        this.defaultLevel = defaultLevel;
    }

    public void e(boolean enabled) {
        this.enabled = enabled;
    }

    public void h(boolean supportCustomTime) {
        this.supportCustomTime = supportCustomTime;
    }

    public void g(x0 startTime) {
        this.startTime = startTime;
    }

    public void c(x0 endTime) {
        this.endTime = endTime;
    }
}
