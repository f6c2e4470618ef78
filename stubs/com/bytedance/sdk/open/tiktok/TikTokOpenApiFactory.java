// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the names and
// members that the ShareSDK TikTok platform calls. No TikTok client exists here: shares are not sent and no
// callback intent carries a response.
package com.bytedance.sdk.open.tiktok;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.share.ShareRequest;

/**
 * Unlike the SDK's API, this one never sends a share, since share always gives false, and passes
 * every intent to onErrorIntent, never to onResp.
 */
public class TikTokOpenApiFactory {
    private static TikTokOpenConfig config;

    public static void init(TikTokOpenConfig openConfig) {
        config = openConfig;
    }

    /** The API for an activity; with no client, nothing is sent and every intent is an error intent. */
    public static TikTokOpenApi create(Activity activity) {
        return new TikTokOpenApi() {
            @Override
            public boolean share(ShareRequest request) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler handler) {
                if (handler != null) {
                    handler.onErrorIntent(intent);
                }
                return false;
            }
        };
    }
}
