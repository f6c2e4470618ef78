// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
package cn.sharesdk.framework;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.a.b.f;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title, text, imagePath, titleUrl, url, filePath, wxUserName, wxPath;
        private Bitmap imageData;
        private int wxMiniProgramType;
        private String[] imageArray, videoPathArray, hashtags;
        private Activity activity;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setWxMiniProgramType(int type) {
            this.wxMiniProgramType = type;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public String[] getImageArray() {
            return imageArray;
        }

        public String[] getVideoPathArray() {
            return videoPathArray;
        }

        public String[] getHashtags() {
            return hashtags;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    private final String name;
    protected final PlatformDb db = new PlatformDb();
    private final Handler main = new Handler(Looper.getMainLooper());
    protected PlatformActionListener listener;
    /** Whether the platform's client app is installed: none is, here. */
    protected boolean isClientValid;

    public Platform(String name) {
        this.name = name;
    }

    /** For a platform class that gives its name through getName(). */
    protected Platform() {
        this(null);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is ignored here; in ShareSDK, SSOSetting(true) turns off sign-in through the
     * platform's installed client.
     */
    public void SSOSetting(boolean disable) {
    }

    public int getVersion() {
        return 1;
    }

    public boolean hasShareCallback() {
        return false;
    }

    /**
     * The field is never set in this class, so a plain platform answers false; ShareSDK checks
     * whether the client app is installed.
     */
    public boolean isClientValid() {
        return isClientValid;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        if (callback != null) {
            callback.onCallback(isClientValid);
        }
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * For a plain platform this ends in onError, posted to the main looper so that it arrives
     * after authorize returns; ShareSDK's authorize runs the platform's sign-in and reports
     * onComplete on success.
     */
    public void authorize() {
        innerAuthorize(ACTION_AUTHORIZING, null);
    }

    /**
     * The account is ignored and the listener hears an error; ShareSDK's showUser fetches the
     * user's profile.
     */
    public void showUser(String account) {
        fail(ACTION_AUTHORIZING);
    }

    /**
     * checkAuthorize always lets a plain platform through, and doShare then reports an error;
     * ShareSDK sends the content to the platform.
     */
    public void share(ShareParams params) {
        if (checkAuthorize(ACTION_SHARE, params)) {
            doShare(params);
        }
    }

    // What a platform class fills in. This stand-in registers no developer info and reaches no client or
    // server: the plain platform's steps report the error to the listener (the numbers are the actions).
    protected String getDevinfo(String key) {
        return null;
    }

    /** Developer info from the server (none here), else the registered one under devinfoKey. */
    protected String getNetworkDevinfo(String networkKey, String devinfoKey) {
        return getDevinfo(devinfoKey);
    }

    protected void setNetworkDevinfo() {
    }

    protected void initDevInfo(String platformName) {
    }

    protected int getPlatformId() {
        return 0;
    }

    /** Whether the action may go on now; the plain platform needs no sign-in first. */
    protected boolean checkAuthorize(int action, Object extra) {
        return true;
    }

    /** Starts the sign-in that the action needs. */
    protected void innerAuthorize(int action, Object extra) {
        doAuthorize(null);
    }

    /** A sign-in is done: the listener hears the action completed. */
    protected void afterRegister(int action, Object extra) {
        PlatformActionListener l = listener;
        if (l != null) {
            l.onComplete(this, action, new HashMap<String, Object>());
        }
    }

    protected void doAuthorize(String[] permissions) {
        fail(ACTION_AUTHORIZING);
    }

    protected void doShare(ShareParams params) {
        fail(ACTION_SHARE);
    }

    protected void getFriendList(int type, int pageNo, String bilateral) {
        fail(2);
    }

    protected void follow(String account) {
        fail(6);
    }

    protected void timeline(int count, int pageNo, String lastPostId) {
        fail(7);
    }

    protected void userInfor(String account) {
        fail(8);
    }

    protected void doCustomerProtocol(String url, String method, int action, HashMap<String, Object> params,
                                      HashMap<String, String> headers) {
        fail(action);
    }

    protected HashMap<String, Object> getFollowers(int cursor, int count, String userId) {
        return null;
    }

    protected HashMap<String, Object> getFollowings(int cursor, int count, String userId) {
        return null;
    }

    protected HashMap<String, Object> getBilaterals(int cursor, int count, String userId) {
        return null;
    }

    protected HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> info) {
        return null;
    }

    protected f.a_2 filterShareContent(ShareParams params, HashMap<String, Object> result) {
        return null;
    }

    private void fail(int action) {
        main.post(() -> {
            PlatformActionListener l = listener;
            if (l != null) {
                l.onError(this, action, new Throwable(getName() + " client is not available"));
            }
        });
    }
}
