/*
 * Stand-in for a Firebase Realtime Database snapshot: a child's key and the value stored under it
 * at the time of the event. A map is copied, so that neither the writer nor a reader changes it.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
	
	private final String key;
	final Object value;
	
	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = copy(value);
	}
	
	public String getKey() {
		return key;
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return (T) copy(value);
	}
	
	private static Object copy(Object value) {
		return value instanceof Map ? new HashMap<>((Map<?, ?>) value) : value;
	}
}
