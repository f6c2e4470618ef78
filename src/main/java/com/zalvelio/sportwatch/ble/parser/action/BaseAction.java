/*
 * Drives one request-reply exchange of the legacy protocol for the WriteController that sends it.
 * The controller calls readyWrite, writes onBodyData, calls executedAction to start the optional
 * timer, and feeds each reply to addResultData. A subclass fills the request, parses the replies
 * and picks the outcome in notifyResult. setResult and the failure paths share isCallbackResult,
 * so whichever comes first wins, and later replies, timeouts and results are ignored. Callbacks
 * and progress events are always posted to the main thread.
 */
package com.zalvelio.sportwatch.ble.parser.action;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.parser.BleRequest;
import com.zalvelio.sportwatch.ble.parser.WriteController;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.ThreadHelper;

/**
 * Base of the byte commands of the legacy protocol: the request is one 20-byte packet filled by
 * buildRequest, each accepted reply goes to parseResponse, and notifyResult runs once the
 * expected number of replies has arrived (or, for multi-part replies, at the second timeout).
 * The result is reported once, through setResult or notifyFailure.
 */
public abstract class BaseAction<T> implements BleRequest<T> {

	private int commandId;
	private ResultCallback<T> callback;
	protected WriteController mParser;
	private ProgressListener progressListener;
	/** Replies to receive before notifyResult runs. */
	private int resultLength = 1;
	/**
	 * Reset by readyWrite, while finished and isCallbackResult are not, so an instance reports one
	 * outcome for its whole lifetime.
	 */
	private int receivedCount = 0;
	/** Time limit of the whole action, 0 for none. */
	private int timeoutSeconds = 0;
	private boolean finished = false;
	private boolean isCallbackResult = false;

	public abstract void buildRequest(byte[] request);

	public abstract void parseResponse(byte[] data);

	protected abstract void notifyResult();

	@Override
	public void setBluetoothDataParser(WriteController parser) {
		this.mParser = parser;
	}

	@Override
	public void setOnBleRequestCallback(ResultCallback<T> callback) {
		this.callback = callback;
	}

	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	@Override
	public boolean isMultileResult() {
		return false;
	}

	@Override
	public int action() {
		return commandId;
	}

	protected void setCommandId(int commandId) {
		this.commandId = commandId;
	}

	protected void setResultLength(int resultLength) {
		this.resultLength = resultLength;
	}

	protected void setTimeoutSeconds(int timeoutSeconds) {
		this.timeoutSeconds = timeoutSeconds;
	}

	protected void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFinished() {
		return finished;
	}

	@Override
	public byte[] onBodyData() {
		byte[] request = new byte[20];
		buildRequest(request);
		return request;
	}

	@Override
	public void readyWrite() {
		receivedCount = 0;
		ThreadHelper.getMainHandler().post(() -> {
			if (progressListener != null) {
				progressListener.onStart();
			}
		});
	}

	/**
	 * Starts the time limit, if the action has one; run() is the timeout task.
	 */
	@Override
	public void executedAction() {
		if (timeoutSeconds > 0) {
			// Removing the task first keeps a single timer per action even if executedAction runs
			// again. A limit of 30 seconds becomes 30000 ms, and the long factor keeps the product
			// from overflowing int.
			ThreadHelper.getMainHandler().removeCallbacks(this);
			ThreadHelper.getMainHandler().postDelayed(this, timeoutSeconds * 1000L);
		}
	}

	@Override
	public void run() {
		// A result that arrives first cancels this task; the check also covers a timer that fires
		// while the result is being set.
		if (!isCallbackResult) {
			BleLog.innerError("BaseAction timeout after " + timeoutSeconds + "s, action :" + commandId);
			notifyFailure();
		}
	}

	@Override
	public void addResultData(byte[] data) {
		if (finished || isCallbackResult) {
			return;
		}
		parseResponse(data);
		receivedCount++;
		// Multi-part actions never complete here, and only callbackToSecondTimeout ends them.
		// Otherwise, with resultLength 3, the third reply triggers complete.
		if (!isMultileResult() && receivedCount >= resultLength) {
			complete();
		}
	}

	/**
	 * No more replies are coming: the data received so far makes the result.
	 */
	@Override
	public void callbackToSecondTimeout() {
		complete();
	}

	private void complete() {
		if (isCallbackResult) {
			return;
		}
		notifyResult();
		// notifyResult is expected to call setResult or notifyFailure; if it calls neither, the
		// action still fails rather than never reporting.
		if (!isCallbackResult) {
			notifyFailure();
		}
	}

	/**
	 * Sends data within the running action, e.g. a request for missing packets.
	 */
	protected void writeCommand(byte[] data) {
		if (mParser != null) {
			mParser.requestRetry(data, true);
		}
	}

	protected synchronized void setResult(final T result) {
		if (isCallbackResult) {
			return;
		}
		isCallbackResult = true;
		finished = true;
		// The timer is cancelled before the parser is told that the write succeeded, and the
		// callback with code 0 runs later on the main thread.
		ThreadHelper.getMainHandler().removeCallbacks(this);
		notifyFinish(true);
		if (mParser != null) {
			mParser.onWriteSuccess();
		}
		ThreadHelper.getMainHandler().post(() -> {
			if (callback != null) {
				callback.onCallback(0, result);
			}
		});
	}

	protected synchronized void notifyFailure() {
		if (isCallbackResult) {
			return;
		}
		// Aborting tells the parser to stop this write. callbackActionResultFail skips this step
		// because the parser itself reported the failure.
		if (mParser != null) {
			mParser.abortWrite();
		}
		deliverFailure();
	}

	/**
	 * Called by the parser when the write failed or the queue was cleared.
	 */
	@Override
	public synchronized void callbackActionResultFail() {
		deliverFailure();
	}

	private void deliverFailure() {
		if (isCallbackResult) {
			return;
		}
		isCallbackResult = true;
		finished = true;
		ThreadHelper.getMainHandler().removeCallbacks(this);
		notifyFinish(false);
		ThreadHelper.getMainHandler().post(() -> {
			if (callback != null) {
				// Failures always report code -1 with a null result.
				callback.onCallback(-1, null);
			}
		});
	}

	protected void notifyProgress(final int progress) {
		ThreadHelper.getMainHandler().post(() -> {
			if (progressListener != null) {
				progressListener.onProgress(progress);
			}
		});
	}

	private void notifyFinish(final boolean success) {
		ThreadHelper.getMainHandler().post(() -> {
			if (progressListener != null) {
				progressListener.onFinish(success);
			}
		});
	}
}
