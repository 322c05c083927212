/*
 * Stand-in for Firebase's DatabaseError, which a listener is given when its path can't be read.
 * The in-memory database never refuses a read.
 */
package com.google.firebase.database;

public class DatabaseError {
}
