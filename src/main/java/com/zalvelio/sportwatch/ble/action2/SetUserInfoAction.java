/*
 * Sends the user's body profile in the dedicated SetUserInfoPush message, and reports from the
 * stored boolean reply whether the device accepted it.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.UserInfo;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;

/** 同步用户信息 */
public class SetUserInfoAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private UserInfoEntity userInfo;
	
	private SetUserInfoAction(){
		
	}
	
	public static SetUserInfoAction of(final UserInfoEntity userInfo){
		SetUserInfoAction action = new SetUserInfoAction();
		// The entity is kept by reference, so its values are read when the request is built, not
		// when the action is made. A null entity throws NullPointerException at that point.
		action.userInfo = userInfo;
		return action;
	}

	@Override
	protected Boolean getResult() {
		return response != null && response.getIsSuc();
	}
	/** 解析响应的协议 */
	@Override
	public void onParserResultData(byte[] msgData) throws Exception {
		response = DeviceCommon.CommonBoolPull.parseFrom(msgData);
	}
	/** 请求需要发送的协议 */
	@Override
	public byte[] onProtoBufMsgData() {
		// Each entity getter maps one to one onto the field of the same meaning. ID 17 is shared
		// with SetUserInfoCommonAction.
		return UserInfo.SetUserInfoPush.newBuilder()
			.setAge(userInfo.getAge())
			.setHeight(userInfo.getHeight())
			.setIsMale(userInfo.is_male())
			.setWeight(userInfo.getWeight())
			.setStepSize(userInfo.getStep_size())
			.setMaxHr(userInfo.getMax_hr())
			.setRestHr(userInfo.getRest_hr())
			.setIsMetric(userInfo.isMetric())
			.build()
			.toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 17;
	}
}
