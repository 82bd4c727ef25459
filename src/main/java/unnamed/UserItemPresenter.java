/*
 * Keeps the display state of one user row and writes it into a UserItemView. The ChatView
 * callbacks update the stored conversation, the friend and blocked flags or the presence icon, and
 * then call view.update; in UserViewHolder that asks the adapter to refresh the row. render is
 * what writes the flags, the status icon and the conversation fields into the view. Navigation
 * callbacks turn the conversation's user into an id,URI string and pass it to the view. destroy
 * drops both the view and the conversation, after which render does nothing.
 */
package unnamed;

import android.support.annotation.DrawableRes;

import java.util.Locale;

public class UserItemPresenter implements ChatView {

    private UserItemView view;
    private Conversation user;

    /**
     * The row shows the offline icon until showPresence reports a level.
     */
    @DrawableRes private int statusIconRes = ChatUiConfig.INSTANCE.getStatusOfflineIcon();
    /**
     * photosVisible is true only after a presence at level 5. blocked and friend start false until
     * the mark and unmark calls change them.
     */
    private boolean photosVisible, blocked, friend;

    /**
     * Does nothing without a conversation. Each field equal to "0" is shown as "--"; for example,
     * country "0" and language "fr" give a location-language text of "-- / fr". Gender 1 picks the
     * female icon, 2 the male icon, and anything else the neutral one.
     */
    private void bindUserData() {
        if (user != null) {
            view.setName(user.getUser().getUserName());
            view.setAge(String.valueOf(user.getUser().getAge()));
            view.setAvatar(user.getUser().getAvatarUrl());

            if (user.getUser().getGender() == 1) {
                view.setGenderIcon(ChatUiConfig.INSTANCE.getFemaleIcon());
            } else if (user.getUser().getGender() == 2) {
                view.setGenderIcon(ChatUiConfig.INSTANCE.getMaleIcon());
            } else {
                view.setGenderIcon(ChatUiConfig.INSTANCE.getGenderIcon());
            }

            view.setPhotosCount(String.valueOf(user.getUser().getPhotos()));
            view.setFollowersCount(String.valueOf(user.getUser().getFollowers()));
            view.setFollowersVisible(user.getUser().getFollowers() > 0);

            // A last message that is a .jpg file name is shown as a shared photo
            view.setMessage((user.getLastMessage() != null && user.getLastMessage().matches("^.+\\.([jJ][pP][gG])$")) ?
                    UiText.SHARED_PHOTO.getValue() : user.getLastMessage());
            // Example of the rule above: "img.JPG" becomes the shared-photo text, while ".jpg"
            // alone stays as sent, because at least one character must precede the dot. The unread
            // count is written even when it is zero, but it is then hidden.
            view.setMessagesCount(String.valueOf(user.getUnreadMessagesCount()));
            view.setMessagesCountVisible(user.getUnreadMessagesCount() > 0);

            view.setLanguage(user.getUser().getLanguage().equals("0") ? "--" : user.getUser().getLanguage());
            view.setLocation(user.getUser().getCountry().equals("0")  ? "--" : user.getUser().getCountry());
            view.setLanguageShort(user.getUser().getLanguage6391().equals("0") ? "--" : user.getUser().getLanguage6391());
            view.setLocationShort(user.getUser().getCountryIso3().equals("0")  ? "--" : user.getUser().getCountryIso3());
            view.setLocationLanguage(
                    String.format(Locale.getDefault(), "%s / %s",
                            user.getUser().getCountry().equals("0")  ? "--" : user.getUser().getCountry(),
                            user.getUser().getLanguage().equals("0") ? "--" : user.getUser().getLanguage()));
            view.setLocationLanguageShort(
                    String.format(Locale.getDefault(), "%s / %s",
                            user.getUser().getCountryIso3().equals("0") ? "--" : user.getUser().getCountryIso3(),
                            user.getUser().getLanguage6391().equals("0") ? "--" : user.getUser().getLanguage6391()));
            // The current user's own row is non-interactive. The holder then limits both its menu
            // and its click actions.
            view.setInteractive(!user.getUser().isCurrentUser());
        }
    }

