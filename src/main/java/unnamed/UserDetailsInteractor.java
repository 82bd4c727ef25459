/*
 * Data operations for one user: loading by id through a two-way callback, querying friend, block
 * and message status, and changing that status.
 */
package unnamed;

public interface UserDetailsInteractor extends BidirectionalCallbacks {
  void blockUser(User currentUser);

  void unblockUser(User currentUser);

  void removeFriend(User currentUser);

  boolean isFriend(User currentUser);

  boolean isBlocked(User currentUser);

  void loadUser(String userId, BidirectionalCallbacks.Callback2<User, Integer> callback);

  boolean hasMessagesWith(User user);

  void deleteMessagesWith(User currentUser);
}
