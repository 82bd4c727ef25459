/*
 * Keeps the current user plus friend, block and presence state, and draws them into a
 * ProfileView2. Event handlers only change fields and call view.update(); widgets are written only
 * in refresh(), which pushes the flags, the status icon and the user details in one pass.
 * Navigation events turn the user into a single "id,server" string for the view's open methods.
 * With no view set, handlers only change fields, and destroy returns the presenter to that
 * condition while also dropping the user.
 */
package unnamed;

import android.support.annotation.DrawableRes;

import java.util.Locale;

public class ProfileEventPresenter implements ProfileEventListener {

    private User user;
    private ProfileView2 view;

    private boolean blocked;
    private boolean friend;
    private boolean photosVisible;

    /**
     * Starts as the offline icon, so a refresh before any presence event shows offline.
     */
    @DrawableRes private int statusIconRes = ChatUiConfig.INSTANCE.getStatusOfflineIcon();


    @Override
    public void setUser(User user) {
        // Friend, block and status fields are not reset here, so they carry over from the previous
        // user until their own events arrive.
        this.user = user;
        if (view != null) {
            view.update();
        }
    }

    public void setView(ProfileView2 view) {
        this.view = view;
    }

    /**
     * Without a view nothing happens; with a view but no user, the flags and status icon are still
     * drawn and only the details are skipped.
     */
    public void refresh() {
        if (view != null) {
            view.setBlockedVisible(blocked);
            view.setFriendFlag(friend);
            view.showStatusIcon(statusIconRes);

            view.setPhotosVisible(photosVisible);

            bindUserDetails();
        }
    }

    /**
     * Reached only from refresh after its view check, so view is non-null here.
     */
    private void bindUserDetails() {
        if (user != null) {
            view.setName(user.getUserName());
            view.setAge(String.valueOf(user.getAge()));

            view.setAvatar(user.getAvatarUrl());

            // Gender code 1 selects the female icon, 2 the male icon, and any other value, such as
            // 0, the generic one.
            if(user.getGender() == 1){
                view.setGenderIcon(ChatUiConfig.INSTANCE.getFemaleIcon());
            }else if(user.getGender() == 2){
                view.setGenderIcon(ChatUiConfig.INSTANCE.getMaleIcon());
            }else{
                view.setGenderIcon(ChatUiConfig.INSTANCE.getGenderIcon());
            }

            view.setPhotosCount(String.valueOf(user.getPhotos()));
            view.setFollowersCount(String.valueOf(user.getFollowers()));
            // A follower count of 0 passes false, so the view hides its followers display.
            view.setFollowersVisible(user.getFollowers() > 0);

            // The string "0" marks a missing value and is shown as "--".
            view.setLanguage(user.getLanguage().equals("0") ? "--" : user.getLanguage());
            view.setLocation(user.getCountry().equals("0") ? "--" : user.getCountry());

            view.setLanguageShort(user.getLanguage6391().equals("0") ? "--" : user.getLanguage6391());
            view.setLocationShort(user.getCountryIso3().equals("0") ? "--" : user.getCountryIso3());

            // The same substitution is used here, joined as country then language: country "0"
            // with language "English" gives "-- / English".
            view.setLocationLanguage(String.format(Locale.getDefault(), "%s / %s", user.getCountry().equals("0") ? "--" : user.getCountry(), user.getLanguage().equals("0") ? "--" : user.getLanguage()));
            view.setLocationLanguageShort(String.format(Locale.getDefault(), "%s / %s", user.getCountryIso3().equals("0") ? "--" : user.getCountryIso3(), user.getLanguage6391().equals("0") ? "--" : user.getLanguage6391()));

            // Actions are turned off when the shown user is the current user.
            view.setActionsEnabled(!user.isCurrentUser());
        }
    }

    @Override
    public void onDone() {
        if (view != null) {
            view.showMessage(UiText.DONE.getValue());
        }
    }

    @Override
    public void onChat() {
        if (view != null) {
            // Needs setUser first, since user is used without a null check. The id and the socket
            // server URI are joined with a comma into one string.
            view.openChat(user.getUserId().concat(",").concat(user.getSocketServerUri()));
        }
    }

    @Override
    public void onProfile() {
        if (view != null) {
            view.openProfile(user.getUserId().concat(",").concat(user.getSocketServerUri()));
        }
    }

    @Override
    public void onAbuse() {
        if (view != null) {
            view.openAbuse(user.getUserId().concat(",").concat(user.getSocketServerUri()));
        }
    }

    @Override
    public void onFriendMarked() {
        friend = true;
        if (view != null) {
            view.update();
        }
    }

    @Override
    public void onFriendUnmarked() {
        friend = false;
        if (view != null) {
            view.update();
        }
    }

    @Override
    public void onBlockMarked() {
        blocked = true;
        if (view != null) {
            view.update();
        }
    }

    @Override
    public void onBlockUnmarked() {
        blocked = false;
        if (view != null) {
            view.update();
        }
    }

    @Override
    public void onStatusChanged(UsersListPresence presence) {
        // Cleared first so that the photo count is shown only for level 5.
        photosVisible = false;
        // Levels 2 and 3 share the online icon, and any level outside 0 to 6, such as 7 or -1,
        // falls back to offline.
        switch (presence.getLevel()) {
            case 0:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusOfflineIcon();
                break;
            case 1:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusAwayIcon();
                break;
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
                // The web video URL takes priority over the RTMP URI; with neither, the video chat
                // icon is used.
                if (presence.getWebVideoUrl() != null) {
                    statusIconRes = ChatUiConfig.INSTANCE.getStatusVideoIcon();
                } else if (presence.getRtmpVideoUri() != null) {
                    statusIconRes = ChatUiConfig.INSTANCE.getStatusTvIcon();
                } else {
                    statusIconRes = ChatUiConfig.INSTANCE.getStatusVideoChatIcon();
                }
                break;
            default:
                statusIconRes = ChatUiConfig.INSTANCE.getStatusOfflineIcon();
                break;
        }

        if (view != null) {
            view.update();
        }
    }

    /**
     * Afterwards, handlers that need a view do nothing, though flag and status events still update
     * fields.
     */
    public void destroy() {
        view = null;
        user = null;
    }
}
