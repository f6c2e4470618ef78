/*
 * Sends a full list of alarms to the device and reports whether it accepted them.
 * onProtoBufMsgData turns each AlarmEntity into one AlarmInfo entry, keeping list order.
 * onParserResultData stores the device's boolean reply, and getResult reads it, giving false until
 * a reply has been parsed or when the device reports failure.
 */
package com.zalvelio.sportwatch.ble.action2;

import android.text.TextUtils;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;

import java.util.ArrayList;
import java.util.List;

/** 同步闹钟 */
public class SetAlarmsAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private List<AlarmEntity> alarms = new ArrayList<AlarmEntity>(); 
	private boolean withName = false;
	private SetAlarmsAction(){
	}
	
	public static SetAlarmsAction of(List<AlarmEntity> alarms, boolean withName){
		SetAlarmsAction action = new SetAlarmsAction();
		// The entries are copied into this action's own list, so later changes to the caller's
		// list are not sent; a null list throws NullPointerException here.
		action.alarms.addAll(alarms);
		action.withName = withName;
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
		Settings.AlarmPush.Builder builder = Settings.AlarmPush.newBuilder();
		// An empty list produces a message with no entries.
		for(int i = 0; i < alarms.size(); i++){
			AlarmEntity alarm = alarms.get(i);
			// Removing the colon from the time turns "07:30" into "0730".
			Settings.AlarmInfo.Builder alarmInfoBuilder = Settings.AlarmInfo.newBuilder();
			//	时间精确到分钟，格式为hhmm
			alarmInfoBuilder.setTime(alarm.getTime().replace(":", "")).setEnable(alarm.isEnable()).setRepeatType(alarm.getRepeatType());
			//	定义闹钟类型，0-起床,1-运动计划,2-睡眠,3-预约,4-例会,5-自定义
			switch (alarm.getType()) {
			case 0:
				alarmInfoBuilder.setType(Settings.AT.WakeUp);
				break;
			case 1:
				alarmInfoBuilder.setType(Settings.AT.SportPlan);
				break;
			case 2:
				alarmInfoBuilder.setType(Settings.AT.Sleep);
				break;
			case 3:
				alarmInfoBuilder.setType(Settings.AT.Book);
				break;
			case 4:
				alarmInfoBuilder.setType(Settings.AT.Meeting);
				break;
			case 5:
				alarmInfoBuilder.setType(Settings.AT.Custom);
				// Only custom alarms carry a name, and only when withName is set; a null or empty
				// name falls back to the fixed default label.
				if(withName) alarmInfoBuilder.setName(TextUtils.isEmpty(alarm.getName()) ? "自定义" : alarm.getName());
				break;
			// An unknown alarm type leaves the type field unset on the entry.
			default:
				break;
			}
			//	闹钟提醒类型，0-提示音,1-振动,2-同时支持
			switch (alarm.getRemindType()) {
			case AlarmEntity.REMIND_TYPE_SOUND:
				alarmInfoBuilder.setRemindType(Settings.ART.Sound);
				break;
			case AlarmEntity.REMIND_TYPE_VIBRATE:
				alarmInfoBuilder.setRemindType(Settings.ART.Vibrate);
				break;
			case AlarmEntity.REMIND_TYPE_ALL:
				alarmInfoBuilder.setRemindType(Settings.ART.Both);
				break;
			// An unknown remind type leaves the remind type field unset.
			default:
				break;
			}
			builder.addList(alarmInfoBuilder);
		}
		return builder.build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 23;
	}
}
