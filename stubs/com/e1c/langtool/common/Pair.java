// Stands in for the translation tool's pair: equal when its parts are.
package com.e1c.langtool.common;

public record Pair<K, V>(K key, V value) {
	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
