// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves: only the names and members that
// com.vivo.push.c.af calls (plain: the handlers hold their command and do nothing else).
package com.vivo.push;

/** A push command; b() is its type, which af maps to a handler. */
public class o {
    private final int type;

    public o(int type) {
        this.type = type;
    }

    public final int b() {
        return type;
    }
}
