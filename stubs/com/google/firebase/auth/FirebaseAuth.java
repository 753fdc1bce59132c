package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Authentication (not served here): an anonymous sign-in that succeeds on
 * the device with a local user, and the state listeners. Only the members the app calls.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Firebase calls a newly added listener at once with the current state, but this stub calls it
     * only on a later sign-in.
     */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Makes a new user and calls the listeners synchronously, then returns a finished task.
     * Firebase signs in asynchronously and notifies listeners later on the main thread.
     */
    public Task<AuthResult> signInAnonymously() {
        final FirebaseUser user = new FirebaseUser();
        currentUser = user;
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
        return Tasks.forResult(() -> user);
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}
