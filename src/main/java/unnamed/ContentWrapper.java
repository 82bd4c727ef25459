package unnamed;

/**
 * Base of the push wrappers. getContent returns the payload under the wrapper's key, or null when
 * the frame did not carry that key.
 */
public abstract class ContentWrapper {

    public abstract Object getContent();
}
