/*
 * Stand-in for a Firebase Realtime Database reference: a path in the in-memory FirebaseDatabase.
 */
package com.google.firebase.database;

public class DatabaseReference {
	
	private final FirebaseDatabase database;
	private final String path;
	
	DatabaseReference(FirebaseDatabase database, String path) {
		this.database = database;
		this.path = path;
	}
	
	public DatabaseReference child(String key) {
		return new DatabaseReference(database, path + "/" + key);
	}
	
	/** Tells the listener of each child already stored under this path, then of each later write. */
	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		database.listen(path, listener);
		return listener;
	}
	
	/** Stops telling the listener of this path's children. */
	public void removeEventListener(ChildEventListener listener) {
		database.unlisten(path, listener);
	}
	
	/**
	 * Returns nothing, unlike Firebase's Task.
	 */
	public void setValue(Object value) {
		database.write(path, value);
	}
}
