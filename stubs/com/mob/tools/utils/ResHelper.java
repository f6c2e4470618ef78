// Stand-in for com.mob, which no registry serves: only the names and members the program calls.
package com.mob.tools.utils;

public class ResHelper {
}
