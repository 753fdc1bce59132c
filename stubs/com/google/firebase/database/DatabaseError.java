package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database error (not served here).
 */
public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    /**
     * Fixed permission-denied message and no error code, whereas Firebase's DatabaseError exposes
     * getCode().
     */
    static DatabaseError refused() {
        return new DatabaseError("Permission denied: the license server stand-in refuses every read and write");
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
