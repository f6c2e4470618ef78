/*
 * Singleton that fetches a QR code from the server and opens an official-account profile in WeChat
 * with that code attached. register must be called before redirectToWeixinRank, because
 * performRedirect sends through the IWXAPI instance that register creates. The listener is told to
 * show and hide loading around the server request and receives onRedirect after the request is
 * sent. detach clears the listener and unregisters the API.
 */
package cn.zalvelio.www.ezonrunning.proxy;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalvelio.www.ezonrunning.app.EzonContext;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.http.Interfacefactory;
import cn.zalvelio.www.http.OnRequestCallback;

import com.zalvelio.protocbuf.entity.Wechat;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cyrorio.lib.base.widget.TitleToast;

public class WechatBindProxy {
    private IWXAPI api;
    private static WechatBindProxy mInstance;
    private String APP_ID = "YOUR_WECHAT_APP_ID";
    private OnRedirectSuccessListener mOnRedirectSuccessListener;


    private WechatBindProxy() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still yield one instance.
     */
    public static synchronized WechatBindProxy getInstance() {
        if (mInstance == null) {
            mInstance = new WechatBindProxy();
        }
        return mInstance;
    }


    /**
     * Each call creates and registers a new API object under APP_ID and replaces the listener.
     */
    public void register(final OnRedirectSuccessListener l) {
        Context context = new EzonContext(EzonRunningApplication.getInstance().getApplicationContext());
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        this.mOnRedirectSuccessListener = l;
    }

    /**
     * After detach, loading and redirect callbacks are skipped, because each listener call checks
     * for null.
     */
    public void detach() {
        mOnRedirectSuccessListener = null;
        if (api != null) {
            api.unregisterApp();
            api.detach();
        }
    }

    private void showLoading() {
        if (mOnRedirectSuccessListener != null) {
            mOnRedirectSuccessListener.showLoadingProgress();
        }
    }

    private void hideLoading() {
        if (mOnRedirectSuccessListener != null) {
            mOnRedirectSuccessListener.hideLoadingProgress();
        }
    }


    public void redirectToWeixinRank() {
        showLoading();
        Interfacefactory.wechatBindGetQRCode(EzonRunningApplication.getInstance(), new OnRequestCallback<Wechat.WechatSportCodeResponse>() {
            @Override
            public void onResult(int result, String msg, Wechat.WechatSportCodeResponse wechatSportCodeResponse) {
                // Loading is hidden before the result is checked, so the error paths dismiss it
                // too.
                hideLoading();
                // Result 0 is success; any other code shows the server's message, and an empty QR
                // code is reported instead of redirecting.
                if (result == 0) {
                    if (!TextUtils.isEmpty(wechatSportCodeResponse.getQrCode())) {
                        performRedirect(wechatSportCodeResponse.getQrCode());
                    } else {
                        TitleToast.makeText(EzonRunningApplication.getInstance(), "二维码是空的", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    TitleToast.makeText(EzonRunningApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void performRedirect(String qrcode) {
        JumpToBizProfile.Req req = new JumpToBizProfile.Req();
        req.toUserName = "YOUR_WECHAT_BIZ_USERNAME";
        req.profileType = 1;
        req.extMsg = qrcode;
        api.sendReq(req);
        // onRedirect fires once sendReq returns, whatever sendReq's boolean result is.
        if (this.mOnRedirectSuccessListener != null) {
            this.mOnRedirectSuccessListener.onRedirect();
        }
    }


    public interface OnRedirectSuccessListener {
        void onRedirect();

        void showLoadingProgress();

        void hideLoadingProgress();
    }
}
