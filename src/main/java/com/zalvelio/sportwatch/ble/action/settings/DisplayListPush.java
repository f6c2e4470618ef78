/*
 * Sends an ordered list of display entries and reports whether the reply marks it successful. The
 * factory copies the entries, and the payload method turns each entry into one display node,
 * keeping their order.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.entity.DisplayNodeEntity;

import java.util.ArrayList;
import java.util.List;

public class DisplayListPush extends BleProtocolAction<Boolean>{
	
	private List<DisplayNodeEntity> displayNodes = new ArrayList<DisplayNodeEntity>();
	
	private DeviceCommon.CommonBoolPull response;
	
	private DisplayListPush(){}
	
	public static DisplayListPush create(List<DisplayNodeEntity> displayNodes){
		DisplayListPush Pair2 = new DisplayListPush();
		// Copying means later changes to the caller's list don't alter what is sent; a null list
		// throws here.
		Pair2.displayNodes.addAll(displayNodes);
		return Pair2;
	}
	
	@Override
	protected Boolean getResult() {
		return response != null && response.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] data) throws Exception {
		response = DeviceCommon.CommonBoolPull.parseFrom(data);
	}
	
	@Override
	public byte[] onProtoBufMsgData() {
		Settings.DeviceDisplayPush.Builder builder = Settings.DeviceDisplayPush.newBuilder();
		for(int i = 0; i < displayNodes.size(); i ++){
			DisplayNodeEntity displayNode = displayNodes.get(i);
			Settings.DisplayNode.Builder node = Settings.DisplayNode.newBuilder();
			node.setTypeValue(displayNode.getType());
			List<Integer> subTypeList = displayNode.getSubTypeList();
			// An entry with an empty sub-type list gets no sub-types: types 3 with [1, 2] and 5
			// with [] give two nodes, and the second has no sub-types.
			if(subTypeList.size() > 0){
				node.addAllSubTypeValue(subTypeList);
			}
			builder.addTypeList(node);
		}
		return builder.build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 68;
	}

}
