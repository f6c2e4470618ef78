// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves: only the names and members that
// com.vivo.push.c.af calls (plain: the handlers hold their command and do nothing else).
package com.vivo.push;

/** A handler built from one command (the type af.a() returns). */
public abstract class l {
    protected final o a;

    protected l(o source) {
        this.a = source;
    }
}
