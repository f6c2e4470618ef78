// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves.
package com.tencent.mm.sdk.modelbiz;

public class JumpToBizProfile {
    public static class Req {
        public String toUserName;
        public int profileType;
        public String extMsg;
    }
}
