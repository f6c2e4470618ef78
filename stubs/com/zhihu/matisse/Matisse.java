// Stand-in for com.zhihu, which no registry serves: only the names and members the program calls.
package com.zhihu.matisse;

public class Matisse {
}
