/*
 * Reads the AGPS and Cal timestamps from the watch. buildRequest sends the two-byte request and
 * parseResponse fills an entity from the matching reply. notifyResult reports that entity, or
 * fails when no reply was parsed.
 */
package com.zalvelio.sportwatch.ble.action.command.sport;

import com.zalvelio.sportwatch.ble.entity.AgpsTimestampEntity;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 读取手表中 AGPS 数据和 Cal 数据的时间戳
 * Request "C" 0x30; the reply "C" 0x30 carries the AGPS time at offset 2 and the Cal time at
 * offset 6, both little-endian ints.
 */
public class GetAgpsTimeAction extends BaseAction<AgpsTimestampEntity> {

	private AgpsTimestampEntity entity;

	private GetAgpsTimeAction() {
	}

	public static GetAgpsTimeAction create() {
		return new GetAgpsTimeAction();
	}

	@Override
	public boolean isValidResultCode(byte[] bytes) {
		return "C".equals(ByteUtils.bytesToAsciiLimited(bytes, 1)) && bytes[1] == 0x30;
	}

	@Override
	protected void notifyResult() {
		if (entity != null) {
			setResult(entity);
		} else {
			notifyFailure();
		}
	}

	@Override
	public void parseResponse(byte[] bytes) {
		AgpsTimestampEntity timestamp = new AgpsTimestampEntity();
		// The two values come from bytes 2 to 5 and 6 to 9 of the reply.
		timestamp.setAgpsTime(ByteOrderUtils.readIntLittleEndian(bytes, 2));
		timestamp.setAgpsCalTime(ByteOrderUtils.readIntLittleEndian(bytes, 6));
		entity = timestamp;
	}

	@Override
	public void buildRequest(byte[] request) {
		request[0] = 0x43;
		request[1] = 0x30;
	}

	@Override
	public void readyWrite() {
		// Cleared before each write, so an entity parsed in an earlier run is never reported
		// again; if no reply arrives this time, notifyResult fails.
		entity = null;
		super.readyWrite();
	}
}
