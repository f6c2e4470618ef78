/*
 * Singleton that binds and unbinds third-party accounts through ShareSDK and reports each
 * authorization outcome to a single registered callback. initContext must run before
 * authTHirdPlat, which reads the context for its network check, and before any result arrives,
 * since the listener methods post through the handler it creates. authTHirdPlat checks the
 * network, shows progress and starts authorization. ShareSDK then calls onComplete, onError or
 * onCancel, which hide progress and pass a status code back on the main thread.
 */
package cn.zalvelio.www.ezonrunning.thirdplat;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.cyrorio.lib.base.utils.NetworkUtils;

import java.util.HashMap;

/**
 * <p>Description: 第三方绑定与解绑管理工具类 </p>
 */
public class ThirdPlatManager implements PlatformActionListener {
    private static ThirdPlatManager mInstance;

    private Context context;
    private ThirdPlatManager() {

    }
    private Handler mHandler;

    /**
     * Creates the instance lazily; synchronized so threads calling at the same time for the first
     * time share one object.
     */
    public static synchronized ThirdPlatManager getInstance() {
        if (mInstance == null) {
            mInstance = new ThirdPlatManager();
        }
        return mInstance;
    }

    /**
     * Binds the handler to the main looper, so every callback result is delivered on the main
     * thread.
     */
    public void initContext(Context context) {
        this.context = context;
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * Status codes passed to onAuthResult: zero means success, and each negative value names a
     * failure, cancel or missing-network case.
     */
    public interface OnAuthorizeCallback {
        int AUTH_SUCCESS = 0;
        int AUTH_FAIL = -1;
        int AUTH_CANCEL = -2;
        int AUTH_FAIL_NOT_NETWORK = -3;

        void onAuthResult(Platform plat, int status, String message);

        void showProgress();

        void hideProgress();
    }


    /**
     * An unknown platform name gives null from ShareSDK, which is reported as not bound.
     */
    public boolean isBinded(String platName) {
        Platform plat = ShareSDK.getPlatform(platName);
        return plat!=null?plat.isAuthValid():false;
    }


    public void authTHirdPlat(String platName) {

        Platform plat = ShareSDK.getPlatform(platName);
        // The network is checked before the platform, so with no network the callback gets
        // AUTH_FAIL_NOT_NETWORK even for an unknown name, and showProgress is never called.
        if(!NetworkUtils.ifNetworkEnable(context)){
            if(callback!=null) {
                callback.onAuthResult(plat, OnAuthorizeCallback.AUTH_FAIL_NOT_NETWORK,null);
            }
        }else {
            if (plat != null) {
                if (callback != null)
                    callback.showProgress();
                authorize(plat);
            } else {
                if (callback != null) {
                    callback.onAuthResult(null, OnAuthorizeCallback.AUTH_FAIL, "invalid platform");
                }
            }
        }


    }

    public void remove(String platName) {
        Platform plat = ShareSDK.getPlatform(platName);
        if(plat!=null){
            plat.removeAccount(true);
        }
    }


    private void authorize(Platform plat) {
        // Clears any stored account first, so each authorization starts without previous
        // credentials.
        plat.removeAccount(true);
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.authorize();
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> hashMap) {
        // Posting moves the callback onto the main looper's thread, whichever thread ShareSDK
        // calls from.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.hideProgress();
                    callback.onAuthResult(platform,OnAuthorizeCallback.AUTH_SUCCESS,"");
                }
            }
        });
    }

    @Override
    public void onError(final Platform platform, int i, final Throwable throwable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.hideProgress();
                    callback.onAuthResult(platform,OnAuthorizeCallback.AUTH_FAIL,throwable.getMessage());
                }
            }
        });
        // This runs right away on the calling thread, while the callback runs later when the
        // posted task executes.
        throwable.printStackTrace();
    }
    @Override
    public void onCancel(final Platform platform, int i) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(callback!=null){
                    callback.hideProgress();
                    callback.onAuthResult(platform,OnAuthorizeCallback.AUTH_CANCEL,"");
                }
            }
        });
    }


    /**
     * Holds only one listener, so a later set replaces the earlier one, and null drops results
     * while authorization still proceeds.
     */
    private OnAuthorizeCallback callback;
    public void setOnAuthorizeCallback(OnAuthorizeCallback callback) {
        this.callback = callback;
    }
}
