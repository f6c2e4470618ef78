// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class FunctionSupportData extends t {
    protected EFunctionStatus page1Byte10Status;
    protected EFunctionStatus page1Byte11Status;
    protected EFunctionStatus page1Byte12Status;
    protected EFunctionStatus page1Byte13Status;
    protected EFunctionStatus page1Byte15Status;
    protected EFunctionStatus page1Byte16Status;
    protected EFunctionStatus page1Byte17Status;
    protected EFunctionStatus page1Byte18Status;
    protected EFunctionStatus page1Byte1Status;
    protected EFunctionStatus page1Byte2Status;
    protected EFunctionStatus page1Byte3Status;
    protected EFunctionStatus page1Byte5Status;
    protected EFunctionStatus page1Byte6Status;
    protected EFunctionStatus page1Byte7Status;
    protected EFunctionStatus page1Byte8ExtendedStatus;
    protected EFunctionStatus page1Byte8Status;
    protected EFunctionStatus page1Byte8Type4Status;
    protected int page1Byte9Value;
    protected EFunctionStatus page2Byte12Status;
    protected EFunctionStatus page2Byte13Status;
    protected EFunctionStatus page2Byte15Status;
    protected EFunctionStatus page2Byte16Status;
    protected EFunctionStatus page2Byte17Status;
    protected EFunctionStatus page2Byte1Status;
    protected int page2Byte2Value;
    protected int page2Byte3Value;
    protected EFunctionStatus page2Byte4Status;
    protected EFunctionStatus page2Byte5Status;
    protected int page2Byte5Value;
    protected EFunctionStatus page2Byte6Status;
    protected int page2Byte6Value;
    protected EFunctionStatus page2Byte7Status;
    protected EFunctionStatus page2Byte8Status;
    protected EFunctionStatus page2Byte9Status;
    protected int page2Byte9Value;

    public FunctionSupportData() {
    }

    public void setPage1Byte10Status(EFunctionStatus page1Byte10Status) {
        this.page1Byte10Status = page1Byte10Status;
    }

    public void setPage1Byte11Status(EFunctionStatus page1Byte11Status) {
        this.page1Byte11Status = page1Byte11Status;
    }

    public void setPage1Byte12Status(EFunctionStatus page1Byte12Status) {
        this.page1Byte12Status = page1Byte12Status;
    }

    public void setPage1Byte13Status(EFunctionStatus page1Byte13Status) {
        this.page1Byte13Status = page1Byte13Status;
    }

    public void setPage1Byte15Status(EFunctionStatus page1Byte15Status) {
        this.page1Byte15Status = page1Byte15Status;
    }

    public void setPage1Byte16Status(EFunctionStatus page1Byte16Status) {
        this.page1Byte16Status = page1Byte16Status;
    }

    public void setPage1Byte17Status(EFunctionStatus page1Byte17Status) {
        this.page1Byte17Status = page1Byte17Status;
    }

    public void setPage1Byte18Status(EFunctionStatus page1Byte18Status) {
        this.page1Byte18Status = page1Byte18Status;
    }

    public void setPage1Byte1Status(EFunctionStatus page1Byte1Status) {
        this.page1Byte1Status = page1Byte1Status;
    }

    public void setPage1Byte2Status(EFunctionStatus page1Byte2Status) {
        this.page1Byte2Status = page1Byte2Status;
    }

    public void setPage1Byte3Status(EFunctionStatus page1Byte3Status) {
        this.page1Byte3Status = page1Byte3Status;
    }

    public void setPage1Byte5Status(EFunctionStatus page1Byte5Status) {
        this.page1Byte5Status = page1Byte5Status;
    }

    public void setPage1Byte6Status(EFunctionStatus page1Byte6Status) {
        this.page1Byte6Status = page1Byte6Status;
    }

    public void setPage1Byte7Status(EFunctionStatus page1Byte7Status) {
        this.page1Byte7Status = page1Byte7Status;
    }

    public void setPage1Byte8ExtendedStatus(EFunctionStatus page1Byte8ExtendedStatus) {
        this.page1Byte8ExtendedStatus = page1Byte8ExtendedStatus;
    }

    public void setPage1Byte8Status(EFunctionStatus page1Byte8Status) {
        this.page1Byte8Status = page1Byte8Status;
    }

    public void setPage1Byte8Type4Status(EFunctionStatus page1Byte8Type4Status) {
        this.page1Byte8Type4Status = page1Byte8Type4Status;
    }

    public void setPage1Byte9Value(int page1Byte9Value) {
        this.page1Byte9Value = page1Byte9Value;
    }

    public void setPage2Byte12Status(EFunctionStatus page2Byte12Status) {
        this.page2Byte12Status = page2Byte12Status;
    }

    public void setPage2Byte13Status(EFunctionStatus page2Byte13Status) {
        this.page2Byte13Status = page2Byte13Status;
    }

    public void setPage2Byte15Status(EFunctionStatus page2Byte15Status) {
        this.page2Byte15Status = page2Byte15Status;
    }

    public void setPage2Byte16Status(EFunctionStatus page2Byte16Status) {
        this.page2Byte16Status = page2Byte16Status;
    }

    public void setPage2Byte17Status(EFunctionStatus page2Byte17Status) {
        this.page2Byte17Status = page2Byte17Status;
    }

    public void setPage2Byte1Status(EFunctionStatus page2Byte1Status) {
        this.page2Byte1Status = page2Byte1Status;
    }

    public void setPage2Byte2Value(int page2Byte2Value) {
        this.page2Byte2Value = page2Byte2Value;
    }

    public void setPage2Byte3Value(int page2Byte3Value) {
        this.page2Byte3Value = page2Byte3Value;
    }

    public void setPage2Byte4Status(EFunctionStatus page2Byte4Status) {
        this.page2Byte4Status = page2Byte4Status;
    }

    public void setPage2Byte5Status(EFunctionStatus page2Byte5Status) {
        this.page2Byte5Status = page2Byte5Status;
    }

    public void setPage2Byte5Value(int page2Byte5Value) {
        this.page2Byte5Value = page2Byte5Value;
    }

    public void setPage2Byte6Status(EFunctionStatus page2Byte6Status) {
        this.page2Byte6Status = page2Byte6Status;
    }

    public void setPage2Byte6Value(int page2Byte6Value) {
        this.page2Byte6Value = page2Byte6Value;
    }

    public void setPage2Byte7Status(EFunctionStatus page2Byte7Status) {
        this.page2Byte7Status = page2Byte7Status;
    }

    public void setPage2Byte8Status(EFunctionStatus page2Byte8Status) {
        this.page2Byte8Status = page2Byte8Status;
    }

    public void setPage2Byte9Status(EFunctionStatus page2Byte9Status) {
        this.page2Byte9Status = page2Byte9Status;
    }

    public void setPage2Byte9Value(int page2Byte9Value) {
        this.page2Byte9Value = page2Byte9Value;
    }
}
