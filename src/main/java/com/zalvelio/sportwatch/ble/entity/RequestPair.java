/*
 * Bundles a PackageCache and a BpmFile into one value; there are no setters, and null arguments
 * are stored as given.
 */
package com.zalvelio.sportwatch.ble.entity;

import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.checkin.cache.PackageCache;

public class RequestPair{
    private PackageCache request;
    private BpmFile settings;

    /**
     * No checks are made here, so either getter may return null.
     */
    public RequestPair(PackageCache request, BpmFile settings) {
        this.request = request;
        this.settings = settings;
    }

    public PackageCache getRequest() {
        return request;
    }

    public BpmFile getSettings() {
        return settings;
    }
}
