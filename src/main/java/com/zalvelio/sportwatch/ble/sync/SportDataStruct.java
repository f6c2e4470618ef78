/*
 * Generic holder that pairs a payload of any type with a SportMovementEntity; toString prints
 * both.
 */
package com.zalvelio.sportwatch.ble.sync;

import cn.zalvelio.www.database.entity.SportMovementEntity;

/**
 * 包含SportMovementEntity的Java Bean
 */
public class SportDataStruct<T> {
    T data;
    SportMovementEntity entity;

    public SportDataStruct(T data, SportMovementEntity entity){
        this.data = data;
        this.entity = entity;
    }

    @Override
    public String toString() {
        return "SportDataStruct{" +
                "data=" + data +
                ", entity=" + entity +
                '}';
    }
}
