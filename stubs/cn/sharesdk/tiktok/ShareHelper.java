// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
// The TikTok platform's helper (the Tiktok class names it a_2): it keeps the platform's key, secret, API,
// token and listeners, and takes the responses that TikTokHandlerActivity hands on. No TikTok client or server
// is reached here: the user-info request answers nothing, the client check answers false.
package cn.sharesdk.tiktok;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.framework.authorize.AuthorizeListener;

import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

public class ShareHelper {
    private static final ShareHelper INSTANCE = new ShareHelper();

    private PlatformActionListener listener;
    private Platform platform;
    private String appKey;
    private String appSecret;
    private TikTokOpenApi api;
    private String[] permissions;
    private AuthorizeListener authorizeListener;
    private String accessToken;
    private String openId;
    private Platform.ShareParams shareParams;

    public static ShareHelper getInstance() {
        return INSTANCE;
    }

    /** Whether the TikTok client is installed. */
    public static void a(ShareSDKCallback<Boolean> callback) {
        if (callback != null) {
            callback.onCallback(false);
        }
    }

    public void a(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void a(Platform platform) {
        this.platform = platform;
    }

    public void a(String appKey) {
        this.appKey = appKey;
    }

    public void b(String appSecret) {
        this.appSecret = appSecret;
    }

    public void a(TikTokOpenApi api) {
        this.api = api;
    }

    public void a(String[] permissions) {
        this.permissions = permissions;
    }

    public void a(AuthorizeListener authorizeListener) {
        this.authorizeListener = authorizeListener;
    }

    public void c(String accessToken) {
        this.accessToken = accessToken;
    }

    public void d(String openId) {
        this.openId = openId;
    }

    public void a(Platform.ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    /** The user's profile for a token and open id; no TikTok server is reached here, so none. */
    public HashMap<String, Object> a(String accessToken, String openId) {
        return null;
    }

    /** A response from the TikTok client: none carries a result here, so the listener hears an error. */
    public void handleResponse(BaseResp resp) {
        if (listener != null) {
            listener.onError(platform, Platform.ACTION_SHARE, new Throwable("TikTok client is not available"));
        }
    }
}
