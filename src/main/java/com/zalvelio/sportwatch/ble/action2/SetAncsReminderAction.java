/*
 * Sends nine on/off notification switches to the device, one named field per app, and reports
 * whether the device accepted them. of copies the flags out of an ANCSEntity, and
 * onProtoBufMsgData writes them into the message. onParserResultData stores the boolean reply, and
 * getResult reads it.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;

/** 设置Ancs提醒 */
public class SetAncsReminderAction extends BleProtocolAction<Boolean>{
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
	
	private SetAncsReminderAction(){
	}
	
	public static SetAncsReminderAction of(ANCSEntity ancsEntity){
		// Flags are copied when the action is made, so later changes to the entity are not sent.
		SetAncsReminderAction action = new SetAncsReminderAction();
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

	/**
	 * False until a reply is parsed, or when the device reports failure.
	 */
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
		// Each flag maps one to one onto the reminder field of the same app.
		return Settings.ANCSPush.newBuilder()
			.setCallsReminder(callOpen)
			.setMessageReminder(messageOpen)
			.setWechatReminder(wechatOpen)
			.setQqReminder(qqOpen)
			.setLinkedinReminder(linkedInOpen)
			.setLineReminder(lineOpen)
			.setWhatsappReminder(whatsAppOpen)
			.setSkypeReminder(skypeOpen)
			.setOtherReminder(othersOpen)
			.build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		// Same ID as SetAncsSwitchAction, which sends the same flags in a different message
		// layout.
		return 18;
	}
}
