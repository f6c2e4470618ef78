/*
 * Pairs one u0 payload with a list of v0 items; the list starts empty and both fields are public
 * and mutable.
 */
package com.zalvelio.sportwatch.ble.entity;

import com.veepoo.protocol.model.datas.u0;
import com.veepoo.protocol.model.datas.v0;

import java.util.ArrayList;
import java.util.List;

public class PayloadBundle {
    public u0 payload;
    public List<v0> items;

    public PayloadBundle(u0 payload) {
        items = new ArrayList<>();
        this.payload = payload;
    }
}
