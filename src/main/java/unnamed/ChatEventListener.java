package unnamed;

/**
 * Actions raised from a conversation row (UserViewHolder).
 */
public interface ChatEventListener {

    void onRetryRequested();

    void onHideUser();

    void onMuteUser();

    void onArchiveUser();

    void onDeleteMessage();

    void onRestoreUser();

    void onErrorShown();

    void setSubscribed(boolean subscribed);
}
