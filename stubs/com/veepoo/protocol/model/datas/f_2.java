// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class f_2 {
    protected int mode;

    public f_2() {
    }

    public int a() {
        return mode;
    }

    public void b(int mode) {
        this.mode = mode;
    }
}
