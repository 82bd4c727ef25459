/*
 * Callbacks that feed user details, presence, flags, menu requests and results into the details
 * screen. ChatInformationPresenter turns each of them into state or a coded event.
 */
package unnamed;

public interface ChatInformationListener {
    void onUserLoaded(User user);

    void onProfileRequested(User user);

    void onAbuseReportRequested(User user);

    void onLevelChanged(UsersListPresence presence);

    void markNoMessages();

    void markHasMessages();

    void showDone();

    void showOptionsMenu();

    void setBlocked(boolean blocked);

    void setFriend(boolean friend);

    void setWrongGender(boolean wrong);

    void showError(int code);
}