    public void setView(UserItemView view) {
        this.view = view;
    }

    /**
     * Writes the flags and the status icon before the conversation data. The setInteractive call
     * inside bindUserData is what later gates the holder's clicks and menu. Without a view nothing
     * happens.
     */
    public void render() {
        if (view != null) {
            view.setBlocked(blocked);
            view.setFriend(friend);
            view.showStatusIcon(statusIconRes);
            view.setPhotosVisible(photosVisible);

            bindUserData();
        }
    }

    @Override
    public void clearUnreadCount() {
        // Needs a conversation to be set, since user is used without a null check.
        user.withUnreadMessagesCount(0);
        if (view != null) view.update();
    }

    @Override
    public void showDone() {
        if (view != null) view.showMessage(UiText.DONE.getValue());
    }

    @Override
    public void openChat() {
        // The argument is the user id and server URI joined by a comma, for example "42,srv". A
        // conversation must be set.
        if (view != null) view.openChat(user.getUser().getUserId().concat(",").concat(user.getUser().getSocketServerUri()));
    }

    @Override
    public void openProfile() {
        // Same id,URI string as openChat. With no view, the conversation is not read.
        if (view != null) view.openProfile(user.getUser().getUserId().concat(",").concat(user.getUser().getSocketServerUri()));
    }

    @Override
    public void openAbuse() {
        if (view != null) view.reportAbuse(user.getUser().getUserId().concat(",").concat(user.getUser().getSocketServerUri()));
    }

    @Override
    public void markFriend() {
        friend = true;
        if (view != null) view.update();
    }

    @Override
    public void unmarkFriend() {
        friend = false;
        if (view != null) view.update();
    }

    @Override
    public void markBlocked() {
        blocked = true;
        if (view != null) view.update();
    }

    @Override
    public void unmarkBlocked() {
        blocked = false;
        if (view != null) view.update();
    }

    @Override
    public void setConversation(Conversation conversation) {
        // Replaces the conversation; its fields reach the view on the next render, and update here
        // only requests a refresh.
        this.user = conversation;
        if (view != null) view.update();
    }

    @Override
    public void showPresence(UsersListPresence message) {
        // Reset first, so that any level other than 5 hides the photo count.
        photosVisible = false;
        switch (message.getLevel()) {
            case 0:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusOfflineIcon();
                break;
            case 1:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusAwayIcon();
                break;
            // Levels 2 and 3 share the online icon. Levels outside 0 to 6 fall back to the offline
            // icon.
            case 2:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusOnlineIcon();
                break;
            case 3:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusOnlineIcon();
                break;
            case 4:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusAudioIcon();
                break;
            case 5:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusPhotoIcon();
                photosVisible = true;
                break;
            case 6:
                // At level 6, a web video URL wins over an RTMP URI; with neither, the video-chat
                // icon is used.
                if (message.getWebVideoUrl() != null) {
                    statusIconRes = ChatUiConfig.INSTANCE.getStatusVideoIcon();
                } else if (message.getRtmpVideoUri() != null) {
                    statusIconRes = ChatUiConfig.INSTANCE.getStatusTvIcon();
                } else {
                    statusIconRes = ChatUiConfig.INSTANCE.getStatusVideoChatIcon();
                }
                break;
            default:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusOfflineIcon();
                break;
        }
        if (view != null) view.update();
    }

    /**
     * Detaches the view and drops the conversation, so render then does nothing.
     */
    public void destroy() {
        view = null;
        user = null;
    }

    @Override
    public void updateConversation(Conversation conversation) {
        // Behaves exactly like setConversation: it replaces the stored conversation and requests a
        // refresh.
        this.user = conversation;
        if (view != null) view.update();
    }
}
