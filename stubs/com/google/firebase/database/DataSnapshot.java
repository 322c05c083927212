/*
 * Stand-in for a Firebase Realtime Database snapshot: the value stored under a child at the time
 * of the event. A map is copied, so that neither the writer nor a reader changes it.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
	
	final Object value;
	
	DataSnapshot(Object value) {
		this.value = copy(value);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		// Unchecked cast; Firebase converts the value.
		return (T) copy(value);
	}
	
	private static Object copy(Object value) {
		return value instanceof Map ? new HashMap<>((Map<?, ?>) value) : value;
	}
}
