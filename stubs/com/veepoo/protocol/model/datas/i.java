// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class i {
    protected EBPStatus status;
    protected EBPDetectModel detectModel;
    protected int highPressure;
    protected int lowPressure;
    protected boolean needDelay;
    protected int index;

    public i() {
    }

    public i(EBPStatus status, EBPDetectModel detectModel, int highPressure, int lowPressure) {
        this.status = status;
        this.detectModel = detectModel;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    public EBPStatus a() {
        return status;
    }

    public void g(EBPStatus status) {
        this.status = status;
    }

    public void f(EBPDetectModel detectModel) {
        this.detectModel = detectModel;
    }

    public void d(int highPressure) {
        this.highPressure = highPressure;
    }

    public void e(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    public void b(boolean needDelay) {
        this.needDelay = needDelay;
    }

    public void c(int index) {
        this.index = index;
    }
}
