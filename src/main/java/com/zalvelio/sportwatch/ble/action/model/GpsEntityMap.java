/*
 * Stores GPS points by string key and keeps a separate key list in first-insertion order, an order
 * a HashMap alone does not keep.
 */
package com.zalvelio.sportwatch.ble.action.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * GPS容器类 用来存放gps相关的数据
 *
 */
public class GpsEntityMap {

	private HashMap<String, GpsDataEntity> entityMap = new HashMap<String, GpsDataEntity>();
	private List<String> entityKeys = new ArrayList<String>();
	
	public void setFileSummary(GpsSummaryHolder fileSummary) {
	}

	private void addKey(String key) {
		
		// Putting an existing key again replaces the value but keeps the key's original place;
		// contains makes this check linear in the number of keys.
		if(!entityKeys.contains(key)) entityKeys.add(key);
	}
	
	public void put(String key, GpsDataEntity value) {

		entityMap.put(key, value);
		addKey(key);
	}
	
	public void clear() {

		entityMap.clear();
		entityKeys.clear();
	}
	
	public HashMap<String, GpsDataEntity> getEntityMap() {
		return entityMap;
	}

	public List<String> getEntityKeys() {
		return entityKeys;
	}
}
