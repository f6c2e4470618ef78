/*
 * Keeps one shared, writable default limit that starts at 20; reset puts it back to 20.
 */
package com.zalvelio.sportwatch.ble.action2;

public class ActionDefaults {
	public static int defaultLimit = 20;
	
	public static void reset(){
		defaultLimit = 20;
	}
}
