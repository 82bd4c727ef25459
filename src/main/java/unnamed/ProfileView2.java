/*
 * Passive profile display that the presenter writes into. Setters take ready-formatted strings and
 * drawable resource ids, the open methods hand navigation off with an id string, and update() asks
 * for a redraw. The blocked and friend setters also record state that the implementing view uses
 * to decide which user actions it accepts.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public interface ProfileView2 {

    void setGenderIcon(@DrawableRes int iconRes);

    void showMessage(String uiString);

    void openChat(String uid);

    void openProfile(String uid);

    void openAbuse(String uid);

    void setName(String string);

    void setAge(String string);

    void setAvatar(String avatarUrl);

    void setPhotosCount(String string);

    void setFollowersCount(String string);

    void setLanguage(String string);

    void setLanguageShort(String string);

    void setLocation(String string);

    void setLocationShort(String string);

    void setLocationLanguage(String string);

    void setLocationLanguageShort(String string);

    void showStatusIcon(@DrawableRes int statusIconRes);

    void setActionsEnabled(boolean actionsEnabled);

    void update();

    void setPhotosVisible(boolean photosVisible);

    void setFollowersVisible(boolean visible);

    void setBlockedVisible(boolean blocked);

    void setFriendFlag(boolean friend);
}
