// Stand-in for com.baidu, which no registry serves: only the names and members the program calls.
package com.baidu.mapapi.utils;

public class CoordinateConverter {
}
