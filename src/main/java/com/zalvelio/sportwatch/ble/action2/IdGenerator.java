/*
 * Hands out integer IDs from one static counter shared by the whole process, starting at 0 and
 * rising by one per nextId call.
 */
package com.zalvelio.sportwatch.ble.action2;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator{
	private static IdGenerator instance;
	private static Object lock = new Object();
	private static AtomicInteger counter = new AtomicInteger();
	private IdGenerator(){}
	public static synchronized IdGenerator getInstance(){
		synchronized (lock) {
			if(instance == null){
				synchronized (lock) {
					if(instance == null){
						instance = new IdGenerator();
					}
				}
			}
		}
		return instance;
	}
	public synchronized int nextId(){
		synchronized (lock) {
			// getAndIncrement returns the value before the increment, so the first call yields 0;
			// past Integer.MAX_VALUE the counter wraps to negative values.
			return counter.getAndIncrement();
		}
	}
}
