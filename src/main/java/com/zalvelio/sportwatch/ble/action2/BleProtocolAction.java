/*
 * Base class for one request/reply exchange with the watch. onBodyData frames the subclass's
 * protobuf message and command id, and executedAction starts run on the shared executor. Incoming
 * packages arrive through addResultData, and the worker waits until the declared length has been
 * received. doneLoop then checks the prefix, package number, length, CRC and command id, and hands
 * the payload to onParserResultData. A failed check leads to a resend or a failure report through
 * checkFailOrRestart. Results reach the callback once, on the main handler, as code 0 with a value
 * or -1 with null. callbackToSecondTimeout forces evaluation of whatever has arrived.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.ErrorInfo;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.parser.BleRequest;
import com.zalvelio.sportwatch.ble.parser.WriteController;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ByteOrderUtils;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.util.DebugFlags;
import com.zalvelio.sportwatch.ble.util.ThreadHelper;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BleProtocolAction<T> implements BleRequest<T>{

	public static int singlePackageSize = ActionDefaults.defaultLimit;
	
	private int action;
	protected ResultCallback<T> callback;
	protected WriteController mParser;
	/**
	 * syncObje is the monitor the worker waits on and feeders notify. mAddSyncObj guards datas and
	 * recLen together, so the byte count always matches the packages in the list.
	 */
	private final Object syncObje = new Object();
	private final Object mAddSyncObj = new Object();
	/**
	 * True while the worker is still collecting a reply. The timeout path evaluates a reply only
	 * while this is set, and doneLoop clears it.
	 */
	private boolean isLoop = false;
	/**
	 * One-shot flag set by the first success or failure report. After that, new packages, retries
	 * and further reports are ignored.
	 */
	private boolean isCallbackResult = false;
	private List<byte[]> datas = Collections.synchronizedList(new ArrayList<byte[]>());
	/**
	 * -2 means not yet assigned. onBodyData assigns it once, so every resend carries the same
	 * number and the reply must echo it.
	 */
	protected int pkgNo = -2;
	/**
	 * -1 until the worker reads the second byte of the first reply package.
	 */
	protected int resultPkgNo = -1;
	protected String resultPkgPrefix = "";
	private int recLen = 0;
	/**
	 * Set by checkFailOrRestart to request another send-and-wait pass in run.
	 */
	private boolean restart = false;
	private int errorResultNoCount = 0;
	private boolean isExecutedAction = false;	
	private Runnable pendingRunnable;	
	private ProgressListener mOnProgressListener;
	/**
	 * Last progress value posted, used to drop repeats.
	 */
	private int preProgress = 0;
	
	
	
	@Override
	public void setBluetoothDataParser(WriteController parser) {
		this.mParser = parser;
	}
	
	@Override
	public void setOnBleRequestCallback(ResultCallback<T> callback) {
		this.callback = callback;
	}
	
	@Override
	public final boolean isMultileResult() {
		return true;
	}
	
	@Override
	public final boolean isValidResultCode(byte[] datas) {
		return true;
	}
	
	/**
	 * Appends one received package and wakes the worker. recLen is updated under the same lock as
	 * the list, because the worker compares it with the expected frame size.
	 */
	@Override
	public void addResultData(byte[] datas) {
		BleLog.info("BaseE2Action addResultData ...");
		if(isComplete()) {
			BleLog.info("BaseE2Action isComplete datas :"+this.datas.size());
			return;
		}
			
		synchronized (mAddSyncObj) {
			if(this.datas.size() == 0) {
				// Only a package whose first byte is 'A' can start a reply. Anything arriving
				// before it is dropped, while later packages are appended without a check.
				String firstByteStr = datas.length > 0 ? String.valueOf((char)datas[0]) : "";
				if("A".equals(firstByteStr)) {
					this.datas.add(datas);	
					recLen+= datas.length;
				} else {
					BleLog.innerError("BaseE2Action Invalid First Package");
				}
			} else {
				this.datas.add(datas);	
				recLen+= datas.length;
			}
		}
		

		if(this.datas.size() > 0) {
			notifyThread();	
		}
	}
	
	
	@Override
	public synchronized void executedAction() {
		// Runs at most once per instance and not at all when DebugFlags.enabled is set. It submits
		// this object, whose run method does the waiting and parsing.
		if(isExecutedAction || DebugFlags.enabled) return;
		isExecutedAction = true;
		BleLog.info("executedAction");
		ThreadHelper.getExecutor().submit(this);
	}
	
	/**
	 * Validates and decodes the collected reply. It runs under the lock on this, from the worker
	 * or from the timeout path, and every failure goes through checkFailOrRestart.
	 */
	private void doneLoop()
	{
		isLoop = false;
		BleLog.info("BaseE2Action doneLoop");
		
		boolean readyFail = false;
		
		// 无数据时按不合法数据处理
		if(datas.size() == 0) {
			readyFail = true;
		} else {
			byte[] firstPackage = datas.get(0);
			// The varint length starts after the 'A' and package-number bytes. It counts the
			// 2-byte command id plus the protobuf payload.
			byte[] lengths = readLengthBytes(firstPackage);
			int[] decodedLenLen = new int[1];
			long dataLen = ByteUtils.decodeVarint(lengths,decodedLenLen);			
			
			long dataSize = recLen;
			// With a 1-byte varint and dataLen 12, the frame is 1 + 2 + 12 + 2 = 17 bytes: header,
			// length, command id and payload, then the CRC.
			long fullSize = decodedLenLen[0] + 2L + dataLen + 2L;
			
			// Rejects a length too short to hold a command id, a frame not fully received, a first
			// package not starting with 'A', and a reply whose package number differs from the one
			// sent.
			if(dataLen < 2 || dataLen > dataSize || decodedLenLen[0] < 0 || dataSize < fullSize || !"A".equals(resultPkgPrefix) || pkgNo != resultPkgNo) {
				readyFail = true;
				BleLog.innerError("BaseE2Action datas.size readyFail dataSize:"+dataSize+",fullSize :"+fullSize+",resultPkgPrefix :"+resultPkgPrefix+",pkgNo :"+pkgNo+",resultPkgNo :"+resultPkgNo);
			} else {
				// Joins all packages in arrival order into one buffer of recLen bytes.
				byte[] resultData = new byte[(int)dataSize];
				
				int count = 0;
				for(int i=0;i < datas.size();i++) {
					byte[] itemData = datas.get(i);
					int copyLen = Math.min(itemData.length, resultData.length - count);
					if(copyLen <= 0) {
						break;
					}
					System.arraycopy(itemData, 0, resultData, count, copyLen);
					count+=copyLen;
				}
				
				// The payload follows the header, length and command id: in the 17-byte example it
				// is bytes 5 to 14.
				byte[] rawProtoBufBytes = new byte[(int)(dataLen - 2)];
				System.arraycopy(resultData, decodedLenLen[0] + 2 + 2, rawProtoBufBytes, 0, rawProtoBufBytes.length);
				
				byte[] crcBytes = new byte[2];
				
				// The CRC covers everything before the last two bytes (15 bytes in the example)
				// and is stored little-endian after them.
				byte[] forCrcBytes = new byte[(int)(2 + decodedLenLen[0] + dataLen)];
				System.arraycopy(resultData, 0, forCrcBytes, 0, forCrcBytes.length);
				
				System.arraycopy(resultData, (int)(decodedLenLen[0] + 2+ dataLen), crcBytes, 0, crcBytes.length);
				int crcInt = ByteUtils.crc16Wrapped(forCrcBytes);
				int crcShort = ByteOrderUtils.readUnsignedShortLittleEndian(crcBytes, 0);
				
				BleLog.innerInfo("BaseE2Action crcInt :"+crcInt+", crcShort:" +crcShort);
				if(crcInt != crcShort) {
					readyFail = true;	
					BleLog.innerError("BaseE2Action crcInt != crcShort readyFail crcInt :"+crcInt+",crcShort:" +crcShort);
				} else {
					int cmdId = onProtoBufMsgType();
					
					short resultCmdIdGet = ByteOrderUtils.readShortLittleEndian(resultData, decodedLenLen[0] + 2);
					BleLog.innerInfo("BaseE2Action  cmdId :"+cmdId+",resultCmdIdGet :"+resultCmdIdGet + " , crcInt :"+crcInt+",crcShort:" +crcShort);
					if(cmdId != resultCmdIdGet) {
						// A reply under command id 153 is parsed as ErrorPull and logged, but
						// still counts as a failure.
						if(resultCmdIdGet == 153) {
							try {
								ErrorInfo.ErrorPull  errorPull = ErrorInfo.ErrorPull.parseFrom(rawProtoBufBytes);
								BleLog.innerInfo("errorPull >>>>>"+errorPull);
							} catch (InvalidProtocolBufferException e) {
								e.printStackTrace();
							}
						}
						readyFail = true;
					} else {
						try {
							onParserResultData(rawProtoBufBytes);
						} catch (Exception e) {
							e.printStackTrace();
							// A parse failure retries or fails through the readyFail check below.
							readyFail = true;
						}
					}
				}
			}
		}
		
		// 表示不合法的数据
		if(readyFail) {
			checkFailOrRestart();
			return;
		}	
		
		// Reports through getResult, then replaces any pending delayed task with a fresh one.
		if(!isCallbackResult) {
			notifyResult();
			cancelPendingUncallbackTask();
			pendingUncallbackTask();
		}
		
	}
	
	
	
	
	
	/**
	 * Returns up to 9 bytes following the 2-byte header, zero-padded when the first package is
	 * shorter.
	 */
	private static byte[] readLengthBytes(byte[] firstPackage) {
		byte[] lengths = new byte[9];
		if(firstPackage != null && firstPackage.length > 2) {
			System.arraycopy(firstPackage, 2, lengths, 0, Math.min(lengths.length, firstPackage.length - 2));
		}
		return lengths;
	}
	
	/**
	 * Interruption is only logged; every caller re-checks its wait condition afterwards.
	 */
	private void waitThread() {
		synchronized (syncObje) {
			try {
				BleLog.info("wait");
				syncObje.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	} 
	
	private void notifyThread() {
		BleLog.info("notifyThread isLoop :"+isLoop);
		synchronized (syncObje) {
			syncObje.notifyAll();
		}
	} 
	
	@Override
	public void run() {
		boolean writeRead = true;
		while(writeRead){
			
			BleLog.innerInfo("BaseE2Action restart :"+restart);
			if(restart) {
				// resultPkgNo is reset so a stale number from the failed reply cannot match, and
				// onBodyData reuses pkgNo.
				this.datas.clear();
				recLen = 0;
				resultPkgNo = -1;
				byte[] resultData = onBodyData();
				writeChildAction(resultData);
			} 
			
			restart = false;
			isLoop = isMultileResult();
			// A lost connection reports failure through callbackActionResultFail and ends the
			// worker.
			if (mParser != null && !mParser.isConnected()) {
				callbackActionResultFail();
				return;
			}
			// Relies on addResultData or the timeout path to notify; if woken with no data, the
			// pass ends and a requested retry runs.
			synchronized (syncObje) {
				// Checking and waiting under syncObje means a notify cannot slip in between,
				// because notifyThread needs the same monitor.
				while(datas.size() == 0 && !restart && !isCallbackResult) {
					waitThread();
				}
			}
			if(datas.size() == 0) {
				// Woken with no data: another pass runs only if a retry was requested. Otherwise a
				// reported result ends the worker.
				writeRead = restart;
				continue;
			}
			
			byte[] firstPackage = datas.get(0);
			
			// The prefix and package number are recorded here for the checks in doneLoop.
			resultPkgPrefix = String.valueOf((char)firstPackage[0]);			
			resultPkgNo = firstPackage.length > 1 ? ByteUtils.toUnsignedByte(firstPackage[1]) : -1;
			
			// 计算并且获取数据的长度
			byte[] lengths = readLengthBytes(firstPackage);
			int[] decodedLenLen = new int[1];
			long dataLen = ByteUtils.decodeVarint(lengths,decodedLenLen);
			BleLog.innerInfo("BaseE2Action firstPkg len :"+firstPackage.length+" , dataLen:"+dataLen);
			do {
				BleLog.innerInfo("run len :"+decodedLenLen[0]+",dataLen:"+dataLen+",datas.size():"+datas.size());
				long fullSize;
				synchronized (mAddSyncObj) {
					long dataSize = recLen;
					fullSize = decodedLenLen[0] + 2 + dataLen + 2L;
					isLoop = dataSize < fullSize;
				}
				if(fullSize > 0) {
					// Example: 40 of 200 bytes received posts 20. The value is capped at 99, since
					// completion is signalled separately by onFinish.
					int progress = (int)(((long)recLen)*100/fullSize);
					callbackProgressChanged(Math.min(99, progress));
				}
				
				if(isLoop) {
					boolean waiting;
					// Locks are taken as syncObje then mAddSyncObj. addResultData releases
					// mAddSyncObj before notifying, so the two never nest the other way round.
					synchronized (syncObje) {
						synchronized (mAddSyncObj) {
							waiting = recLen < fullSize && !restart && !isCallbackResult;
							isLoop = waiting;
						}
						if(waiting) {
							waitThread();
						}
					} 
					
					if(waiting) {
						continue;
					}
				}
				BleLog.innerInfo("do end doneLoop");
				synchronized (this) {
					// Skipped when the timeout path has already evaluated this reply and requested
					// a retry or reported a result.
					if(!restart && !isCallbackResult) {
						doneLoop();
					}
				}
			} while(isLoop);
			
			BleLog.info("run end");
			// Loops again only when doneLoop requested a retry.
			writeRead = restart;
		}
		BleLog.info("thread end");
	}
	



	private void checkFailOrRestart() {	
		// Allows two retries (error counts 0 and 1) while connected; the third failure reports
		// failure. No retry once a result has been reported: the writer has moved on.
		restart = !isCallbackResult && errorResultNoCount < 2 && mParser != null && mParser.isConnected();
		errorResultNoCount ++;
		BleLog.innerInfo("BaseE2Action checkFailOrRestart restart:"+restart+", errorResultNoCount :"+errorResultNoCount+",mParser != null:"+(mParser!=null));
		if(!restart) {
			callbackResultFail();
		}		
	}
	
	protected abstract T getResult();
	
	protected boolean isGoon() {
		return true;
	}
	
	protected void notifyResult() {
		// A null result counts as failure.
		T result = getResult();
		if(result != null) {
			callbackResultSuccess(result);
		} else {
			callbackResultFail();
		}	
	}
	
	protected void writeChildAction(byte[] datas){
		// Resends a rebuilt frame through the controller's retry path.
		this.mParser.requestRetry(datas, true);
	}
	
	@Override
	public void readyWrite() {
		callbackProgressStart();
	}
	
	public boolean isComplete() {
		return isCallbackResult;
	}
	
	/**
	 * 
	 *	封装发送的数据帧
	 */
	@Override
	public byte[] onBodyData() {
		
		// Frame layout: 'A', package number, varint length, little-endian command id, protobuf
		// bytes, then a little-endian CRC16 of all preceding bytes. A 10-byte message with a
		// 1-byte varint gives 2 + 1 + 12 + 2 = 17 bytes.
		byte[] protoBufMsgData = onProtoBufMsgData();
		
		int cmdId = onProtoBufMsgType();
		
		if(pkgNo == -2){
			// Assigned only on the first call, and in the range 0 to 254 when nextId is
			// non-negative.
			pkgNo = IdGenerator.getInstance().nextId() % 255;
		}
		
		byte action = ByteUtils.toByte(pkgNo);
		int cmdIdLen = 2;
		int sendDataLen = protoBufMsgData.length + cmdIdLen;
		byte[] result = new byte[sendDataLen];
		// The command id must fit in a short, or Short.parseShort throws NumberFormatException.
		ByteOrderUtils.writeShortLittleEndian(result, Short.parseShort(String.valueOf(cmdId),10), 0);
		
		System.arraycopy(protoBufMsgData, 0, result, cmdIdLen , protoBufMsgData.length);
		
		// 转换长度为VarInt格式
		byte[] varIntLens = ByteUtils.encodeVarint(result.length); 
		
		// 数据和长度和包数和索引
		byte[] resultData = new byte[varIntLens.length + 2 + sendDataLen];
		
		resultData[0] = 'A';
		resultData[1] = action;
		System.arraycopy(varIntLens, 0, resultData, 2, varIntLens.length);
		System.arraycopy(result, 0, resultData, 2 + varIntLens.length, result.length);
		
		byte[] resultData2 = new byte[resultData.length + 2]; 
		
		int crc16 = ByteUtils.crc16Wrapped(resultData);
		System.arraycopy(resultData, 0, resultData2, 0, resultData.length);
		ByteOrderUtils.writeUnsignedShortLittleEndian(resultData2, crc16, resultData.length);
		
		BleLog.innerInfo("onBodyData  pkgNo :"+pkgNo+", cmdId :"+cmdId+", msgData.lenght"+protoBufMsgData.length+" , resultData.length :"+resultData2.length);
		return resultData2;
	}
	
	public abstract byte[] onProtoBufMsgData();
	public abstract int onProtoBufMsgType();
	/**
	 * 
	 * 	解析返回的结果
	 */
	public abstract void onParserResultData(byte[] datas) throws Exception ;


	/**
	 * Reports failure once: it cancels the delayed task, ends progress, aborts the controller's
	 * write and posts code -1 to the callback.
	 */
	public synchronized void callbackResultFail() {
		if(isCallbackResult) return;
		isCallbackResult = true;
		cancelPendingUncallbackTask();
		callbackProgressEnd(false);
		if(mParser != null) {
			mParser.abortWrite();
		}
		ThreadHelper.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(callback != null) {
					callback.onCallback(-1, null);
				}
			}
		});
	}
	
	
	
	
	@Override
	public synchronized void callbackActionResultFail() {
		if(isCallbackResult) return;
		isCallbackResult = true;
		cancelPendingUncallbackTask();
		BleLog.innerError("callbackResultFail..............");
		callbackProgressEnd(false);
		callbackToSecondTimeOutImpl();
		ThreadHelper.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(callback != null) {
					callback.onCallback(-1, null);
				}
			}
		});
	}
	
	@Override
	public void callbackToSecondTimeout() {
		BleLog.info("callbackToSecondTimeout");
		callbackToSecondTimeOutImpl();
	}
	
	
	private void callbackToSecondTimeOutImpl(){
		// Holding the lock on this keeps the timeout evaluation and the worker's doneLoop from
		// running together. The notify then lets the worker see restart or the reported result.
		synchronized (this) {
			if (!isLoop) {
				return;
			}
			BleLog.info("timeout doneLoop");
			doneLoop();
		}
		notifyThread();
	}

	/**
	 * Reports success once: it ends progress, tells the controller the write succeeded and posts
	 * code 0 with the result.
	 */
	protected synchronized void callbackResultSuccess(final T result) {
		if(isCallbackResult) return;
		isCallbackResult = true;
		cancelPendingUncallbackTask();
		BleLog.info("callbackResultSuccess..............");
		callbackProgressEnd(true);
		if(mParser != null) {
			mParser.onWriteSuccess();
		}
		ThreadHelper.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(callback != null) {
					callback.onCallback(0, result);
				}
			}
		});
	}
	
	
	private void pendingUncallbackTask() {
		// One Runnable is reused so removeCallbacks can find it. After 5000 ms it calls
		// onWriteSuccess, but only if no result has been reported.
		if(pendingRunnable == null) {
			pendingRunnable = new Runnable() {
				
				@Override
				public void run() {
					if(!isCallbackResult) {
						performUncallback();
					}
				}
			};
		}
		
		ThreadHelper.getMainHandler().postDelayed(pendingRunnable, 5 * 1000);
	}

	private void performUncallback() {
		mParser.onWriteSuccess();
	}

	
	private void cancelPendingUncallbackTask() {
		if(pendingRunnable != null) {
			ThreadHelper.getMainHandler().removeCallbacks(pendingRunnable);
		}
		
	}

	@Override
	public int action() {
		return action;
	}

	protected void setAction(int action) {
		this.action = action;
	}

	public void setOnBleProgressListener(ProgressListener listener) {
		this.mOnProgressListener = listener;
	}


	protected void callbackProgressChanged(final int progress) {
		// preProgress starts at 0, so an initial 0 is never posted.
		if(preProgress == progress) return;
		preProgress = progress;
		ThreadHelper.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(mOnProgressListener != null) {
					mOnProgressListener.onProgress(progress);
				}
			}
		});
	}
	
	protected void callbackProgressEnd(final boolean isSuccess) {
		ThreadHelper.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(mOnProgressListener != null) {
					mOnProgressListener.onFinish(isSuccess);
				}
			}
		});
	}
	
	protected void callbackProgressStart() {
		ThreadHelper.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(mOnProgressListener != null) {
					mOnProgressListener.onStart();
				}
			}
		});
	}
	
}
