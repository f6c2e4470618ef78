// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class CountDownData extends m {
    protected ECountDownStatus countDownStatus;
    protected boolean has24Hour;
    protected boolean has30s;
    protected boolean hasCountDown;
    protected int maxTime;
    protected int minTime;
    protected int state;

    public CountDownData() {
    }

    public void setCountDownStatus(ECountDownStatus countDownStatus) {
        this.countDownStatus = countDownStatus;
    }

    public void setHas24Hour(boolean has24Hour) {
        this.has24Hour = has24Hour;
    }

    public void setHas30s(boolean has30s) {
        this.has30s = has30s;
    }

    public void setHasCountDown(boolean hasCountDown) {
        this.hasCountDown = hasCountDown;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
