/*
 * Acts as a speech recognition service that forwards each request to the recognizer component
 * named in GOOGLE_RECOGNITION_SERVICE, but only when that component is installed. onCreate builds
 * the SpeechRecognizer. onStartListening serves one client at a time and stores its callback in a
 * field that recognitionListener reads to relay recognizer events back to that client. If
 * RECORD_AUDIO is denied, a permission request is posted instead of starting to listen, and the
 * answer to it cancels the pending request. Stop and cancel work only for the current client; any
 * other call gets ERROR_CLIENT.
 */
package com.jw.devassist.ui.services.assist;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import androidx.core.app.ActivityCompat;

import com.androwolf.developerassistant.R;
import com.jw.base.permissions.PermissionsAnywhere;
import com.jw.base.utils.log.Logger;

import java.util.List;
import java.util.Objects;

public class AssistRecognitionService extends android.speech.RecognitionService implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = AssistRecognitionService.class.getSimpleName();
    /**
     * The permission check runs on every start, and recording audio is the only permission it
     * needs.
     */
    private static final String[] REQUIRED_PERMISSIONS = { Manifest.permission.RECORD_AUDIO };
    private static final ComponentName GOOGLE_RECOGNITION_SERVICE =
            ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService");

    /**
     * The client now being served; null means the service is idle and can accept a new
     * onStartListening call.
     */
    private Callback callback;
    /**
     * Stays null when the target component is not installed, and then every start, stop and cancel
     * is answered with ERROR_CLIENT.
     */
    private SpeechRecognizer recognizer;
    /**
     * Each event goes to the client that started listening. Callback is null after the results, an
     * error, cancel or destroy, so late events are dropped. A RemoteException means the client is
     * gone, so it is only logged.
     */
    private final RecognitionListener recognitionListener = new RecognitionListener() {

        @Override
        public void onRmsChanged(float rms) {
            try {
                if (callback != null) {
                    callback.rmsChanged(rms);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
        }

        @Override
        public void onResults(Bundle result) {
            try {
                if (callback != null) {
                    callback.results(result);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
            callback = null;
        }

        @Override
        public void onEvent(int eventType, Bundle params) {

        }

        @Override
        public void onError(int error) {
            try {
                if (callback != null) {
                    callback.error(error);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
            callback = null;
        }

        @Override
        public void onPartialResults(Bundle result) {
            try {
                if (callback != null) {
                    callback.partialResults(result);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
        }

        @Override
        public void onEndOfSpeech() {
            try {
                if (callback != null) {
                    callback.endOfSpeech();
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
        }

        @Override
        public void onReadyForSpeech(Bundle params) {
            try {
                if (callback != null) {
                    callback.readyForSpeech(params);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            try {
                if (callback != null) {
                    callback.beginningOfSpeech();
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            try {
                if (callback != null) {
                    callback.bufferReceived(buffer);
                }
            } catch (RemoteException e) {
                Logger.e(TAG, e.toString(), e);
            }
        }
    };

    @Override
    protected void onCancel(Callback callback) {
        Logger.d(TAG, "onCancel");
        // Only the client that started listening can cancel the recognizer. Any other caller, or a
        // call made with no recognizer, is told ERROR_CLIENT. The callback field is cleared in
        // both branches.
        if (recognizer != null && this.callback == callback) {
            recognizer.cancel();
        } else {
            reportError(callback, SpeechRecognizer.ERROR_CLIENT);
        }
        this.callback = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.i(TAG, "onCreate");
        if(isRecognitionServiceAvailable(GOOGLE_RECOGNITION_SERVICE)){
            recognizer = SpeechRecognizer.createSpeechRecognizer(this, GOOGLE_RECOGNITION_SERVICE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        if (recognizer != null) {
            recognizer.destroy();
        }
        this.callback = null;
    }

    @Override
    protected void onStartListening(Intent intent, Callback callback) {
        Logger.d(TAG, "onStartListening");
        // A second client that arrives while one is being served gets ERROR_CLIENT and does not
        // replace the first.
        if (recognizer != null && this.callback == null) {
            // Stored before the permission check, so that the onCancel(callback) run by the
            // permission answer matches this.callback and cancels through the recognizer branch.
            this.callback = callback;
            String[] missingPermissions = PermissionsAnywhere.getDeniedPermissions(this, REQUIRED_PERMISSIONS);
            if (missingPermissions.length > 0) {
                // The request code is 0. The lambda ignores grantResults and cancels this request
                // whatever the user answers, so the client must start listening again once audio
                // can be recorded.
                PermissionsAnywhere.requestPermissions(this, missingPermissions, 0,
                        "Requested permission to record audio",
                        "Other application asked Developer Assistant to recognise voice into text. "
                                + "You can grant Developer Assistant a permission to record audio. "
                                + "If granted, Developer Assistant will handle voice recognition using "
                                + "original Google Recognition Service for Android.",
                        R.drawable.ic_notification_permission, null, (requestCode, permissions, grantResults) -> onCancel(callback));
            } else {
                // The listener is attached only here, so recognizer events reach clients only when
                // the permission is already held.
                recognizer.setRecognitionListener(recognitionListener);
                recognizer.startListening(intent);
            }
        } else {
            reportError(callback, SpeechRecognizer.ERROR_CLIENT);
        }
    }

    @Override
    protected void onStopListening(Callback callback) {
        Logger.d(TAG, "onStopListening");
        // Stopping ends audio capture but keeps the callback, so results or errors the recognizer
        // delivers afterwards still reach the client through recognitionListener.
        if (recognizer != null && this.callback == callback) {
            recognizer.stopListening();
        } else {
            reportError(callback, SpeechRecognizer.ERROR_CLIENT);
        }
    }

    /**
     * Sends an error straight to the given client, even one that is not the current callback; a
     * client that has gone away only produces a log entry.
     */
    private void reportError(Callback callback, int error) {
        try {
            callback.error(error);
        } catch (RemoteException e) {
            Logger.e(TAG, e.toString(), e);
        }
    }

    /**
     * Lists every installed service that answers the RecognitionService interface and compares its
     * package and class with component. Entries without serviceInfo are skipped, and an empty list
     * or no match returns false.
     */
    private boolean isRecognitionServiceAvailable(ComponentName component) {
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> list = packageManager
                .queryIntentServices(new Intent(android.speech.RecognitionService.SERVICE_INTERFACE), 0);
        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.serviceInfo != null && Objects.equals(component,
                    new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

}
