/*
 * Enum singleton holding the chat UI's resource choices: the activity class, a conversation id
 * key, list item layouts, and notification, status and button icons and sounds. Every value starts
 * from an AppResources default when the enum is first used. The host can override the activity
 * class, the three sounds, the reload icon and the image-load-failed icon; everything else is
 * fixed. The sound and icon setters return the instance for chaining, for example
 * ChatUiConfig.INSTANCE.setNotificationSound(a).setMessageSound(b). Getters return the current
 * value with no checks.
 */
package unnamed;

import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.RawRes;
import android.support.v7.app.AppCompatActivity;

public enum ChatUiConfig {
    INSTANCE;

    /**
     * Null until setActivityClass is called, since the field has no default.
     */
    public Class<? extends AppCompatActivity> getActivityClass() {
        return activityClass;
    }

    /**
     * Always "conversation_id"; no setter changes it.
     */
    public String getConversationIdKey() {
        return conversationIdKey;
    }

    /**
     * The six layout getters return fixed AppResources ids and have no setters.
     */
    public int getUsersListItemLayout() {
        return usersListItemLayout;
    }

    public int getFriendsListItemLayout() {
        return friendsListItemLayout;
    }

    public int getFollowersListItemLayout() {
        return followersListItemLayout;
    }

    public int getBlackListItemLayout() {
        return blackListItemLayout;
    }

    public int getNewMessagesListItemLayout() {
        return newMessagesListItemLayout;
    }

    public int getUserProfileGalleryItemLayout() {
        return userProfileGalleryItemLayout;
    }

    /**
     * The small and big notification icons are separate ids, and both are fixed.
     */
    @DrawableRes
    public int getNotificationIcon() {
        return notificationIcon;
    }

    @DrawableRes
    public int getNotificationIconBig() {
        return notificationIconBig;
    }

    /**
     * Returns the value from setNotificationSound if it was called, otherwise the AppResources
     * default.
     */
    @RawRes
    public int getNotificationSound() {
        return notificationSound;
    }

    @RawRes
    public int getNewMessageSound() {
        return newMessageSound;
    }

    @RawRes
    public int getMessageSound() {
        return messageSound;
    }

    /**
     * The gender, female and male icons are three separate fixed ids.
     */
    @DrawableRes
    public int getGenderIcon() {
        return genderIcon;
    }

    @DrawableRes
    public int getFemaleIcon() {
        return femaleIcon;
    }

    @DrawableRes
    public int getMaleIcon() {
        return maleIcon;
    }

    @DrawableRes
    public int getFollowersIcon() {
        return followersIcon;
    }

