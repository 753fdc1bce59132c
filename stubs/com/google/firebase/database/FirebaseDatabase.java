package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database (not served here). Its only use is the install date that
 * the evaluation is measured from, so it is the license server here, and it refuses: every read
 * and write ends in a {@link DatabaseError}. Only the members the app calls.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /**
     * This method, goOnline and goOffline have empty bodies here, while Firebase changes its disk
     * caching and connection state.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public void goOnline() {
    }

    public void goOffline() {
    }
}
