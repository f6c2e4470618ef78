/*
 * Immutable bundle passed from a sync to parsing: the data type code, the raw blocks read for it,
 * and the config that some types need to be read.
 */
package com.garmetor.wristband2.bean;

import java.util.List;

/**
 * The blocks of one data type read by a sync (SyncDataParser.TYPE_*), with the device's config,
 * which some types need to be read.
 */
public class SyncDataRaw {

    private final int dataType;
    private final List<byte[]> datas;
    private final WristbandConfig config;

    public SyncDataRaw(int dataType, List<byte[]> datas, WristbandConfig config) {
        this.dataType = dataType;
        // The reference is stored as given, not copied, so later changes by the list's owner show
        // through here.
        this.datas = datas;
        this.config = config;
    }

    public int getDataType() {
        return dataType;
    }

    public List<byte[]> getDatas() {
        return datas;
    }

    public WristbandConfig getConfig() {
        return config;
    }
}
