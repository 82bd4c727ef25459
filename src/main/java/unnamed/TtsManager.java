/*
 * Feeds the app's speech requests one at a time into a single Android TextToSpeech engine.
 * Requests enter through speakQueued at the tail or speakNow at the head. Those calls,
 * cancellation and engine progress events are all re-posted to the main thread, where processNext
 * checks engine and language state and speakNext moves the head request into current. Progress
 * callbacks then report to that request's listener and advance the queue. Failures are counted in
 * TtsState, which can turn speech off and suppress the prompt dialogs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.android.TtsResolutionActivity;

public class TtsManager extends UtteranceProgressListener implements TextToSpeech.OnInitListener, PhotoRequests {
    /**
     * Null until createEngine runs; processNext treats null as an engine that is absent or still
     * resolving.
     */
    private TextToSpeech tts;
    /**
     * Pending requests, head first, and index 0 is the next to speak. Copy-on-write, so
     * cancelByTag iterates over a stable snapshot.
     */
    private CopyOnWriteArrayList<SpeechRequest> queue = new CopyOnWriteArrayList<>();
    /**
     * The request handed to the engine, whose listener receives progress events; null when nothing
     * plays. It also holds a request parked by the engine-missing path until onInit.
     */
    private SpeechRequest current;
    /**
     * True from startEngine or init until onInit or stopCurrent. While it is set and no engine
     * exists, requests are reported as resolving.
     */
    private boolean resolving = false;

    /**
     * Volatile, so the double-checked read in getInstance sees a fully built manager without
     * taking the lock on every call.
     */
    private static volatile TtsManager instance;

    public static TtsManager getInstance() {
        TtsManager sInstance = instance;
        if (sInstance == null) {
            synchronized (TtsManager.class) {
                sInstance = instance;
                if (sInstance == null) {
                    instance = sInstance = new TtsManager();
                }
            }
        }
        return sInstance;
    }

    void startEngine(final Context context) {
        if (context == null) {
            throw new RuntimeException("Где контекст?");
        }
        // Marked pending before construction, so requests arriving before onInit go to the
        // resolving branch.
        resolving = true;
        createEngine(context);
    }

    public void init(Context context) {
        if (context == null) {
            throw new RuntimeException("Где контекст?");
        }
        resolving = true;
        // NEW_TASK lets the activity start from a non-activity context such as the application.
        context.startActivity(new Intent(context, TtsResolutionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void createEngine(Context context) {
        // The manager is both the init listener and the progress listener, so onInit, onStart,
        // onDone and onError all arrive here.
        tts = new TextToSpeech(context, this);
        tts.setOnUtteranceProgressListener(this);
    }

    public void pause() {

        if (current != null) {
            // Puts the interrupted request back at the head, so resume speaks its whole text
            // again.
            queue.add(0, current);
            current = null;
        }
        tts.stop();

    }

    public void resume() {
        if (tts != null) {
            speakNext(false);
        }
    }

    @Override
    public void cancelSpeech(final String tag) {
        // Hops to the main thread so the queue and current are only changed there.
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                cancelByTag(tag);
            }
        });
    }

    /**
     * Runs only right after a request is added, so the queue is non-empty and remove(0) has a head
     * to take. With no engine, the head request is removed and told why; with an engine, the
     * default locale decides whether to speak or reject.
     */
    private void processNext(boolean interrupt) {
        if (this.tts == null) {
            if (resolving) {
                // The head request is removed and reported as resolving; it is not kept for later.
                queue.remove(0).callback.onEngineResolving();
            } else {
                // Parked in current, so onInit can requeue it if the engine initializes later.
                current = queue.remove(0);
                current.callback.onEngineMissing();
            }
        } else {
            switch (tts.isLanguageAvailable(Locale.getDefault())) {
                case TextToSpeech.LANG_MISSING_DATA:
                    TtsState.INSTANCE.recordFailure();
                    queue.remove(0).callback.onLanguageDataMissing();
                    break;
                case TextToSpeech.LANG_NOT_SUPPORTED:
                    // Counts as three failures. Starting from zero, the first unsupported request
                    // brings the count to 3 and speech stays enabled; a second one reaches 4 on
                    // its first increment, exceeds the limit and disables speech.
                    TtsState.INSTANCE.recordFailure();
                    TtsState.INSTANCE.recordFailure();
                    TtsState.INSTANCE.recordFailure();
                    queue.remove(0).callback.onLanguageNotSupported();
                    break;
                case TextToSpeech.LANG_AVAILABLE:
                case TextToSpeech.LANG_COUNTRY_AVAILABLE:
                case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
                // Available locales and any other status go on to speak.
                default:
                    speakNext(interrupt);
                    break;
            }
        }
    }

    public void stopCurrent() {
        resolving = false;
        TtsState.INSTANCE.recordFailure();
        if (current != null) {
            current.callback.onEngineFailed();
            current = null;
        }

    }

    @Override
    public void speakQueued(final String text, final String tag, @NonNull final UploadListener callback) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // While speech is disabled, requests are dropped with no callback.
                if (TtsState.INSTANCE.isEnabled()) {
                    queue.add(new SpeechRequest(tag, text, callback));
                    processNext(false);
                }
            }
        });
    }

    @Override
    public void speakNow(final String text, final String tag, @NonNull final UploadListener callback) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (TtsState.INSTANCE.isEnabled()) {
                    // Removes same-tag speech first so the new text does not wait behind its own
                    // older text; a null tag clears everything.
                    cancelByTag(tag);
                    queue.add(0, new SpeechRequest(tag, text, callback));
                    // true makes speakNext stop the current request and flush the engine.
                    processNext(true);
                }
            }
        });
    }

    private void speakNext(boolean forcePlay) {
        // When forced, the playing request is told it stopped and is replaced. Otherwise the
        // method returns while the engine is busy, and onDone calls back here to advance.
        if (forcePlay) {
            if (current != null) {
                current.callback.onSpeechStopped();
                current = null;
            }
        } else {
            if (tts.isSpeaking()) {
                return;
            }
        }

        if (!queue.isEmpty()) {
            current = queue.remove(0);
            if (current != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // QUEUE_FLUSH discards whatever the engine is playing, while QUEUE_ADD
                    // appends. Every utterance uses the same id, since callbacks act on current
                    // rather than on the id.
                    tts.speak(current.text, forcePlay ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, "UniqueID");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    // Before API 21 the utterance id must travel in the params map for the
                    // progress listener to receive events.
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UniqueID");
                    tts.speak(current.text, forcePlay ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params);
                }
            }
        }
    }

    @Override
    public void onInit(int status) {
        resolving = false;
        if (status == TextToSpeech.SUCCESS) {
            // A request parked by the engine-missing path goes to the tail, then the head request
            // is spoken.
            if (current != null) {
                queue.add(current);
                current = null;
            }
            speakNext(false);
        } else {
            // An init failure counts once and fails only the parked request; queued requests stay
            // queued.
            TtsState.INSTANCE.recordFailure();
            if (current != null) {
                current.callback.onEngineFailed();
                current = null;
            }
        }
    }

    private void cancelByTag(String tag) {
        if (!TtsState.INSTANCE.isEnabled()) {
            return;
        }

        if (tag == null) {
            // Copies the queue before clearing it, so listeners are notified after the queue is
            // already empty.
            List<SpeechRequest> cancelledQueue = new ArrayList<>(queue);
            queue.clear();
            if (current != null) {
                current.callback.onSpeechStopped();
                current = null;
            }
            tts.stop();
            for (SpeechRequest request : cancelledQueue) {
                request.callback.onSpeechStopped();
            }
        } else {
            boolean cancel = false;
            if (current != null && current.tag != null) {
                if (tag.equals(current.tag)) {
                    current.callback.onSpeechStopped();
                    current = null;
                    cancel = true;
                }
            }
            // Matches are collected and removed afterwards, because copy-on-write iterators do not
            // support remove.
            List<SpeechRequest> removableRequests = new ArrayList<>();
            for (SpeechRequest request : queue) {
                if (request.tag != null) {
                    if (tag.equals(request.tag)) {
                        request.callback.onSpeechStopped();
                        removableRequests.add(request);
                    }
                }
            }
            queue.removeAll(removableRequests);
            // Engine audio stops only if the playing request matched; other speech continues.
            if (cancel) {
                tts.stop();
            }
        }
    }

    @Override
    public void onStart(String s) {
        // Progress events are re-posted to the main thread, which owns current.
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.callback.onSpeechStarted();
                }
            }
        });
    }

    @Override
    public void onDone(String s) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Clears current so a later event cannot notify the finished request twice, then
                // advances to the next head.
                if (current != null) {
                    current.callback.onSpeechDone();
                    current = null;
                }
                speakNext(false);
            }
        });
    }

    @Override
    public void onError(String s) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // An engine error reports the request as stopped, then advances the same way
                // onDone does.
                if (current != null) {
                    current.callback.onSpeechStopped();
                    current = null;
                }
                speakNext(false);
            }
        });
    }

    public void showInstallPrompt(FragmentManager supportFragmentManager, final Context context) {
        // Past the failure limit, this saves speech as off under tts_setting and shows no dialog;
        // the other two prompts use the same guard.
        if (TtsState.INSTANCE.isFailureLimitReached()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tts_setting", false).apply();
            return;
        }

        MessageDialog.create(TtsTexts.ERROR.getValue(), TtsTexts.TTS_NOT_INSTALLED.getValue(), context.getResources().getString(android.R.string.ok), TtsTexts.INSTALL_GOOGLE.getValue()).setListener(new MessageDialog.MessageListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onCancelled() {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                context.startActivity(installIntent);
            }

            @Override
            public void onNeutral() {

            }
        }).show(supportFragmentManager, "tts_install");
    }

    public void showSettingsPrompt(FragmentManager supportFragmentManager, final Context context) {
        if (TtsState.INSTANCE.isFailureLimitReached()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tts_setting", false).apply();
            return;
        }

        MessageDialog.create(TtsTexts.ERROR.getValue(), TtsTexts.TTS_HAVE_NO_LANGUAGE.getValue(), context.getResources().getString(android.R.string.ok), TtsTexts.TTS_SETTINGS.getValue()).setListener(new MessageDialog.MessageListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onCancelled() {
                Intent installIntent = new Intent();
                installIntent.setAction("com.android.settings.TTS_SETTINGS");
                // NEW_TASK lets the settings screen open from a non-activity context.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(installIntent);
            }

            @Override
            public void onNeutral() {

            }
        }).show(supportFragmentManager, "tts_settings");
    }

    public void showLanguageErrorPrompt(FragmentManager supportFragmentManager, Context context) {
        if (TtsState.INSTANCE.isFailureLimitReached()) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("tts_setting", false).apply();
            return;
        }

        // Informational only; every button callback is empty.
        MessageDialog.create(TtsTexts.ERROR.getValue(), TtsTexts.TTS_LANGUAGE_NOT_SUPPORT.getValue(), context.getResources().getString(android.R.string.ok)).setListener(new MessageDialog.MessageListener() {
            @Override
            public void onPositive() {

            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onNeutral() {

            }
        }).show(supportFragmentManager, "tts_error");
    }

    /**
     * One request: its cancel tag (may be null), the text and the listener for its lifecycle
     * events, all set once in the constructor.
     */
    class SpeechRequest {

        private String tag;
        private String text;
        private UploadListener callback;

        private SpeechRequest(String tag, String text, UploadListener callback) {
            this.tag = tag;
            this.text = text;
            this.callback = callback;
        }


    }
}
