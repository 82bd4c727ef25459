/*
 * The row display contract: a presenter pushes text, icons, visibility and state flags into it and
 * asks it to navigate.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public interface UserItemView {

    void setName(String name);

    void setAge(String age);

    void setAvatar(String url);

    void setPhotosCount(String count);

    void setFollowersCount(String count);

    void setMessage(String message);

    void setMessagesCount(String count);

    void setLanguage(String language);

    void setLanguageShort(String language);

    void setLocation(String location);

    void setLocationShort(String location);

    void setLocationLanguage(String locationLanguage);

    void setLocationLanguageShort(String locationLanguageShort);

    void showStatusIcon(@DrawableRes int iconRes);

    void setGenderIcon(@DrawableRes int iconRes);

    void setMessagesCountVisible(boolean visible);

    /**
     * In UserViewHolder this only stores a flag that limits clicks and menu entries; it changes
     * nothing on screen.
     */
    void setInteractive(boolean interactive);

    /**
     * Requests a redraw of the row; UserViewHolder forwards its adapter position to its callback.
     */
    void update();

    void setPhotosVisible(boolean visible);

    void setFollowersVisible(boolean visible);

    void setBlocked(boolean blocked);

    void setFriend(boolean friend);

    void showMessage(String shortMessage);

    /**
     * The argument is a user id and a server URI joined by a comma, as in "42,srv".
     */
    void openChat(String userIdAndServerUri);

    /**
     * Same comma-joined id and URI format as openChat.
     */
    void openProfile(String userIdAndServerUri);

    void reportAbuse(String userIdAndServerUri);
}
