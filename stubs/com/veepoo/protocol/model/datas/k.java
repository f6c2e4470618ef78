// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class k {
    protected int hwVersion;
    protected int keyValue;
    protected int appVersion;
    protected int virtualFlag;

    public k() {
    }

    public void c(int hwVersion) {
        this.hwVersion = hwVersion;
    }

    public void d(int keyValue) {
        this.keyValue = keyValue;
    }

    public void e(int appVersion) {
        this.appVersion = appVersion;
    }

    public void f(int virtualFlag) {
        this.virtualFlag = virtualFlag;
    }
}
