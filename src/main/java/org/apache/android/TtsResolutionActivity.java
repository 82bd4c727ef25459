package org.apache.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import unnamed.TtsManager;

/**
 * Asks the TTS engine to check its voice data, then starts the engine, or tells TtsManager that
 * speech cannot start (it then offers to install TTS).
 */
public class TtsResolutionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), 1);
            } catch (ActivityNotFoundException e) {
                onActivityResult(1, RESULT_CANCELED, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            TtsManager.getInstance().createEngine(getApplicationContext());
        } else {
            TtsManager.getInstance().stopCurrent();
        }
        finish();
    }
}
