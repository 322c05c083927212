/*
 * Stand-in for Firebase's Realtime Database, which can't be reached from here: an in-memory tree,
 * one per process, that tells each child listener of the children under its path on the main
 * thread, as the real database does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
	
	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
	
	/** The children stored under each path, by key. */
	private final Map<String, TreeMap<String, Object>> children = new HashMap<>();
	private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
	
	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}
	
	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, path);
	}
	
	synchronized void listen(String path, ChildEventListener listener) {
		listeners.computeIfAbsent(path, p -> new ArrayList<>()).add(listener);
		TreeMap<String, Object> stored = children.get(path);
		if (stored != null) {
			String previous = null;
			for (Map.Entry<String, Object> child : stored.entrySet()) {
				post(listener, new DataSnapshot(child.getValue()), previous, false);
				previous = child.getKey();
			}
		}
	}
	
	synchronized void unlisten(String path, ChildEventListener listener) {
		List<ChildEventListener> pathListeners = listeners.get(path);
		if (pathListeners != null) {
			pathListeners.remove(listener);
		}
	}
	
	/**
	 * Here a null value is stored and reported as added or changed, unlike Firebase, where setting
	 * null removes the child and reports onChildRemoved; also, only listeners on the direct parent
	 * path hear of a write, while Firebase also tells child listeners on paths above it.
	 */
	synchronized void write(String path, Object value) {
		int slash = path.lastIndexOf('/');
		String parent = slash < 0 ? "" : path.substring(0, slash);
		String key = path.substring(slash + 1);
		TreeMap<String, Object> siblings = children.computeIfAbsent(parent, p -> new TreeMap<>());
		boolean changed = siblings.containsKey(key);
		DataSnapshot snapshot = new DataSnapshot(value);
		siblings.put(key, snapshot.value);
		List<ChildEventListener> parentListeners = listeners.get(parent);
		if (parentListeners != null) {
			for (ChildEventListener listener : parentListeners) {
				post(listener, snapshot, siblings.lowerKey(key), changed);
			}
		}
	}
	
	private static void post(final ChildEventListener listener, final DataSnapshot snapshot, final String previousKey, final boolean changed) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (changed) {
					listener.onChildChanged(snapshot, previousKey);
				} else {
					listener.onChildAdded(snapshot, previousKey);
				}
			}
		});
	}
}
