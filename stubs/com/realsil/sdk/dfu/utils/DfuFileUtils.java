// Stand-in for com.realsil, which no registry serves: only the names and members the program calls.
package com.realsil.sdk.dfu.utils;

public class DfuFileUtils {
}
