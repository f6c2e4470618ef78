// Stand-in for the WeChat SDK (com.tencent.mm.sdk), which no registry serves: WeChat is not installed
// here, so the API reports that and sends nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // Unlike the WeChat SDK's API, every call on this object returns false or does nothing,
        // whatever is installed.
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public void detach() {
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(Object req) {
                return false;
            }
        };
    }
}
