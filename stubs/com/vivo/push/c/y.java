// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves: only the names and members that
// com.vivo.push.c.af calls (plain: the handlers hold their command and do nothing else).
package com.vivo.push.c;

import com.vivo.push.o;

/** The handlers that af.b() maps to; each is also an l (af.a() returns the same classes). */
public abstract class y extends com.vivo.push.l {
    protected y(o source) {
        super(source);
    }
}
