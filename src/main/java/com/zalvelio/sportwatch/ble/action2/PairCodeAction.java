/*
 * Requests device info under message type 1 with a DeviceInfoPush that can carry a random
 * four-digit pair code. Once a DeviceInfoPull reply is parsed, the action returns that code. The
 * reply's content is not read: its presence alone decides between returning the code and returning
 * null.
 */
package com.zalvelio.sportwatch.ble.action2;

import android.text.TextUtils;

import com.zalvelio.protocbuf.entity.DeviceInfo;
import com.zalvelio.sportwatch.ble.util.BleLog;

import java.security.SecureRandom;

public class PairCodeAction extends BleProtocolAction<String> {

	private static String digits = "0123456789";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Empty unless create(true) generated a code, and an empty code is left out of the push.
	 */
	private String pairCode = "";
	private DeviceInfo.DeviceInfoPull deviceInfo;
	/**
	 * Not changed after construction, so isFast is sent as false.
	 */
	private boolean isFast = false;

	private PairCodeAction() {
	}

	/**
	 * 配对码查询
	 * @param isSend true 需要发送配对码 给手表
	 */
	public static PairCodeAction create(boolean isSend) {
		PairCodeAction action = new PairCodeAction();
		// 生成随机配对码
		if (isSend) {
			StringBuilder verifyCode = new StringBuilder();
			for(int i = 0; i < 4; i++){
				// Each draw picks one of ten digits, so a code such as "4091" is one of 10,000
				// possibilities.
				verifyCode.append(digits.charAt(random.nextInt(digits.length())));
			}
			action.pairCode = verifyCode.toString();
		}
		return action;
	}

	@Override
	protected String getResult() {
		// 返回配对码
		if (deviceInfo != null) {
			return pairCode;
		}
		return null;
	}

	@Override
	public void onParserResultData(byte[] bytes) throws Exception {
		deviceInfo =  DeviceInfo.DeviceInfoPull.parseFrom(bytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		DeviceInfo.DeviceInfoPush.Builder builder = DeviceInfo.DeviceInfoPush.newBuilder().setOnlyReturnType(false);
		if (!TextUtils.isEmpty(pairCode)) {
			builder.setPairCode(pairCode);
		}
		DeviceInfo.DeviceInfoPush push = builder.setIsFast(isFast).build();
		BleLog.error("DeviceInfoPush :" + push);
		return push.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 1;
	}
}
