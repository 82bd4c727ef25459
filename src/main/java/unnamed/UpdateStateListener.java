package unnamed;

/**
 * Implementers cast onViewState messages to UpdateViewState and onAction messages to UpdateAction.
 */
public interface UpdateStateListener extends Converter<UpdateViewState, UpdateAction> {
}
