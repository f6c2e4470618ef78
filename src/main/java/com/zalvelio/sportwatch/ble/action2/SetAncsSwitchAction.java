/*
 * Sends the same nine notification switches as SetAncsReminderAction, packed into the generic
 * CommonSettingsPush message, and reports whether the device accepted them. of copies the flags
 * from an ANCSEntity, and onProtoBufMsgData packs them. getResult reads the reply stored by
 * onParserResultData and is false until one arrives.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;

/** 设置AncsSwitch提醒 */
public class SetAncsSwitchAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private boolean callOpen = false;		//来电提醒
	private boolean messageOpen = false;	//短信提醒
	private boolean wechatOpen = false;		//微信提醒
	private boolean qqOpen = false;			//qq提醒
	private boolean linkedInOpen = false;	//LinkedIn提醒
	private boolean lineOpen = false;		//line提醒
	private boolean whatsAppOpen = false;	//Whats App提醒
	private boolean skypeOpen = false;		//skype提醒
	private boolean othersOpen = false;		//other提醒
	
	private SetAncsSwitchAction(){
	}
	
	
	public static SetAncsSwitchAction of(ANCSEntity ancsEntity){
		SetAncsSwitchAction action = new SetAncsSwitchAction();
		action.callOpen = ancsEntity.isCallIsOpen();
		action.messageOpen = ancsEntity.isMsgIsOpen();
		action.wechatOpen = ancsEntity.isWechatIsOpen();
		action.qqOpen = ancsEntity.isQQIsOpen();
		action.linkedInOpen = ancsEntity.isLinkedInIsOpen();
		action.lineOpen = ancsEntity.isLineIsOpen();
		action.whatsAppOpen = ancsEntity.isWhatAppIsOpen();
		action.skypeOpen = ancsEntity.isSkypeIsOpen();
		action.othersOpen = ancsEntity.isOthersIsOpen();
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
		// The call flag goes into the boolean open field. The other flags become 1 or 0 in
		// numbered slots: wechat first, message second, then qq, LinkedIn, line, WhatsApp, skype
		// and others. With only wechat and skype on, open is false, firstValue and sevenValue are
		// 1, and the rest are 0.
		return DeviceCommon.CommonSettingsPush.newBuilder()
			.setOpen(callOpen)
			.setFirstValue(wechatOpen ? 1 : 0)
			.setSecondValue(messageOpen ? 1 : 0)
			.setThirdValue(qqOpen ? 1 : 0)
			.setFourValue(linkedInOpen ? 1 : 0)
			.setFiveValue(lineOpen ? 1 : 0)
			.setSixValue(whatsAppOpen ? 1 : 0)
			.setSevenValue(skypeOpen ? 1 : 0)
			.setEightValue(othersOpen ? 1 : 0)
			.build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 18;
	}
}
