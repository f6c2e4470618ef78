/*
 * Sends the same user profile as SetUserInfoAction, packed into numbered slots of the generic
 * CommonSettingsPush message. It reports from the stored boolean reply whether the device accepted
 * it.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;

/** 同步用户信息 */
public class SetUserInfoCommonAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private UserInfoEntity userInfo;
	
	private SetUserInfoCommonAction(){
		
	}
	
	public static SetUserInfoCommonAction of(final UserInfoEntity userInfo){
		SetUserInfoCommonAction action = new SetUserInfoCommonAction();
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
		// Slots run weight, height, age, step size, max heart rate, then resting heart rate. Male
		// goes in the boolean open field and metric goes in sevenValue as 1 or 0. All values are
		// read from the entity at send time.
		return DeviceCommon.CommonSettingsPush.newBuilder()
			.setFirstValue(userInfo.getWeight())
			.setSecondValue(userInfo.getHeight())
			.setThirdValue(userInfo.getAge())
			.setOpen(userInfo.is_male())
			.setFourValue(userInfo.getStep_size())
			.setFiveValue(userInfo.getMax_hr())
			.setSixValue(userInfo.getRest_hr())
			.setSevenValue(userInfo.isMetric() ? 1 : 0).build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 17;
	}
}
