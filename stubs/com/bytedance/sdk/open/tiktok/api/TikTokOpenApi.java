// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the names and
// members that the ShareSDK TikTok platform calls. No TikTok client exists here: shares are not sent and no
// callback intent carries a response.
package com.bytedance.sdk.open.tiktok.api;

import android.content.Intent;

import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.share.ShareRequest;

public interface TikTokOpenApi {
    /** Sends the share to the client; false when it was not sent. */
    boolean share(ShareRequest request);

    /** Reads a callback intent and hands its request or response to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IApiEventHandler handler);
}
