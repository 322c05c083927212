/*
 * Stand-in for Firebase's app registry (Google's hosted service can't be reached from here, and its
 * Android SDK isn't served). The stand-ins need no configuration, so initializing gives the one
 * default app.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
	
	private static final FirebaseApp DEFAULT = new FirebaseApp();
	
	public static FirebaseApp initializeApp(Context context) {
		// Ignores the context, unlike Firebase.
		return DEFAULT;
	}
}
