package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database snapshot (not served here): the refusing database
 * never makes one.
 */
public class DataSnapshot {

    private DataSnapshot() {
    }

    public <T> T getValue(Class<T> valueType) {
        return null;
    }
}
