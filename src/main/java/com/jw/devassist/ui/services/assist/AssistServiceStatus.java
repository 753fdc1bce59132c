/*
 * Tells whether this app's AssistService is the voice interaction service currently selected in
 * the system, and builds the intent for the voice input settings screen where the user chooses
 * one.
 */
package com.jw.devassist.ui.services.assist;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.voice.VoiceInteractionService;


public class AssistServiceStatus {

    private Context context;

    public AssistServiceStatus(Context context) {
        this.context = context;
    }

    public static Intent voiceInputSettingsIntent() {
        return new Intent("android.settings.VOICE_INPUT_SETTINGS");
    }

    public boolean isAssistActive() {
        return isActiveService(context, AssistService.class);
    }

    /**
     * Compares the active service with the component built from this context's package and the
     * given class.
     */
    public static boolean isActiveService(Context context, Class<?> service) {
        return VoiceInteractionService.isActiveService(context, new ComponentName(context, service));
    }
}
