package unnamed;

/**
 * The chat host activities implement it; ChatFragment requires PrivateChatRouter.
 */
public interface ChatRouter extends PrivateChatRouter {
}
