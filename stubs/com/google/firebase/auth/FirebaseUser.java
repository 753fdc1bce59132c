package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's user (not served here): the app only holds it.
 */
public class FirebaseUser {

    FirebaseUser() {
    }
}
