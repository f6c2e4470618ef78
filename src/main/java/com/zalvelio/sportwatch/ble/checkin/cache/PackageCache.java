/*
 * Holds integer lists under string keys, with the keys kept in first-insertion order, plus a
 * separate list of numbers. clear empties all three, and the getters return the live collections.
 */
package com.zalvelio.sportwatch.ble.checkin.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按键保存的整数列表及单独的数字列表
 */
public class PackageCache {

	private HashMap<String, List<Integer>> lists = new HashMap<String, List<Integer>>();
	private List<String> keys = new ArrayList<String>();
	private List<Integer> numbers = new ArrayList<Integer>();

	private void addKey(String key) {
		if (!keys.contains(key)) {
			keys.add(key);
		}
	}

	public void addNumber(int number) {
		numbers.add(Integer.valueOf(number));
	}

	/**
	 * Putting an existing key again replaces its list but keeps the key's original position.
	 */
	public void put(String key, List<Integer> list) {
		lists.put(key, list);
		addKey(key);
	}

	public void clear() {
		lists.clear();
		keys.clear();
		numbers.clear();
	}

	public boolean containsKey(String key) {
		return keys.contains(key);
	}

	public List<Integer> getNumbers() {
		return numbers;
	}

	public HashMap<String, List<Integer>> getLists() {
		return lists;
	}

	public void setListener(BpmFile listener) {

	}
}
