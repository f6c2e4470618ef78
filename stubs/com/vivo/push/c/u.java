// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves: only the names and members that
// com.vivo.push.c.af calls (plain: the handlers hold their command and do nothing else).
package com.vivo.push.c;

import com.vivo.push.o;

final class u extends y {
    u(o source) {
        super(source);
    }
}
