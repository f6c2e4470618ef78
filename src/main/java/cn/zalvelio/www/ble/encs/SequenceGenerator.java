/*
 * Hands out increasing int ids from a single lazily created instance shared across the process.
 */
package cn.zalvelio.www.ble.encs;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {
    private static SequenceGenerator instance;
    private static final Object lock = new Object();

    private AtomicInteger counter = new AtomicInteger(1);
    private SequenceGenerator() {
    }
    /**
     * Each call takes both the class monitor and the lock object, then returns the same instance.
     */
    public static synchronized SequenceGenerator getInstance() {
        // 保证线程安全
        synchronized (lock) {
            if (instance == null) {
                // 双重检查锁定
                synchronized (lock) {
                    if (instance == null) {

                        instance = new SequenceGenerator();
                    }
                }
            }
        }
        return instance;
    }
    public int nextId() {
        // Atomic, so concurrent callers get distinct values 1, 2, 3 and so on; after
        // Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
        return counter.getAndIncrement();
    }


}
