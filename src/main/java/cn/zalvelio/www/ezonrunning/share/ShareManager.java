/*
 * Shares links, images and files, and authorizes accounts, through ShareSDK platforms such as
 * WeChat, WeChat Moments, Weibo and QQ. Authorization reports through this class's own
 * PlatformActionListener methods to the long-lived ShareCallback. Shares install a fresh per-call
 * listener that reports to the one-shot ShareResultListener and to the EventTracker events chosen
 * by the static callbackType. For link shares, shareInternal fires the start event and obtains a
 * bitmap, either downloaded and passed through a BitmapProcessor or loaded from a default
 * resource. shareToPlatform then builds the parameters, adds the theme query to the URL and calls
 * share.
 */
package cn.zalvelio.www.ezonrunning.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.skin.ThemeManager;
import com.cyrorio.lib.base.utils.BitmapUtils;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NetworkUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

import java.io.File;
import java.util.HashMap;

public class ShareManager implements PlatformActionListener {

    /**
     * Applied only to a successfully downloaded image; the default resource bitmap used on empty
     * URL or load failure is shared unprocessed.
     */
    public interface BitmapProcessor {
        Bitmap onProcess(Bitmap bitmap);
    }

    /**
     * Result codes used in this class: 0 complete, -1 error or unknown platform, -2 cancelled, -3
     * no network.
     */
    public interface ShareCallback {
        void onShareStart();
        void onShareFinish();
        void onShareResult(Platform platform, int result, String error);
    }

    /**
     * One-shot: notifyShareFinished or notifyShareFailed calls it once and then clears it, so it
     * must be set again before each share.
     */
    public interface ShareResultListener {
        void onResult(boolean success);
    }

    private static ShareManager instance;
    // 分享结果回调
    private ShareCallback shareCallback;
    private ShareResultListener resultCallback;
    /**
     * Default processor used by share and shareWithOptions; shareWithProcessor passes its own
     * instead.
     */
    private BitmapProcessor processor = new IdentityProcessor();
    /**
     * Static, so the chosen tracking mode persists across calls until changed. -1 disables
     * tracking; 0 and 1 select the general or medal EventTracker events, and any other value
     * tracks nothing.
     */
    private static int callbackType = -1;
    /**
     * Bound to the main looper so ShareSDK results, which may arrive on another thread, reach
     * callbacks and toasts on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ShareManager() {
    }

    /**
     * Removes the stored account first so a fresh authorization is made. The authorize call is
     * deferred 100 ms on the main thread after this class is set as the platform's listener.
     */
    private void authorize(Platform platform) {
        platform.removeAccount(true);
        platform.setPlatformActionListener(this);
        handler.postDelayed(() -> {
            platform.SSOSetting(false);
            EZLog.d("ThirdPlatManager", "authorize");
            platform.authorize();
        }, 100);
    }

