package unnamed;

/**
 * Receives the count each time it changes.
 */
public interface CountListener3 {
    void onCountChanged(int count);
}
