// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: there is no push
// service here, so registering fails and aliases are not set.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
    private static PushAgent instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        main.post(() -> callback.onFailure("-1", "no push service"));
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        main.post(() -> callback.onMessage(false, "no push service"));
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        main.post(() -> callback.onMessage(false, "no push service"));
    }

    public void onAppStart() {
    }

    public void setResourcePackageName(String name) {
    }
}
