/*
 * Checks that the assist recognition service relays each client's recognition to that client's
 * listener until results or an error arrive, including results that come after the client asked to
 * stop. The test registers a recognition service component so a SpeechRecognizer can be made. It
 * then starts listening with framework-style callbacks and fires results or errors on the newest
 * recognizer's shadow. Listener calls are recorded in order as the client name, the method name
 * and an integer first argument if there is one, and the list is compared at the end.
 */
package com.jw.devassist.ui.services.assist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.IRecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssistRecognitionServiceTest {

    /**
     * An instance field, so each test starts with no events.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void eachRecognitionIsRelayedUntilItsResultsEvenAfterAStop() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The recording permission and a component answering RecognitionService.SERVICE_INTERFACE
        // are set up so the service's recognizer has permission and a service to bind to.
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName google = ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/"
                + "com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(google);
        shadowOf(application.getPackageManager()).addIntentFilterForService(google,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        AssistRecognitionService service = Robolectric.setupService(AssistRecognitionService.class);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        Bundle results = new Bundle();

        RecognitionService.Callback first = callback(service, "first");
        service.onStartListening(intent, first);
        idle();
        recognizer().triggerOnResults(results);
        // The same callback starts again after its results, and the error that follows reaches it
        // too, so one client can recognise more than once.
        service.onStartListening(intent, first);
        idle();
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);

        RecognitionService.Callback second = callback(service, "second");
        service.onStartListening(intent, second);
        idle();
        // Stopping does not cut the relay: results arriving after the stop still reach the second
        // client, as the expected list shows.
        service.onStopListening(second);
        recognizer().triggerOnResults(results);

        assertEquals(List.of("first onResults", "first onError 7", "second onResults"), events);
    }

    private static ShadowSpeechRecognizer recognizer() {
        // The newest recognizer is looked up on each call, after idle, so triggers go to the one
        // made for the latest start.
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /**
     * Runs what onStartListening posted to the main looper before the test fires anything on the
     * recognizer.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A callback as the framework makes it for a client's listener. */
    private RecognitionService.Callback callback(RecognitionService service, String client) throws Exception {
        IRecognitionListener listener = (IRecognitionListener) Proxy.newProxyInstance(
                IRecognitionListener.class.getClassLoader(), new Class<?>[] {IRecognitionListener.class},
                (proxy, method, args) -> {
                    // asBinder is not a listener event, so it is kept out of the list. Returning
                    // null suits the void listener methods.
                    if (!method.getName().equals("asBinder")) {
                        events.add(client + " " + method.getName()
                                + (args[0] instanceof Integer ? " " + args[0] : ""));
                    }
                    return null;
                });
        Constructor<RecognitionService.Callback> constructor = RecognitionService.Callback.class
                .getDeclaredConstructor(RecognitionService.class, IRecognitionListener.class, AttributionSource.class);
        constructor.setAccessible(true);
        return constructor.newInstance(service, listener, null);
    }
}
