package unnamed;

/**
 * Per-screen part kept in CallbackRegistry across view re-creation; attach wires the new view.
 */
public interface Attachable<T> {
    void attach(T target);
}
