// Stand-in for com.tencent, which no registry serves: only the names and members the program calls.
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
}
