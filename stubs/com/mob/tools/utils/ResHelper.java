// Stand-in for the MobTech SDK (com.mob), which no registry serves: only the names and members the program calls.
package com.mob.tools.utils;

public class ResHelper {
    public static long parseLong(String s) {
        return Long.parseLong(s);
    }
}
