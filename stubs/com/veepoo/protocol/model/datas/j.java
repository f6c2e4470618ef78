// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class j {
    protected ESBBRStatus status;
    protected int manualDelaySecond;
    protected int shortSecondRemain;
    protected int longSecondRemain;
    protected int buttonKey;
    protected int charging;
    protected int batteryLevel;
    protected int workStatus;
    protected int wearMode;
    protected int autoDelayMinute;

    public j() {
    }

    public void a(ESBBRStatus status) {
        this.status = status;
    }

    public void b(int manualDelaySecond) {
        this.manualDelaySecond = manualDelaySecond;
    }

    public void c(int shortSecondRemain) {
        this.shortSecondRemain = shortSecondRemain;
    }

    public void d(int buttonKey) {
        this.buttonKey = buttonKey;
    }

    public void e(int charging) {
        this.charging = charging;
    }

    public void f(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void g(int workStatus) {
        this.workStatus = workStatus;
    }

    public void h(int wearMode) {
        this.wearMode = wearMode;
    }

    public void i(int autoDelayMinute) {
        this.autoDelayMinute = autoDelayMinute;
    }

    public void k(int longSecondRemain) {
        this.longSecondRemain = longSecondRemain;
    }
}
