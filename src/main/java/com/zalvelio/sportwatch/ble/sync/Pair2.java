/*
 * Pairs a watch record of any type with the SportMovementEntity it fills; both references are
 * final once constructed.
 */
package com.zalvelio.sportwatch.ble.sync;

import cn.zalvelio.www.database.entity.SportMovementEntity;

/**
 * A watch record to read, with the sport movement entity that it fills.
 */
public class Pair2<T> {
    public final T first;
    public final SportMovementEntity second;

    public Pair2(T first, SportMovementEntity second) {
        this.first = first;
        this.second = second;
    }
}
