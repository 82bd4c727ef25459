package unnamed;

/**
 * The messages with a user were deleted; a null user means all messages.
 */
public interface UserRemovedListener {
    void onRemoved(User user);
}
