/*
 * Turns one single-value read of a database reference into a Task. The constructor registers the
 * listener itself, and the first data or cancellation completes the task with the snapshot, or
 * with the error as an exception.
 */
package cloud.zenvatro;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class SnapshotListener implements ValueEventListener {
    protected TaskCompletionSource<DataSnapshot> snapshotSource = new TaskCompletionSource<>();
    protected Task<DataSnapshot> snapshotTask = snapshotSource.getTask();

    public SnapshotListener(DatabaseReference ref) {
        if (!ref.toString().contains(".info")) {
            ref.keepSynced(true);
        }
        ref.addListenerForSingleValueEvent(this);
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        snapshotSource.setResult(dataSnapshot);
    }

    public Task<DataSnapshot> getSnapshotTask() {
        return snapshotTask;
    }

    @Override
    public void onCancelled(DatabaseError error) {
        snapshotSource.setException(error.toException());
    }

    /**
     * getResult throws if the task has not completed or has failed, so read values only after the
     * task succeeds.
     */
    public DataSnapshot getSnapshot() { return snapshotTask.getResult(); }

    public <T> T getValue(Class<T> valueType) {
        return getSnapshot() != null ? getSnapshot().getValue(valueType) : null;
    }
}
