// Stand-in for com.bytedance, which no registry serves: only the names and members the program calls.
package com.bytedance.sdk.open.tiktok.common.model;

public class BaseResp {
}
