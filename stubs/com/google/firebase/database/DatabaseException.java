package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database exception (not served here).
 */
public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
