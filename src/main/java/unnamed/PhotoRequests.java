package unnamed;

import android.support.annotation.NonNull;

/**
 * Speaks a text under a tag, queued or at once, and cancels by tag; the listeners must be non-null.
 */
public interface PhotoRequests {
    void speakQueued(String text, String tag, @NonNull UploadListener listener);
    void speakNow(String text, String tag, @NonNull UploadListener listener);
    void cancelSpeech(String tag);
}
