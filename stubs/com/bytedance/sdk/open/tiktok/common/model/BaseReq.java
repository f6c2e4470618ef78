// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the names and
// members that the ShareSDK TikTok platform calls. No TikTok client exists here: shares are not sent and no
// callback intent carries a response.
package com.bytedance.sdk.open.tiktok.common.model;

/** A request that the client sends to the app. */
public class BaseReq {
}
