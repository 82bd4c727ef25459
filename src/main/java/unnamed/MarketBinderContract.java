package unnamed;

/**
 * Link from the menu screen back to its data; nothing is called on it yet.
 */
public interface MarketBinderContract {
}
