// Stand-in for com.xiaomi, which no registry serves: only the names and members the program calls.
package com.xiaomi.mipush.sdk;

public class PushMessageReceiver {
}
