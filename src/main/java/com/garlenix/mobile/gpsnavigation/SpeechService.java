/*
 * Wraps a TextToSpeech engine in a started service that nothing binds to. The engine is created in
 * onCreate and reports back through onInit; until then onStartCommand keeps the latest text in
 * pendingText.
 */
package com.garlenix.mobile.gpsnavigation;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

/**
 * Speaks the text passed in the "SPEECH" extra. Text that arrives before the engine is ready is
 * spoken once it is.
 */
public class SpeechService extends Service implements TextToSpeech.OnInitListener {

    private TextToSpeech textToSpeech;
    private boolean ready = false;
    private String pendingText;

    @Override
    public void onCreate() {
        super.onCreate();
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String text = intent == null ? null : intent.getStringExtra("SPEECH");
        if (text != null) {
            if (ready) {
                speak(text);
            } else {
                // A second request before the engine is ready replaces the first, so only the last
                // one is spoken.
                pendingText = text;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onInit(int status) {
        // On failure ready stays false, so later texts are only stored and never spoken.
        if (status == TextToSpeech.SUCCESS) {
            ready = true;
            if (pendingText != null) {
                speak(pendingText);
                pendingText = null;
            }
        }
    }

    private void speak(String text) {
        // QUEUE_FLUSH cuts off whatever is still being spoken.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "SPEECH");
    }

    @Override
    public void onDestroy() {
        textToSpeech.stop();
        textToSpeech.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
