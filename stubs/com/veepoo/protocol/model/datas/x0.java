// Stand-in for the watch vendor's protocol SDK (com.veepoo.protocol), which no registry serves:
// only the members the program calls. Minified names are kept as the program's files use them.
package com.veepoo.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/** A device time stamp: year a, month b, day c, hour d, minute e, second f. */
public class x0 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;

    public x0() {
    }

    /** Hour and minute only. */
    public x0(int hour, int minute) {
        this.d = hour;
        this.e = minute;
    }

    /** Month, day, hour and minute of the current year. */
    public x0(int month, int day, int hour, int minute) {
        this(Calendar.getInstance().get(Calendar.YEAR), month, day, hour, minute, 0);
    }

    public x0(int year, int month, int day, int hour, int minute, int second) {
        this.a = year;
        this.b = month;
        this.c = day;
        this.d = hour;
        this.e = minute;
        this.f = second;
    }

    /** "HH:mm" */
    public String b() {
        return String.format(Locale.US, "%02d:%02d", d, e);
    }

    /** "MM-dd" */
    public String c() {
        return String.format(Locale.US, "%02d-%02d", b, c);
    }

    /** "yyyy-MM-dd HH:mm" */
    public String e() {
        return g() + " " + b();
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String f() {
        return e() + String.format(Locale.US, ":%02d", f);
    }

    /** "yyyy-MM-dd" */
    public String g() {
        return String.format(Locale.US, "%04d-%02d-%02d", a, b, c);
    }

    public int h() {
        return c;
    }

    public int j() {
        return d;
    }

    public int k() {
        return e;
    }

    public int l() {
        return b;
    }

    public int m() {
        return f;
    }

    /** The current hour. */
    public static int n() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /** The current minute. */
    public static int o() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** The current year. */
    public static int p() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public int r() {
        return a;
    }

    /** Sets this stamp to the current time. */
    public void s() {
        Calendar now = Calendar.getInstance();
        a = now.get(Calendar.YEAR);
        b = now.get(Calendar.MONTH) + 1;
        c = now.get(Calendar.DAY_OF_MONTH);
        d = now.get(Calendar.HOUR_OF_DAY);
        e = now.get(Calendar.MINUTE);
        f = now.get(Calendar.SECOND);
    }

    public void t(int day) {
        c = day;
    }

    public void u(int hour) {
        d = hour;
    }

    public void v(int minute) {
        e = minute;
    }

    public void w(int month) {
        b = month;
    }

    public void x(int second) {
        f = second;
    }

    public void y(int year) {
        a = year;
    }

    /** The same stamp as a DateTime. */
    public DateTime toDateTime() {
        return this instanceof DateTime ? (DateTime) this : new DateTime(a, b, c, d, e, f);
    }

    @Override
    public String toString() {
        return f();
    }
}
