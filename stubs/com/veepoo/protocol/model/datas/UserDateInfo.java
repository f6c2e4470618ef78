// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class UserDateInfo {
    protected int deviceNubmer;
    protected String updateDate;
    protected String basicType;
    protected String ecgDisearseType;
    protected String expireDate;
    protected String femaleType;
    protected String hrvType;
    protected String oxygenType;

    public UserDateInfo() {
    }

    public int getDeviceNubmer() {
        return deviceNubmer;
    }

    public void setDeviceNubmer(int deviceNubmer) {
        this.deviceNubmer = deviceNubmer;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setBasicType(String basicType) {
        this.basicType = basicType;
    }

    public void setEcgDisearseType(String ecgDisearseType) {
        this.ecgDisearseType = ecgDisearseType;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFemaleType(String femaleType) {
        this.femaleType = femaleType;
    }

    public void setHrvType(String hrvType) {
        this.hrvType = hrvType;
    }

    public void setOxygenType(String oxygenType) {
        this.oxygenType = oxygenType;
    }
}
