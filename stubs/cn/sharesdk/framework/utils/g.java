// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
package cn.sharesdk.framework.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/** Shares straight to a client's own share activity; no client can be reached here, so each share fails. */
public class g {
    private String packageName;
    private String activityName;

    /** The client's package and its share activity. */
    public void a(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    /** Shares a video file; the listener hears the error. */
    public void a(String videoPath, Platform platform, PlatformActionListener listener) {
        if (listener != null) {
            listener.onError(platform, Platform.ACTION_SHARE, notReachable());
        }
    }

    /** Shares the params' content. */
    public void a(Platform.ShareParams params, Platform platform) {
        throw notReachable();
    }

    private IllegalStateException notReachable() {
        return new IllegalStateException("share client " + packageName + "/" + activityName + " is not available");
    }
}
