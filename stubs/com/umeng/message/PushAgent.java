// Stand-in for com.umeng, which no registry serves: only the names and members the program calls.
package com.umeng.message;

public class PushAgent {
}
