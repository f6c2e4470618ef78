/*
 * Hands out increasing int numbers from one shared instance, starting at 1.
 */
package cn.zalvelio.www.ble.encs;

import java.util.concurrent.atomic.AtomicInteger;

public class Counter {
	
	private AtomicInteger mInteger;
	
	private static Counter mInstance;
	
	private Counter() {
		mInteger = new AtomicInteger(1);
	}

	public static Counter getInstance() {
		if (mInstance == null) {
			mInstance = new Counter();
		}
		return mInstance;
	}
	
	public int getCounterNum(){
		// Returns the current value and then adds one atomically, so calls yield 1, 2, 3.
		return mInteger.getAndIncrement();
	}
	
}
