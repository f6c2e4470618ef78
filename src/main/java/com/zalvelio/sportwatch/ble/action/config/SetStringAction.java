/*
 * Sends a text-based setting built from optional pieces and reports whether the reply begins with
 * the caller's expected string. The three factories differ only in which of text1, value1, text2
 * and value2 they fill. buildRequest writes these in that fixed order, skipping a value left at -1
 * and an empty text2. The same expected prefix is checked by both isValidResultCode and
 * parseResponse.
 */
package com.zalvelio.sportwatch.ble.action.config;

import android.text.TextUtils;

import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

/**
 * 纯文本设置
 *
 */
public class SetStringAction extends BaseAction<Boolean> {
	private String text1;
	private String text2;
	/**
	 * -1 means "leave this byte out", so a factory that doesn't set a value omits that byte from
	 * the request.
	 */
	private int value1 = -1;
	private int value2 = -1;
	private boolean flag;
	private String expected;
	
	private SetStringAction() {
	}
	
	public static SetStringAction createWithText(String text1, int value1, String expected) {
		SetStringAction action = new SetStringAction();
		action.text1 = text1;
		action.value1 = value1;
		action.expected = expected;
		return action;
	}

	public static SetStringAction createWithTexts(String text1, int value1, String text2, String expected) {
		SetStringAction action = new SetStringAction();
		action.text1 = text1;
		action.value1 = value1;
		action.text2 = text2;
		action.expected = expected;
		return action;
	}
	
	/**
	 *	不设置值用-1
	 * @param text1
	 * @param value1
	 * @param value2
	 * @param expected
	 * @return
	 */
	public static SetStringAction create(String text1, int value1, int value2, String expected) {
		SetStringAction action = new SetStringAction();
		action.text1 = text1;
		action.value1 = value1;
		action.value2 = value2;
		action.expected = expected;
		return action;
	}

	private boolean responded = false;
	@Override
	public boolean isValidResultCode(byte[] data) {
		// expected must be non-null, because its length decides how many leading bytes are
		// compared.
		return ByteUtils.bytesToAsciiLimited(data, expected.length()).equals(expected);
	}

	@Override
	protected void notifyResult() {
		setResult(responded);
	}
	
	@Override
	public void parseResponse(byte[] data) {
		if(ByteUtils.bytesToAsciiLimited(data, expected.length()).equals(expected)){
			responded = true;
		}
	}

	@Override
	public void buildRequest(byte[] data) {
		int index = 0;
		for(int i = 0; i< text1.length(); i++){
			data[index] = (byte) text1.charAt(i);
			index ++;
		}
		if(value1 != -1){
			data[index] = ByteUtils.toByte(value1 + (flag ? 0x10 : 0x00 ));
			index ++;
		}
		if(!TextUtils.isEmpty(text2)){
			for(int i = 0; i< text2.length(); i++){
				data[index] = (byte) text2.charAt(i);
				index ++;
			}
		}
		// value2 is written last and the index is not advanced afterwards. Example: create("AB",
		// 3, 5, ...) writes A, B, toByte(3), toByte(5) when flag is false.
		if(value2 != -1){
			data[index] = ByteUtils.toByte(value2);
		}
	}

}
