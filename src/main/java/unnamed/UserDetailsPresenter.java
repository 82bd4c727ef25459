/*
 * Drives a user-details view for one user at a time. bind registers this presenter with
 * ContactManager for removal, user, block and contact events. It then loads the user through the
 * interactor, pushes the message, friend and blocked state to the view, and subscribes to presence
 * events for that user. ContactManager callbacks update the view only when they concern the
 * current user, and each action method acts on that user through the interactor or the view. The
 * setters must run before bind, and destroy unregisters from ContactManager.
 */
package unnamed;

import java.util.List;

public class UserDetailsPresenter
  implements UserChangeListener, UserRemovedListener, BlockListListener,
  ContactListener, UserDetailsActionListener, BidirectionalCallbacks.Callback2 {

  private PresenceSubscription<UsersListPresence> blockRepository;
  private UserDetailsInteractor interactor;
  private ChatInformationListener view;
  private UserRefreshListener navigator;
  private User currentUser;

  void setInteractor(UserDetailsInteractor interactor) {
    this.interactor = interactor;
  }

  public void setView(ChatInformationListener view) {
    this.view = view;
  }

  void setNavigator(UserRefreshListener navigator) {
    this.navigator = navigator;
  }

  public void setSubscription(PresenceSubscription<UsersListPresence> blockRepository) {
    this.blockRepository = blockRepository;
  }

  /**
   * Receives error codes from the presence subscription. A code of 5 throws through checkCode, and
   * any other code is ignored.
   */
  @Override public void onSecond(Object code) {
    checkCode((Integer) code);
  }


  /**
   * videoChatAvailable is recomputed on every event. It becomes true only for level 6 with a SIP video
   * URI.
   */
  public void onEvent(UsersListPresence event) {
    videoChatAvailable = false;
    switch (event.getLevel()) {
      case 6:
        if (event.getSipVideoUri() != null) videoChatAvailable = true;
        break;
      default:
        break;
    }
    view.onLevelChanged(event);
  }

  /**
   * The userName argument is used as the socket server URI: it is compared with getSocketServerUri
   * and stored with withSocketServerUri.
   */
  @Override public void bind(String userId, final String userName) {
    ContactManager.INSTANCE.addRemoveListener(this);
    ContactManager.INSTANCE.addUserListener(this);
    ContactManager.INSTANCE.addBlockListener(this);
    ContactManager.INSTANCE.addContactListener(this);
    // Binding the same id and URI again returns early. Otherwise the previous user's presence
    // subscription is ended before the new load.
    if (currentUser != null &&
      currentUser.getUserId() != null) {
      if (currentUser.getUserId().equals(userId) &&
        currentUser.getSocketServerUri().equals(userName)) return;
      blockRepository.unsubscribe(currentUser.getUserId(),
        currentUser.getSocketServerUri());
    }
    if (userId != null) {

      interactor.loadUser(userId, new BidirectionalCallbacks.Callback2() {
        public void handleLoadedUser(User userO) {
          // A null user throws. Otherwise the view gets all the state before onUserLoaded, and
          // presence events are subscribed with this presenter as the callback.
          if (userO == null) throw new RuntimeException("Эта чо? То есть кто? Я таких не знаю!");
          currentUser = userO.withSocketServerUri(userName);
          if (interactor.hasMessagesWith(currentUser)) {
            view.markHasMessages();
          } else {
            view.markNoMessages();
          }
          view.setFriend(interactor.isFriend(currentUser));
          view.setBlocked(interactor.isBlocked(currentUser));
          blockRepository.subscribe(currentUser.getUserId(),
            currentUser.getSocketServerUri(), UserDetailsPresenter.this);
          view.onUserLoaded(userO);
        }

        public void showLoadError(Integer code) {
          view.showError(code);
        }

        @Override public void onSecond(Object code) {
          showLoadError((Integer) code);
        }

        @Override public void onFirst(Object userO) {
          handleLoadedUser((User) userO);
        }
      });
    }
  }

  @Override public void onFriendsRemoved(List<User> users) {
    for (User user : users) {
      if (user.equals(currentUser)) view.setFriend(false);
    }
  }

  @Override public void onLinksChanged(List<User> users) {
  }

  /**
   * A new message counts only when its conversation equals the current user.
   */
  @Override public void onLinkAdded(Message message) {
    if (message.getConversation().equals(currentUser)) view.markHasMessages();
  }

  /**
   * Presence events from the subscription arrive here.
   */
  @Override public void onFirst(Object value) {
    onEvent((UsersListPresence)value);
  }

  @Override public void openProfile() {
    if (currentUser != null) view.onProfileRequested(currentUser);
  }

  /**
   * Each action does nothing until a user has loaded, and calls showDone right after handing the
   * change to the interactor.
   */
  @Override public void blockUser() {
    if (currentUser != null) {
      interactor.blockUser(currentUser);
      view.showDone();
    }
  }

  @Override public void unblockUser() {
    if (currentUser != null) {
      interactor.unblockUser(currentUser);
      view.showDone();
    }
  }

  @Override public void removeFriend() {
    if (currentUser != null) {
      interactor.removeFriend(currentUser);

      view.showDone();
    }
  }

  @Override public void deleteMessages() {
    if (currentUser != null) {
      interactor.deleteMessagesWith(currentUser);
      view.showDone();
    }
  }

  @Override public void reportAbuse() {
    if (currentUser != null) view.onAbuseReportRequested(currentUser);
  }

  @Override public void showOptionsMenu() {
    if (currentUser != null) view.showOptionsMenu();
  }

  @Override public void updateWrongGenderOption() {
    // Enabled only when the last presence event made video chat available and ContactManager
    // reports a tag for the user's id.
    view.setWrongGender(videoChatAvailable && ContactManager.INSTANCE.hasTag(currentUser.getUserId()));
  }

  @Override public void reportWrongGender() {
    if (currentUser != null) navigator.reportWrongGender(currentUser);
  }

  public void checkCode(Integer code) {
    if (code.intValue() == 5) {
      throw new RuntimeException("Зачем JSON поломали?!");
    }
  }

  /**
   * Unregisters all four ContactManager listeners and drops the collaborators. The view is null
   * afterwards, so no callbacks may follow.
   */
  public void destroy() {
    ContactManager.INSTANCE.removeRemoveListener(this);
    ContactManager.INSTANCE.removeUserListener(this);
    ContactManager.INSTANCE.removeBlockListener(this);
    ContactManager.INSTANCE.removeContactListener(this);
    blockRepository = null;
    interactor = null;
    view = null;
  }

  /**
   * The block, friend and removal callbacks compare against currentUser with equals, so events for
   * other users are ignored.
   */
  @Override public void onUnblocked( User user) {
    if (user.equals(currentUser)) view.setBlocked(false);
  }

  @Override public void onBlocked( User user) {
    if (user.equals(currentUser)) view.setBlocked(true);
  }

  @Override public void onLinkUserRemoved(final User user) {

  }

  /**
   * Written by onEvent and read by updateWrongGenderOption.
   */
  boolean videoChatAvailable = false;

  @Override public void onRemoved(final User other) {
    // A null user also triggers markNoMessages.
    if (other == null || other.equals(currentUser))
      view.markNoMessages();
  }

  @Override public void onFriendAdded( User user) {
    if (user.equals(currentUser)) view.setFriend(true);
  }

  @Override public void onFriendRemoved(User user) {
    if (user.equals(currentUser)) view.setFriend(false);
  }
}
