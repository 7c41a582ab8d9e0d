package com.lc.ibps.components.querybuilder.utils;

import java.util.List;
import java.util.Map;

/**
 * Map storing a list of values for each key.
 */
public interface MultiValueMap<K, V> extends Map<K, List<V>> {

	/**
	 * Each key maps to a list; these methods deal with single values.
	 */
	V getFirst(K key);

	void add(K key, V value);

	void set(K key, V value);

	void setAll(Map<K, V> values);

	Map<K, V> toSingleValueMap();

}
