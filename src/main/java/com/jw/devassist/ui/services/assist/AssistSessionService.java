/*
 * Hands the system a new AssistSession, built on this service's context, for each session it
 * requests; the args bundle is not used.
 */
package com.jw.devassist.ui.services.assist;

import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

/**
 * Service creating the sessions that present the assistant.
 */
public class AssistSessionService extends VoiceInteractionSessionService {

    @Override
    public VoiceInteractionSession onNewSession(Bundle args) {
        return new AssistSession(this);
    }
}
