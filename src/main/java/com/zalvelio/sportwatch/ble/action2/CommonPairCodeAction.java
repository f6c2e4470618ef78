/*
 * Builds a pairing request under message type 1 as a CommonSettingsPush that can carry a freshly
 * generated four-digit code in firstText. Once a CommonBoolPull reply has been parsed, it returns
 * that code. PairCodeAction and DeviceInfoQueryAction use the same type number with different
 * payloads.
 */
package com.zalvelio.sportwatch.ble.action2;

import android.text.TextUtils;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.util.BleLog;

import java.security.SecureRandom;

public class CommonPairCodeAction extends BleProtocolAction<String>{
    private static String digits = "0123456789";
    /**
     * A single static SecureRandom draws every digit for every instance.
     */
    private static final SecureRandom random = new SecureRandom();
    private DeviceCommon.CommonBoolPull pull;
    private String firstText = "";
    private boolean open = false;

    private CommonPairCodeAction() {
    }

    /**
     * 配对码查询
     * @param isSend true 需要发送配对码 给手表
     */
    public static CommonPairCodeAction create(boolean isSend) {
        CommonPairCodeAction action = new CommonPairCodeAction();
        if (isSend) {
            StringBuilder verifyCode = new StringBuilder();
            // Four draws from ten digits give 10,000 possible codes, e.g. "0372". Leading zeros
            // survive because the code is kept as text.
            for(int i = 0; i < 4; i++){
                verifyCode.append(digits.charAt(random.nextInt(digits.length())));
            }
            action.firstText = verifyCode.toString();
        }
        return action;
    }

    @Override
    protected String getResult() {
        // 返回配对码
        if (pull != null) {
            // The returned code is the one generated locally, not a value read from the reply. It
            // is an empty string when create(false) was used.
            return firstText;
        }
        return null;
    }

    @Override
    public void onParserResultData(byte[] bytes) throws Exception {
        pull = DeviceCommon.CommonBoolPull.parseFrom(bytes);
    }

    @Override
    public byte[] onProtoBufMsgData() {
        DeviceCommon.CommonSettingsPush.Builder builder = DeviceCommon.CommonSettingsPush.newBuilder().setFirstValue(0);
        // After create(false), firstText stays empty and is left out of the push.
        if (!TextUtils.isEmpty(firstText)) {
            builder.setFirstText(firstText);
        }
        DeviceCommon.CommonSettingsPush push = builder.setOpen(open).build();
        BleLog.error("DeviceInfoPush :" + push);
        return push.toByteArray();
    }

    @Override
    public int onProtoBufMsgType() {
        return 1;
    }
}
