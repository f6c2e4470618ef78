/*
 * Carries a success flag and a value that are set independently; until set, the flag is false and
 * the value is null.
 */
package com.zalvelio.sportwatch.ble.entity;

public class ResultHolder<T> {
	private boolean success;
	private T value;

	public T getValue() {
		return value;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
