/*
 * Explains missing Google Play Services in a dialog fragment and reports the user's choice to a
 * listener. onAttach checks availability and finds the listener, first in the target fragment and
 * otherwise in the activity. onCreateDialog then shows the library's own error dialog when the
 * problem is user-resolvable, and a plain notice otherwise. Cancelling reports
 * onErrorDialogCancelled and the plain dialog's button reports onErrorDialogRetry; both dismiss
 * the fragment before notifying.
 */
package app.playservices.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class PlayServicesErrorDialog extends DialogFragment {

    public static final String TAG = PlayServicesErrorDialog.class.getSimpleName();

    /**
     * Availability status computed in onAttach; onDetach resets it to 0.
     */
    private int errorCode;

    private GoogleApiAvailability availability;
    private ErrorDialogListener listener;
    private boolean hasError;
    private boolean resolvable;

    public static PlayServicesErrorDialog newInstance() {
        PlayServicesErrorDialog fragment = new PlayServicesErrorDialog();
        fragment.setArguments(new Bundle());

        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setCancelable(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // State is recomputed on every attach, and onCreateDialog runs after onAttach, so the
        // dialog reflects the current status.
        availability = GoogleApiAvailability.getInstance();
        errorCode = availability.isGooglePlayServicesAvailable(getActivity());
        hasError = errorCode != ConnectionResult.SUCCESS;
        resolvable = availability.isUserResolvableError(errorCode);

        // The target fragment takes precedence over the activity; if neither implements the
        // listener, attaching fails with IllegalArgumentException.
        if (getTargetFragment() instanceof ErrorDialogListener) {
            listener = (ErrorDialogListener) getTargetFragment();

        } else if (getActivity() instanceof ErrorDialogListener) {
            listener = (ErrorDialogListener) getActivity();

        } else {
            throw new IllegalArgumentException("Please implement a callback of " + TAG + " in calling fragment or activity.");
        }
    }

    /**
     * Clears the listener, so any callback after detach is dropped by the null checks in the
     * notify methods.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
        availability = null;
        errorCode = 0;
        hasError = false;
        resolvable = false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cancel listener given to the library dialog also routes its cancellation through
        // notifyCancelled.
        Dialog dialog = createDialog((dialogInterface) -> notifyCancelled());
        if (dialog != null) {
            return dialog;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Google Play Services not available");
        builder.setMessage("Developer Assistant uses features provided by Google Play Services which seem to be not available on this device.\n\nGoogle Play Services are installed on all Android devices approved by Google.");
        // The plain dialog's only button reports a retry, not a cancel.
        builder.setNeutralButton("Ok", (dialogInterface, which) -> notifyRetry());

        return builder.create();
    }

    /**
     * Covers cancellation of the plain dialog, such as a back press, which setCancelable(true)
     * allows.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyCancelled();
    }

    protected void notifyCancelled() {
        dismiss();      // dismiss itself from container like activity or fragment

        if (listener != null) {
            listener.onErrorDialogCancelled();
        }
    }

    protected void notifyRetry() {
        dismiss();      // dismiss itself from container like activity or fragment

        if (listener != null) {
            listener.onErrorDialogRetry();
        }
    }

    /**
     * Returns null unless there is an error and it is user-resolvable; the request code is passed
     * unchanged to the library dialog.
     */
    protected Dialog createDialog(DialogInterface.OnCancelListener listener) {
        if (hasError && resolvable) {
            return availability.getErrorDialog(getActivity(), errorCode, 0x869F, listener);
        }

        return null;   // null: no resolvable error, a plain dialog is shown instead
    }

    /**
     * Implemented by the target fragment or the hosting activity; onErrorDialogRetry is triggered
     * only by the plain dialog's button.
     */
    public interface ErrorDialogListener {

        void onErrorDialogRetry();

        void onErrorDialogCancelled();
    }
}
