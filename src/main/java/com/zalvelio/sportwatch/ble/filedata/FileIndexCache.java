/*
 * Maps string keys to lists of indices. A separate list records each key once, in the order it was
 * first put.
 */
package com.zalvelio.sportwatch.ble.filedata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileIndexCache{

	private HashMap<String,List<Integer>> entries = new HashMap<String,List<Integer>>();
	private List<String> keys = new ArrayList<String>();
	
	
	private void addKey(String key)
	{
		if(keys.contains(key)) {
			return;
		}
		keys.add(key);
	}
	
	
	public void put(String key,List<Integer> indices)
	{
		// Putting an existing key replaces its list but keeps the key's original position.
		entries.put(key, indices);
		addKey(key);
	}
	
	public void clear()
	{
		entries.clear();
		keys.clear();
	}
	
	public boolean hasKey(String key)
	{
		return keys.contains(key);
	}

	

	public HashMap<String, List<Integer>> getEntries() {
		// Returns the live map, so changes made through it bypass the key list.
		return entries;
	}


	
	public void handleSummary(FileStepSummary summary)
	{
		
	}
	
}
