/*
 * Declares the app's voice interaction service and initializes Firebase with it when the system
 * creates it.
 */
package com.jw.devassist.ui.services.assist;

import android.service.voice.VoiceInteractionService;

import com.google.firebase.FirebaseApp;

public class AssistService extends VoiceInteractionService {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
