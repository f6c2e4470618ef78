// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class m0 {
    protected EScreenLightTime status;

    public m0() {
    }

    public EScreenLightTime a() {
        return status;
    }
}
