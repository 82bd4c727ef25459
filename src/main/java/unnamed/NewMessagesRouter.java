package unnamed;

/**
 * Implemented by the host to open the new-messages screen.
 */
public interface NewMessagesRouter {
    void routeToNewMessages();
}
