// Stand-in for the uni-app mini-program SDK (io.dcloud), which no registry serves.
package io.dcloud.feature.sdk.Interface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IDCUniMPAppSplashView {
    View getSplashView(Context context, String appId);

    void onCloseSplash(ViewGroup parent);
}
