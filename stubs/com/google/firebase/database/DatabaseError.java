/*
 * Stand-in for Firebase's DatabaseError, which a listener is given when its path can't be read.
 * The in-memory database never refuses a read.
 */
package com.google.firebase.database;

public class DatabaseError {
	
	private final int code;
	private final String message;
	
	DatabaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
