// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

/**
 * The watch's two function-support packets, as FunctionSupportResponse fills them in, joined to t's
 * slots. This stand-in's own layout (page 1 = the packet with byte 19 = 1, page 2 = byte 19 = 2):
 * page 1: byte 1 bp, 2 drink, 3 longSeat, 5 camera, 6 ftg, 7 heartWarning, 8 spo2h (8 extended
 * spo2hAdjuster, 8 type 4 spo2hBreatherBreak), 9 dataDayCount, 10 nightTurn, 11 womenSetting,
 * 12 wechatSport, 13 screenLight, 15 angioAdjuster, 16 multiAlarm, 17 heartRate, 18 calcStepNew;
 * page 2: byte 1 countdown, 2 messagePostNumber, 3 nicknamePostNumber, 4 hid, 5 sportModel with
 * sportModelDayCount, 6 screenStyle with screenStyleCount, 7 breath, 8 hrv, 9 weather with
 * weatherStyleCount, 10 originProtocolVersion, 12 screenTime, 13 precisionSleep, 15 ecg,
 * 16 multiSportModel, 17 lowPower.
 */
public class FunctionSupportData extends t {

    public FunctionSupportData() {
    }

    public void setPage1Byte10Status(EFunctionStatus page1Byte10Status) {
        this.nightTurn = page1Byte10Status;
    }

    public void setPage1Byte11Status(EFunctionStatus page1Byte11Status) {
        this.womenSetting = page1Byte11Status;
    }

    public void setPage1Byte12Status(EFunctionStatus page1Byte12Status) {
        this.wechatSport = page1Byte12Status;
    }

    public void setPage1Byte13Status(EFunctionStatus page1Byte13Status) {
        this.screenLight = page1Byte13Status;
    }

    public void setPage1Byte15Status(EFunctionStatus page1Byte15Status) {
        this.angioAdjuster = page1Byte15Status;
    }

    public void setPage1Byte16Status(EFunctionStatus page1Byte16Status) {
        this.multiAlarm = page1Byte16Status;
    }

    public void setPage1Byte17Status(EFunctionStatus page1Byte17Status) {
        this.heartRate = page1Byte17Status;
    }

    public void setPage1Byte18Status(EFunctionStatus page1Byte18Status) {
        this.calcStepNew = page1Byte18Status;
    }

    public void setPage1Byte1Status(EFunctionStatus page1Byte1Status) {
        this.bp = page1Byte1Status;
    }

    public void setPage1Byte2Status(EFunctionStatus page1Byte2Status) {
        this.drink = page1Byte2Status;
    }

    public void setPage1Byte3Status(EFunctionStatus page1Byte3Status) {
        this.longSeat = page1Byte3Status;
    }

    public void setPage1Byte5Status(EFunctionStatus page1Byte5Status) {
        this.camera = page1Byte5Status;
    }

    public void setPage1Byte6Status(EFunctionStatus page1Byte6Status) {
        this.ftg = page1Byte6Status;
    }

    public void setPage1Byte7Status(EFunctionStatus page1Byte7Status) {
        this.heartWarning = page1Byte7Status;
    }

    public void setPage1Byte8ExtendedStatus(EFunctionStatus page1Byte8ExtendedStatus) {
        this.spo2hAdjuster = page1Byte8ExtendedStatus;
    }

    public void setPage1Byte8Status(EFunctionStatus page1Byte8Status) {
        this.spo2h = page1Byte8Status;
    }

    public void setPage1Byte8Type4Status(EFunctionStatus page1Byte8Type4Status) {
        this.spo2hBreatherBreak = page1Byte8Type4Status;
    }

    public void setPage1Byte9Value(int page1Byte9Value) {
        this.dataDayCount = page1Byte9Value;
    }

    public void setPage2Byte12Status(EFunctionStatus page2Byte12Status) {
        this.screenTime = page2Byte12Status;
    }

    public void setPage2Byte13Status(EFunctionStatus page2Byte13Status) {
        this.precisionSleep = page2Byte13Status;
    }

    public void setPage2Byte15Status(EFunctionStatus page2Byte15Status) {
        this.ecg = page2Byte15Status;
    }

    public void setPage2Byte16Status(EFunctionStatus page2Byte16Status) {
        this.multiSportModel = page2Byte16Status;
    }

    public void setPage2Byte17Status(EFunctionStatus page2Byte17Status) {
        this.lowPower = page2Byte17Status;
    }

    public void setPage2Byte1Status(EFunctionStatus page2Byte1Status) {
        this.countdown = page2Byte1Status;
    }

    public void setPage2Byte2Value(int page2Byte2Value) {
        this.messagePostNumber = page2Byte2Value;
    }

    public void setPage2Byte3Value(int page2Byte3Value) {
        this.nicknamePostNumber = page2Byte3Value;
    }

    public void setPage2Byte4Status(EFunctionStatus page2Byte4Status) {
        this.hid = page2Byte4Status;
    }

    public void setPage2Byte5Status(EFunctionStatus page2Byte5Status) {
        this.sportModel = page2Byte5Status;
    }

    public void setPage2Byte5Value(int page2Byte5Value) {
        this.sportModelDayCount = page2Byte5Value;
    }

    public void setPage2Byte6Status(EFunctionStatus page2Byte6Status) {
        this.screenStyle = page2Byte6Status;
    }

    public void setPage2Byte6Value(int page2Byte6Value) {
        this.screenStyleCount = page2Byte6Value;
    }

    public void setPage2Byte7Status(EFunctionStatus page2Byte7Status) {
        this.breath = page2Byte7Status;
    }

    public void setPage2Byte8Status(EFunctionStatus page2Byte8Status) {
        this.hrv = page2Byte8Status;
    }

    public void setPage2Byte9Status(EFunctionStatus page2Byte9Status) {
        this.weather = page2Byte9Status;
    }

    public void setPage2Byte9Value(int page2Byte9Value) {
        this.weatherStyleCount = page2Byte9Value;
    }
}
