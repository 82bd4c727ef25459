package unnamed;

/**
 * The chat view's side of a speech request's outcomes.
 */
public interface TtsActions extends PhotoLifecycle {
}
