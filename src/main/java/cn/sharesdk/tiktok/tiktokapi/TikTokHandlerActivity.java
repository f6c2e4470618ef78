/*
 * Handles the TikTok SDK's callback in a translucent activity that closes at once. onCreate builds
 * an open API client and passes it the launching intent, and the SDK reports back through this
 * activity's handler methods. A response goes to the shared ShareHelper, and an error intent is
 * only logged. Anything thrown by the SDK or the helper is caught and logged instead of crashing
 * the activity.
 */
package cn.sharesdk.tiktok.tiktokapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import cn.sharesdk.framework.utils.SSDKLog;
import cn.sharesdk.tiktok.ShareHelper;

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory;
import com.bytedance.sdk.open.tiktok.api.TikTokOpenApi;
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.tiktok.common.model.BaseReq;
import com.bytedance.sdk.open.tiktok.common.model.BaseResp;

public class TikTokHandlerActivity extends Activity implements IApiEventHandler {
    private TikTokOpenApi openApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            SSDKLog.getInstance().log("Tiktok callback Start");
            // The theme must be set before super.onCreate so the translucent style is in place
            // before the window is built.
            setTheme(android.R.style.Theme_Translucent);
            // setStatusBarColor exists only from API 21, and it takes effect only when the window
            // draws the system bar backgrounds.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            super.onCreate(savedInstanceState);
            openApi = TikTokOpenApiFactory.create(this);
            // The SDK calls onResp, onReq or onErrorIntent on this activity as it handles the
            // intent.
            openApi.handleIntent(this.getIntent(), this);
        } catch (Throwable t) {
            SSDKLog.getInstance().logError(t);
        }
        // This call sits outside the try block, so the activity closes even when handling threw.
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        SSDKLog.getInstance().log("TikTokHandlerActivity onErrorIntent");
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        try {
            ShareHelper shareHelper = ShareHelper.getInstance();
            shareHelper.handleResponse(baseResp);
        } catch (Throwable t) {
            SSDKLog.getInstance().logError(t);
        }
        // finish is reached even if ShareHelper throws, so no blank screen is left behind.
        finish();
    }
}
