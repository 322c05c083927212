/*
 * Stand-in for Firebase's GenericTypeIndicator: names the type that DataSnapshot.getValue gives.
 */
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
