// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.*;

public class d0 {
    protected ELongSeatStatus status;
    protected int startHour;
    protected int startMinute;
    protected int endHour;
    protected int endMinute;
    protected int threshold;
    protected boolean qualitySupport;

    public d0() {
    }

    public ELongSeatStatus a() {
        return status;
    }

    public void g(ELongSeatStatus status) {
        this.status = status;
    }

    public void e(int startHour) {
        this.startHour = startHour;
    }

    public void f(int startMinute) {
        this.startMinute = startMinute;
    }

    public void b(int endHour) {
        this.endHour = endHour;
    }

    public void c(int endMinute) {
        this.endMinute = endMinute;
    }

    public void h(int threshold) {
        this.threshold = threshold;
    }

    public void d(boolean qualitySupport) {
        this.qualitySupport = qualitySupport;
    }
}
