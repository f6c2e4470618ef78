// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class t {
    protected EFunctionStatus multiAlarm;
    protected int messagePostNumber;
    protected EFunctionStatus angioAdjuster;
    protected EFunctionStatus breath;
    protected EFunctionStatus bp;
    protected EFunctionStatus camera;
    protected int nicknamePostNumber;
    protected EFunctionStatus countdown;
    protected EFunctionStatus drink;
    protected EFunctionStatus ecg;
    protected EFunctionStatus ftg;
    protected EFunctionStatus heartRate;
    protected EFunctionStatus heartWarning;
    protected EFunctionStatus hid;
    protected EFunctionStatus hrv;
    protected EFunctionStatus longSeat;
    protected EFunctionStatus lowPower;
    protected EFunctionStatus multiSportModel;
    protected EFunctionStatus calcStepNew;
    protected EFunctionStatus nightTurn;
    protected int originProtocolVersion;
    protected EFunctionStatus precisionSleep;
    protected EFunctionStatus screenLight;
    protected EFunctionStatus screenTime;
    protected EFunctionStatus screenStyle;
    protected int screenStyleCount;
    protected EFunctionStatus spo2h;
    protected EFunctionStatus spo2hAdjuster;
    protected EFunctionStatus spo2hBreatherBreak;
    protected EFunctionStatus sportModel;
    protected int sportModelDayCount;
    protected int dataDayCount;
    protected EFunctionStatus wechatSport;
    protected EFunctionStatus weather;
    protected int weatherStyleCount;
    protected EFunctionStatus womenSetting;

    public t() {
    }

    public EFunctionStatus a() {
        return multiAlarm;
    }

    public int b() {
        return messagePostNumber;
    }

    public EFunctionStatus c() {
        return angioAdjuster;
    }

    public EFunctionStatus d() {
        return breath;
    }

    public EFunctionStatus e() {
        return bp;
    }

    public EFunctionStatus f() {
        return camera;
    }

    public int g() {
        return nicknamePostNumber;
    }

    public EFunctionStatus h() {
        return countdown;
    }

    public EFunctionStatus i() {
        return drink;
    }

    public EFunctionStatus j() {
        return ecg;
    }

    public EFunctionStatus k() {
        return ftg;
    }

    public EFunctionStatus l() {
        return heartRate;
    }

    public EFunctionStatus m() {
        return heartWarning;
    }

    public EFunctionStatus n() {
        return hid;
    }

    public EFunctionStatus o() {
        return hrv;
    }

    public EFunctionStatus p() {
        return longSeat;
    }

    public EFunctionStatus q() {
        return lowPower;
    }

    public EFunctionStatus r() {
        return multiSportModel;
    }

    public EFunctionStatus s() {
        return calcStepNew;
    }

    public EFunctionStatus t() {
        return nightTurn;
    }

    public int u() {
        return originProtocolVersion;
    }

    public void setOriginProtocolVersion(int originProtocolVersion) {
        this.originProtocolVersion = originProtocolVersion;
    }

    public EFunctionStatus v() {
        return precisionSleep;
    }

    public EFunctionStatus w() {
        return screenLight;
    }

    public EFunctionStatus x() {
        return screenTime;
    }

    public EFunctionStatus y() {
        return screenStyle;
    }

    public int z() {
        return screenStyleCount;
    }

    public EFunctionStatus A() {
        return spo2h;
    }

    public EFunctionStatus B() {
        return spo2hAdjuster;
    }

    public EFunctionStatus C() {
        return spo2hBreatherBreak;
    }

    public EFunctionStatus D() {
        return sportModel;
    }

    public int E() {
        return sportModelDayCount;
    }

    public int F() {
        return dataDayCount;
    }

    public EFunctionStatus G() {
        return wechatSport;
    }

    public EFunctionStatus H() {
        return weather;
    }

    public int I() {
        return weatherStyleCount;
    }

    public EFunctionStatus J() {
        return womenSetting;
    }
}
