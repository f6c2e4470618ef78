// Stand-in for the uni-app mini-program SDK (io.dcloud), which no registry serves.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class AbsWXPayCallbackActivity extends Activity {
    public void onReq(BaseReq req) {
    }

    public void onResp(BaseResp resp) {
        finish();
    }
}