    private void postToMain(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onCancel(Platform p, int i) {
        EZLog.d("ThirdPlatManager", "onCancel");
        // Cancel is reported as finish followed by result -2 with an empty message.
        postToMain(() -> {
            ShareCallback callback = shareCallback;
            if (callback != null) {
                callback.onShareFinish();
                shareCallback.onShareResult(p, -2, "");
            }
        });
    }

    @Override
    public void onComplete(Platform p, int i, HashMap<String, Object> hashMap) {
        EZLog.d("ThirdPlatManager", "onComplete i :" + i + ",hashMap :" + hashMap + ", callback :" + shareCallback);
        postToMain(() -> {
            ShareCallback callback = shareCallback;
            if (callback != null) {
                callback.onShareFinish();
                shareCallback.onShareResult(p, 0, "");
            }
        });
    }

    @Override
    public void onError(Platform p, int i, Throwable throwable) {
        EZLog.d("ThirdPlatManager", "onError");
        postToMain(() -> {
            ShareCallback callback = shareCallback;
            if (callback != null) {
                callback.onShareFinish();
                shareCallback.onShareResult(p, -1, throwable.getMessage());
            }
        });
        // The trace is printed at once, while the callback itself runs later on the main thread.
        throwable.printStackTrace();
    }

    /**
     * Synchronized lazy creation; the instance lives for the process and is never reset.
     */
    public synchronized static ShareManager getInstance() {
        if (null == instance) {
            instance = new ShareManager();
        }
        return instance;
    }

    private Context getContext() {
        return AbsRunningApplication.getInstance();
    }

    private void notifyShareStarted() {
        if (callbackType == -1) return;
        switch (callbackType) {
            case 0:
                EventTracker.trackShareClick();
                break;
            case 1:
                EventTracker.trackMedalShareClick();
                break;
        }
    }

    /**
     * The result listener is fired before the tracking check, so it runs even when callbackType is
     * -1.
     */
    private void notifyShareFinished() {
        if (resultCallback != null) {
            resultCallback.onResult(true);
            resultCallback = null;
        }
        if (callbackType == -1) return;
        switch (callbackType) {
            case 0:
                EventTracker.trackShareSuccess();
                break;
            case 1:
                EventTracker.trackMedalShareSuccess();
                break;
        }
    }

    private void notifyShareFailed() {
        if (resultCallback != null) {
            resultCallback.onResult(false);
            resultCallback = null;
        }
        if (callbackType == -1) return;
        switch (callbackType) {
            case 0:
                EventTracker.trackShareFailed();
                break;
            case 1:
                EventTracker.trackMedalShareFailed();
                break;
        }
    }

    /**
     * Shares a link with optional image. A null platform returns silently, with no finish or fail
     * notification after the start event.
     */
    private void shareToPlatform(String platformName, Bitmap bitmap, String title, String text, String url, boolean mini) {
        Platform p = ShareSDK.getPlatform(platformName);
        if (p == null) return;
        Platform.ShareParams sp = new Platform.ShareParams();
        if (Wechat.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (WechatMoments.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (SinaWeibo.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (QQ.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        }
        // Replaces any listener on the platform object, so link-share results go to
        // notifyShareFinished and notifyShareFailed, not to ShareCallback. Cancel only shows a
        // toast, leaving resultCallback set and tracking nothing.
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                postToMain(() -> {
                    if (WechatMoments.NAME.equals(platform.getName())) {
                        ToastUtils.showToast(cn.zalvelio.www.ezonrunning.R.string.com_gen_text422);
                    }
                    notifyShareFinished();
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                postToMain(() -> {
                    ToastUtils.showToast(LibApplication.getResString(cn.zalvelio.www.ezonrunning.R.string.com_gen_text423) + throwable.getLocalizedMessage());
                    notifyShareFailed();
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(cn.zalvelio.www.ezonrunning.R.string.com_gen_text424);
            }
        });
        // This type is replaced only for WeChat mini-program shares.
        sp.setShareType(4);
        if (!TextUtils.isEmpty(title)) {
            sp.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            sp.setText(text);
        }
        String share_url = url;
        if (mini) {
            // The id is the text between "html?" and the first comma, and htmlname is the text
            // between "views/" and ".html". For a url ending "views/run.html?abc,x", id is "abc"
            // and htmlname is "run". A url without these markers, or with the comma before
            // "html?", makes substring throw.
            String id = url.substring(url.indexOf("html?"), url.indexOf(",")).substring("html?".length());
            String htmlname = url.substring(url.indexOf("views/"), url.indexOf(".html")).substring("views/".length());
            String wjtpath = "pages/movement_share/movement_share?url_encodeid=" +id+ "&htmlname=" +htmlname;
            if (Wechat.NAME.equals(platformName)) {
                sp.setShareType(11);
                sp.setWxMiniProgramType(0);  // 正式版:0，测试版:1，体验版:2
                sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                sp.setWxPath(wjtpath);
            } else {
                share_url = url;
                // Appends the theme with "?" or "&" depending on whether a query already exists.
                // For example, "p" becomes "p?themeType=white" in day theme, and "p?id=1" becomes
                // "p?id=1&themeType=black" otherwise.
                share_url += !url.contains("?") ? "?" : "&";
                share_url += ThemeManager.getInstance().getDayTheme() ? "themeType=white" : "themeType=black";
            }

        } else {
            share_url = url;
            share_url += !url.contains("?") ? "?" : "&";
            share_url += ThemeManager.getInstance().getDayTheme() ? "themeType=white" : "themeType=black";
        }
        // For WeChat and Moments the bitmap is also written to a cache file named by the current
        // millisecond and passed as a path. Other platforms get the bitmap data only.
        if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
            if (bitmap != null) {
                String path = ConstantValue.DIR_BITMAP_CACHES + File.separator + System.currentTimeMillis() + ".png";
                BitmapUtils.saveImage(bitmap, path);
                sp.setImagePath(path);
                sp.setImageData(bitmap);
            }
        } else {
            if (bitmap != null) {
                sp.setImageData(bitmap);
            }
        }

        // The same themed URL is used as both the title link and the share link.
        sp.setTitleUrl(share_url);
        sp.setUrl(share_url);

        p.share(sp);
    }

    /**
     * 授权第三方平台
     *
     * @param platformName
     */
    public void authorizePlatform(String platformName) {
        // Network is checked before the platform, so offline calls report -3 even for an unknown
        // name, with p possibly null. onShareStart is sent only when authorization actually
        // begins; its finish arrives through onComplete, onError or onCancel.
        Platform p = ShareSDK.getPlatform(platformName);
        if (!NetworkUtils.ifNetworkEnable(getContext())) {
            if (shareCallback != null) {
                shareCallback.onShareResult(p, -3, null);
            }
            return;
        }
        if (p != null) {
            if (shareCallback != null) {
                shareCallback.onShareStart();
            }
            authorize(p);
        } else {
            if (shareCallback != null) {
                shareCallback.onShareResult(null, -1, "invalid platform");
            }
        }

    }

    /**
     * Shares a local image file. It does not call notifyShareStarted, and cancel is silent.
     */
    public void shareImage(String platformName, String photoLocalPath, String title, String text, String url) {
        Platform p = ShareSDK.getPlatform(platformName);
        if (p == null) return;
        Platform.ShareParams sp = new Platform.ShareParams();
        if (Wechat.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (WechatMoments.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (SinaWeibo.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (QQ.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        }
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                postToMain(() -> {
                    if (WechatMoments.NAME.equals(platform.getName())) {
                        ToastUtils.showToast(cn.zalvelio.www.ezonrunning.R.string.com_gen_text422);
                    }
                    notifyShareFinished();
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                postToMain(() -> {
                    ToastUtils.showToast(LibApplication.getResString(cn.zalvelio.www.ezonrunning.R.string.com_gen_text423) + throwable.getLocalizedMessage());
                    notifyShareFailed();
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });

        sp.setShareType(2);
        // QQ gets only the image; title and text are set just for the other three named platforms.
        if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName) || SinaWeibo.NAME.equals(platformName)) {
            if (!TextUtils.isEmpty(title)) {
                sp.setTitle(title);
            }
            if (!TextUtils.isEmpty(text)) {
                sp.setText(text);
            }
        }

        sp.setImagePath(photoLocalPath);
        p.share(sp);
    }

    /**
     * Shares a local file with title and text; results are reported through the same per-call
     * listener pattern as link shares.
     */
    public void shareFile(String platformName, String title, String text, String filePath) {
        Platform p = ShareSDK.getPlatform(platformName);
        if (p == null) return;
        Platform.ShareParams sp = new Platform.ShareParams();
        if (Wechat.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (WechatMoments.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (SinaWeibo.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        } else if (QQ.NAME.equals(platformName)) {
            sp = new Platform.ShareParams();
        }
        p.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                postToMain(() -> {
                    if (WechatMoments.NAME.equals(platform.getName())) {
                        ToastUtils.showToast(cn.zalvelio.www.ezonrunning.R.string.com_gen_text422);
                    }
                    notifyShareFinished();
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                postToMain(() -> {
                    ToastUtils.showToast(LibApplication.getResString(cn.zalvelio.www.ezonrunning.R.string.com_gen_text423) + throwable.getLocalizedMessage());
                    notifyShareFailed();
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showToast(cn.zalvelio.www.ezonrunning.R.string.com_gen_text424);
            }
        });
        sp.setShareType(6);
        if (!TextUtils.isEmpty(title)) {
            sp.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            sp.setText(text);
        }
        // 设置缩略图，如果是分享文件到微信，需要设置缩略图！！
        if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)) {
            Bitmap bitmap = BitmapUtils.loadBitmapRes(getContext(), R.mipmap.ezon_ic);
            if (bitmap != null) {
                String path = ConstantValue.DIR_BITMAP_CACHES + File.separator + System.currentTimeMillis() + ".png";
                BitmapUtils.saveImage(bitmap, path);
                sp.setImagePath(path);
                sp.setImageData(bitmap);
            }
        }

        sp.setFilePath(filePath);
        p.share(sp);
    }

    /**
     * Sets the static tracking mode for this and later shares; returns this for chaining with
     * setResultCallback.
     */
    public ShareManager setCallbackType(int type) {
        callbackType = type;
        return this;
    }

    /**
     * Kept until replaced; it is used by authorization results only, not by the share methods.
     */
    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    public ShareManager setResultCallback(ShareResultListener resultCallback) {
        this.resultCallback = resultCallback;
        return this;
    }

    /**
     * Uses the instance's default processor and the app icon as fallback image, with mini-program
     * mode off.
     */
    public void share(String platformName, String photo_url, String title, String text, String url) {
        shareWithOptions(platformName, photo_url, title, text, url, false, R.mipmap.ezon_ic);
    }

    public void shareWithProcessor(String platformName, String photo_url, String title, String text, String url, BitmapProcessor processor) {
        shareInternal(platformName, photo_url, title, text, url, false, processor, R.mipmap.ezon_ic);
    }

    public void shareWithOptions(String platformName, String photo_url, String title, String text, String url, boolean mini, int defRes) {
        shareInternal(platformName, photo_url, title, text, url, mini, processor, defRes);
    }

    /**
     * Fires the start event before any loading. An empty photo_url shares the defRes bitmap
     * immediately, and a failed download falls back to the same resource. A successful download is
     * passed through the given processor. A cancelled load shares nothing and sends no finish or
     * fail notification.
     */
    public void shareInternal(String platformName, String photo_url, String title, String text, String url, boolean mini, BitmapProcessor processor, int defRes) {
        EZLog.d("photoPath:" + photo_url + ",title:" + title + ",text:" + text + ",url:" + url);

        notifyShareStarted();

        if (TextUtils.isEmpty(photo_url)) {
            shareToPlatform(platformName, BitmapUtils.loadBitmapRes(getContext(), defRes), title, text, url, mini);
            return;
        }

        EzonHttpApi.preloadSportIcon(photo_url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                shareToPlatform(platformName, BitmapUtils.loadBitmapRes(getContext(), defRes), title, text, url, mini);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                shareToPlatform(platformName, processor.onProcess(loadedImage), title, text, url, mini);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Returns the bitmap unchanged; the default processor.
     */
    private class IdentityProcessor implements BitmapProcessor {

        @Override
        public Bitmap onProcess(Bitmap bitmap) {
            return bitmap;
        }
    }
}
