// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class ScreenStyleData extends n0 {
    protected int screenStyle;

    public ScreenStyleData() {
    }

    public void setScreenStyle(int screenStyle) {
        this.screenStyle = screenStyle;
    }

    public void setStatus(EScreenStyle status) { this.status = status; }
}
