/*
 * Receives WeChat SDK payment responses and routes each one. When WePayManager accepts a response,
 * it came from an in-app native payment and the activity just finishes. Otherwise it is treated as
 * a return from an H5 payment page: the running uni mini program is reopened if there is an app
 * id, and the response goes on to the parent callback activity.
 */
package cn.zalvelio.www.ezonrunning.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import cn.zalvelio.www.ezonrunning.manager.pay.WePayManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrorio.lib.base.utils.EZLog;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;
import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * 微信支付回调处理Activity
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        EZLog.d("MicroMsg.SDKSample.WXPayEntryActivity","onPayFinish, errCode = " + baseResp.errCode);

        if(baseResp.getType()== ConstantsAPI.COMMAND_PAY_BY_WX){
            int errCode = baseResp.errCode;
        }

        // The boolean from handleResp alone decides the path, so a response WePayManager does not
        // claim always reaches super.onResp.
        boolean isHandle = WePayManager.getInstance().handleResp(baseResp);
        if (isHandle){//我们原生方式app内支付返回的结果
            EZLog.d("MicroMsg.SDKSample.WXPayEntryActivity","onPayFinish, WePayManager handleResp............");
            finish();
        }else{//h5方式支付page页面返回app的回调
            String runningAppId = DCUniMPSDK.getInstance().getRuningAppid();
            EZLog.d("MicroMsg.SDKSample.WXPayEntryActivity","onPayFinish, AbsWXPayCallbackActivity super.onResp  runningAppId :"+runningAppId);
            // A failure in startApp is only printed, so super.onResp below still runs.
            try {
                if (!TextUtils.isEmpty(runningAppId)) {
                    DCUniMPSDK.getInstance().startApp(this, runningAppId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onResp(baseResp);

        }
    }


}
