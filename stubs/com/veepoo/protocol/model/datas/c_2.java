// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class c_2 {
    protected EAllSetType type;
    protected int spo2hSwitch;
    protected int hr24hSwitch;
    protected int ecgFdaSwitch;
    protected int menstruationSwitch;
    protected int handLiftSwitch;
    protected EAllSetStatus status;
    protected int watchFdaSwitch;

    public c_2() {
    }

    public c_2(EAllSetType type, int spo2hSwitch, int hr24hSwitch, int ecgFdaSwitch, int menstruationSwitch, int handLiftSwitch, EAllSetStatus status, int watchFdaSwitch) {
        this.type = type;
        this.spo2hSwitch = spo2hSwitch;
        this.hr24hSwitch = hr24hSwitch;
        this.ecgFdaSwitch = ecgFdaSwitch;
        this.menstruationSwitch = menstruationSwitch;
        this.handLiftSwitch = handLiftSwitch;
        this.status = status;
        this.watchFdaSwitch = watchFdaSwitch;
    }
}
