/*
 * Implements UserActions by passing each friend and block query or change directly to the
 * ContactManager singleton, holding no state of its own.
 */
package unnamed;

public class ProfileFilterAdapter implements UserActions {

    /**
     * Empty, as the adapter keeps no fields to release.
     */
    public void destroy() {

    }

    @Override
    public boolean isFriend(User user) {
        return ContactManager.INSTANCE.isFriend(user);
    }

    @Override
    public boolean isBlocked(User user) {
        return ContactManager.INSTANCE.isBlocked(user);
    }

    @Override
    public void block(User user) {
        ContactManager.INSTANCE.block(user);
    }

    @Override
    public void unblock(User user) {
        ContactManager.INSTANCE.unblock(user);
    }

    @Override
    public void removeFriend(User user) {
        ContactManager.INSTANCE.removeFriend(user);
    }

    @Override
    public void addFriend(User user) {
        ContactManager.INSTANCE.addFriend(user);
    }

}