    /**
     * Each status getter returns its own fixed id, and none can be overridden.
     */
    @DrawableRes
    public int getStatusOfflineIcon() {
        return statusOfflineIcon;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be part of a setter chain.
     */
    public void setActivityClass(Class<? extends AppCompatActivity> activityClass) {
        this.activityClass = activityClass;
    }

    @DrawableRes
    public int getStatusAwayIcon() {
        return statusAwayIcon;
    }

    @DrawableRes
    public int getStatusPhotoIcon() {
        return statusPhotoIcon;
    }

    @DrawableRes
    public int getStatusOnlineIcon() {
        return statusOnlineIcon;
    }

    @DrawableRes
    public int getStatusAudioIcon() {
        return statusAudioIcon;
    }

    @DrawableRes
    public int getStatusVideoIcon() {
        return statusVideoIcon;
    }

    @DrawableRes
    public int getStatusTvIcon() {
        return statusTvIcon;
    }

    @DrawableRes
    public int getStatusVideoChatIcon() {
        return statusVideoChatIcon;
    }

    @DrawableRes
    public int getOptionsButtonIcon() {
        return optionsButtonIcon;
    }

    @DrawableRes
    public int getSendMessageButtonIcon() {
        return sendMessageButtonIcon;
    }

    @DrawableRes
    public int getNoPhotoIcon() {
        return noPhotoIcon;
    }

    @DrawableRes
    public int getBlackListedIcon() {
        return blackListedIcon;
    }

    /**
     * Returns the value from setReloadIcon if one was set, otherwise the default reload drawable.
     */
    public int getReloadIcon() {
        return reloadIcon;
    }

    public int getImageLoadFailedIcon() {
        return imageLoadFailedIcon;
    }

    @DrawableRes
    public int getNewMessageButtonIcon() {
        return newMessageButtonIcon;
    }

    @DrawableRes
    public int getFollowerButtonIcon() {
        return followerButtonIcon;
    }

    public int getLanguageIcon() {
        return languageIcon;
    }

    @DrawableRes
    public int getCountryIcon() {
        return countryIcon;
    }

    @DrawableRes
    public int getLocationCityIcon() {
        return locationCityIcon;
    }

    public int getPhotosIcon() {
        return photosIcon;
    }

    public int getChatWithIcon() {
        return chatWithIcon;
    }

    /**
     * Replaces the sound id, which is not checked, and returns this instance so calls can be
     * chained.
     */
    public ChatUiConfig setNotificationSound(@RawRes int resId) {
        notificationSound = resId;
        return this;
    }

    public ChatUiConfig setNewMessageSound(@RawRes int resId) {
        newMessageSound = resId;
        return this;
    }

    public ChatUiConfig setMessageSound(@RawRes int resId) {
        messageSound = resId;
        return this;
    }

    /**
     * Accepts any int and getReloadIcon returns it unchanged.
     */
    public ChatUiConfig setReloadIcon(int iconId) {
        reloadIcon = iconId;
        return this;
    }

    /**
     * Same pattern as setReloadIcon; getImageLoadFailedIcon reads it back.
     */
    public ChatUiConfig setImageLoadFailedIcon(int iconId) {
        imageLoadFailedIcon = iconId;
        return this;
    }

    /**
     * These initializers run when INSTANCE is created, so every getter sees the defaults before
     * any setter is called.
     */
    private String conversationIdKey = "conversation_id";

    @LayoutRes
    private int usersListItemLayout = AppResources.LayoutIds.users_list_item;
    @LayoutRes
    private int friendsListItemLayout = AppResources.LayoutIds.friends_list_item;
    @LayoutRes
    private int followersListItemLayout = AppResources.LayoutIds.followers_list_item;
    @LayoutRes
    private int blackListItemLayout = AppResources.LayoutIds.black_list_item;
    @LayoutRes
    private int newMessagesListItemLayout = AppResources.LayoutIds.new_messages_list_item;
    @LayoutRes
    private int userProfileGalleryItemLayout = AppResources.LayoutIds.user_profile_gallery_item;

    @DrawableRes
    private int notificationIcon = AppResources.DrawableIds.ic_notification;
    @DrawableRes
    private int notificationIconBig = AppResources.DrawableIds.ic_notification_big;

    @RawRes
    private int notificationSound = AppResources.RawIds.notification;

    @RawRes
    private int newMessageSound = AppResources.RawIds.new_message;

    @RawRes
    private int messageSound = AppResources.RawIds.message;

    @DrawableRes
    private int genderIcon = AppResources.DrawableIds.ic_gender;
    @DrawableRes
    private int femaleIcon = AppResources.DrawableIds.ic_female;
    @DrawableRes
    private int maleIcon = AppResources.DrawableIds.ic_male;
    @DrawableRes
    private int followersIcon = AppResources.DrawableIds.ic_followers;

    @DrawableRes
    private int statusOfflineIcon = AppResources.DrawableIds.status_offline;
    @DrawableRes
    private int statusAwayIcon = AppResources.DrawableIds.status_away;
    @DrawableRes
    private int statusPhotoIcon = AppResources.DrawableIds.status_photo;
    @DrawableRes
    private int statusOnlineIcon = AppResources.DrawableIds.status_online;
    @DrawableRes
    private int statusAudioIcon = AppResources.DrawableIds.status_audio;
    @DrawableRes
    private int statusVideoIcon = AppResources.DrawableIds.status_video;
    @DrawableRes
    private int statusTvIcon = AppResources.DrawableIds.status_tv;
    @DrawableRes
    private int statusVideoChatIcon = AppResources.DrawableIds.status_videochat;

    @DrawableRes
    private int optionsButtonIcon = AppResources.DrawableIds.btn_options;
    @DrawableRes
    private int sendMessageButtonIcon = AppResources.DrawableIds.btn_send_message;
    @DrawableRes
    private int noPhotoIcon = AppResources.DrawableIds.ic_no_photo;
    @DrawableRes
    private int blackListedIcon = AppResources.DrawableIds.ic_black_listed;
    @DrawableRes
    private int reloadIcon = AppResources.DrawableIds.ic_reload;
    @DrawableRes
    private int imageLoadFailedIcon = AppResources.DrawableIds.ic_image_load_failed;
    @DrawableRes
    private int newMessageButtonIcon = AppResources.DrawableIds.btn_new_message;
    @DrawableRes
    private int followerButtonIcon = AppResources.DrawableIds.btn_follower;
    @DrawableRes
    private int friendsButtonIcon = AppResources.DrawableIds.btn_friends;
    @DrawableRes
    private int blackListedBadgeIcon = AppResources.DrawableIds.ic_black_listed;
    @DrawableRes
    private int unblockIcon = AppResources.DrawableIds.ic_unblock;
    @DrawableRes
    private int removeFromFriendsIcon = AppResources.DrawableIds.ic_remove_from_friends;
    @DrawableRes
    private int removeMessagesIcon = AppResources.DrawableIds.ic_remove_messages;
    @DrawableRes
    private int wrongGenderIcon = AppResources.DrawableIds.ic_wrong_gender;

    @DrawableRes
    private int languageIcon = AppResources.DrawableIds.ic_language;
    @DrawableRes
    private int countryIcon = AppResources.DrawableIds.ic_country;
    @DrawableRes
    private int locationCityIcon = AppResources.DrawableIds.ic_location_city;
    @DrawableRes
    private int photosIcon = AppResources.DrawableIds.ic_photos;
    @DrawableRes
    private int chatWithIcon = AppResources.DrawableIds.ic_chat_with;
    @DrawableRes
    private int noImageIcon = AppResources.DrawableIds.img_no_photo;

    private Class<? extends AppCompatActivity> activityClass;
}
