/*
 * Collects 240 numbered P packets into result. When a timeout reaches callbackToSecondTimeout, it
 * asks again for up to 18 absent packet numbers at a time, using a CommandFrame. lastRequest and
 * retryCount stop it once repeated requests make no progress, and a complete set passes control to
 * the base timeout handling.
 */
package com.zalvelio.sportwatch.ble.bpmsync;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.checkin.cache.PackageCache;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class MissingPackageCommand extends BaseAction<PackageCache> {

	private PackageCache result;
	private BpmFile device;
	private int receivedCount = 0;
	private byte[] lastRequest;
	private int retryCount = 0;

	private MissingPackageCommand() {
		setCommandId(4);
		result = new PackageCache();
	}

	public static MissingPackageCommand create(BpmFile device) {
		MissingPackageCommand cmd = new MissingPackageCommand();
		cmd.device = device;
		return cmd;
	}

	@Override
	public void callbackToSecondTimeout() {

		// Eighteen numbers fill the space after the two header bytes of a 20-byte frame.
		byte[] missing = new byte[18];
		int index = 0;
		for (int i = 0; i < 240; i++) {
			List list = (List) result.getLists().get("" + i);
			if (list == null) {
				BleLog.innerError("misBPMPkg :" + i);
				missing[index] = ByteUtils.toByte(i);
				index++;
			}
			if (index >= 18) {
				break;
			}
		}

		if (index != 0) {
			byte[] request = CommandFrame.buildFrame(missing);
			// After four sends, a new frame identical to the last one means no listed packet
			// arrived, so the command fails; any difference resets the counter. Sends one to four
			// raise retryCount to 4, and the fifth send is the first one compared.
			if (lastRequest != null && retryCount > 3){
				int j = 0;
				for (int i = 0; i < lastRequest.length; i++) {
					if (request[i] != lastRequest[i]){
						j++;
					}
				}
				if ( j == 0){
					// 与上一次请求的包一摸一样
					BleLog.innerError("misBPMPkg retry :" + retryCount + ", fail");
					notifyFailure();
					return;
				}
				retryCount = 0;
			} 
			lastRequest = new byte[request.length];
			System.arraycopy(request, 0, lastRequest, 0, request.length);
			
			writeCommand(request);
			retryCount++;
		} else {
			super.callbackToSecondTimeout();
		}
	}

	@Override
	public boolean isMultileResult() {
		return true;
	}

	@Override
	public boolean isValidResultCode(byte[] data) {
		if ("FILENAMEERROR".equals(ByteUtils.bytesToAsciiLimited(data, 13))){
			return false;
		}
		// Only notifications whose first character is P count as valid.
		return "P".equals(ByteUtils.bytesToAsciiLimited(data, 1));
	}

	@Override
	protected void notifyResult() {
		result.setListener(device);
		setResult(result);
	}

	@Override
	public void parseResponse(byte[] data) {
		String type = ByteUtils.bytesToAsciiLimited(data, 1);
		BleLog.innerInfo("prefix :" + type);
		if ("P".equals(type) && data.length > 1) {
			int packageSum = ByteUtils.byteToInt(data[1]);
			// Repeated packet numbers are ignored, so receivedCount counts distinct packets and
			// progress reaches 100 at 240.
			if (!result.containsKey("" + packageSum)) {
				List<Integer> datas = new ArrayList<Integer>(18);
				for (int i = 2; i < data.length; i++) {
					datas.add(ByteUtils.toUnsignedByte(data[i]));
				}
				result.put("" + packageSum, datas);
				receivedCount = result.getLists().size();
				BleLog.innerInfo("packageSum :" + receivedCount + ", packageNo:" + packageSum);
				notifyProgress(receivedCount * 100 / 240);
			}
		}
		// With all 240 packets stored, the timeout path runs at once, finds nothing missing and
		// hands over to the base handling.
		if (receivedCount == 240) {
			callbackToSecondTimeout();
		}
	}

	@Override
	public void buildRequest(byte[] src) {
		src[0] = (byte) 0x43;
		src[1] = (byte) 0x22;
		System.arraycopy(device.getNameBytes(), 0, src, 2, 5);
	}

	@Override
	public void readyWrite() {
		receivedCount = 0;
		result.clear();
		super.readyWrite();
	}

}
