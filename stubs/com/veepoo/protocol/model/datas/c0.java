// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class c0 {
    protected ELanguage language;
    protected EOprateStauts status;

    public c0() {
    }

    public void a(ELanguage language) {
        this.language = language;
    }

    public void b(EOprateStauts status) {
        this.status = status;
    }
}
