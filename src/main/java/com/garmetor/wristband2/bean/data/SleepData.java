/*
 * Sleep record; its phases are added to the list that getItems returns.
 */
package com.garmetor.wristband2.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One night's sleep, from its first phase on.
 */
public class SleepData extends AbstractData {
    /**
     * The list is final and returned directly, so callers add items to it rather than replace it.
     */
    private final List<SleepItemData> items = new ArrayList<>();

    public List<SleepItemData> getItems() {
        return items;
    }
}
