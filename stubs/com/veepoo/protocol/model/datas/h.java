// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class h {
    protected boolean on;
    protected boolean enabled;

    public h() {
    }

    public void a(boolean on) {
        this.on = on;
    }

    public void b(boolean enabled) {
        this.enabled = enabled;
    }
}
