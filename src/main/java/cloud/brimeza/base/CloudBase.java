/*
 * Base for Firebase-backed readers tied to this install. It derives an install identifier from the
 * device, tracks the signed-in Firebase user through an auth state listener, and offers anonymous
 * sign-in and explicit online or offline switching of the shared database instance. Subclasses
 * obtain a user with getUserTask before database work and bracket reads and writes with
 * connectDatabase and disconnectDatabase.
 */
package cloud.brimeza.base;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jw.base.utils.log.Logger;
import com.jw.devassist.domain.license.DeviceIdentifier;

public abstract class CloudBase {
    /**
     * Keeps {@link #user} in sync with the signed-in user.
     */
    private final FirebaseAuth.AuthStateListener authListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
            user = firebaseAuth.getCurrentUser();
        }
    };

    protected final String installId;

    protected final FirebaseAuth auth = FirebaseAuth.getInstance();

    /**
     * Connected and disconnected with {@link #connectDatabase()} and {@link #disconnectDatabase()}.
     */
    protected final FirebaseDatabase database = FirebaseDatabase.getInstance();

    protected FirebaseUser user;

    public CloudBase(Context ctx) {
        installId = DeviceIdentifier.getUniqueIdentifier(ctx);

        user = auth.getCurrentUser();
        // A failed registration is only logged; user then keeps the value read above and no longer
        // follows sign-in changes.
        try {
            auth.addAuthStateListener(authListener);
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Failed to register FirebaseAuth state listener", e);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        auth.removeAuthStateListener(authListener);
    }

    protected void disconnectDatabase() {
        Logger.d(LOG_TAG, "disconnectDatabase");
        database.goOffline();
    }

    protected Task<FirebaseUser> getUserTask() {
        // Reads the field once so the null check and the returned user agree even if the auth
        // listener replaces it meanwhile.
        final FirebaseUser finalFirebaseUser = user;
        if (finalFirebaseUser == null) {
            // Without a signed-in user, signs in anonymously. getResult rethrows a failed sign-in,
            // and a null AuthResult fails the returned task with an exception.
            return auth.signInAnonymously().continueWith(task -> {
                AuthResult authResult = task.getResult();
                if (authResult == null) {
                    throw new Exception("The firebase user was not available");
                }
                return authResult.getUser();
            });
        } else {
            return Tasks.forResult(finalFirebaseUser);
        }
    }

    protected void connectDatabase() {
        Logger.d(LOG_TAG, "connectDatabase");
        database.goOnline();
    }

    private static final String LOG_TAG = "b";

    /**
     * Logs write failures with their exception and successes at debug level; subclasses override
     * onComplete and call super to add steps.
     */
    public class CompletionLogger implements DatabaseReference.CompletionListener {

        protected CompletionLogger() {}

        @Override
        public void onComplete(DatabaseError error, DatabaseReference ref) {
            if (error != null) {
                Logger.e(LOG_TAG, "Failure on: " + ref.toString() + " message: " + error.getMessage(), error.toException());
            } else {
                Logger.d(LOG_TAG, "Success on: " + ref.toString());
            }
        }
    }
}
