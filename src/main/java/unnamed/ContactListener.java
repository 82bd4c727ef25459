package unnamed;

import java.util.List;

/**
 * Message events of ContactManager. Links are stored messages; unread ones are marked.
 */
public interface ContactListener {
    void onLinkAdded(Message message);

    void onLinksChanged(List<User> users);

    /**
     * The user's conversation has no unread messages any more.
     */
    void onLinkUserRemoved(User user);
}
