// Stand-in for coom.yang, which no registry serves: only the names and members the program calls.
package coom.yang.www.filelib.utils;

public class FileCUtils {
}
