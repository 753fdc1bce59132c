package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a Firebase Realtime Database location (not served here): reads and writes are
 * refused, on the main thread as the real callbacks come.
 */
public class DatabaseReference {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Always cancels with a refused error, posted to the main thread. Firebase reads the
        // location and can deliver data to onDataChange.
        mainHandler.post(() -> listener.onCancelled(DatabaseError.refused()));
    }

    public void setValue(Object value, CompletionListener listener) {
        mainHandler.post(() -> listener.onComplete(DatabaseError.refused(), this));
    }

    @Override
    public String toString() {
        return path;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
