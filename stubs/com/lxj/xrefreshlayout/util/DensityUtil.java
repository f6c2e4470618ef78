// Stand-in for com.lxj, which no registry serves: only the names and members the program calls.
package com.lxj.xrefreshlayout.util;

public class DensityUtil {
}
