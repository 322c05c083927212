/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: only the type
 * that SystemNotification declares.
 */
package com.google.firebase.auth;

/**
 * No members, unlike Firebase's class.
 */
public class FirebaseAuth {
}
