package unnamed;

/**
 * Lifecycle hooks for the start, stop, pause and resume of a photo component.
 */
public interface PhotoLifecycle {
    void onStart();
    void onStop();
    void onPause2();
    void onResume2();
}
