/*
 * Enum singleton supplying drawable resource ids, starting from ResourceIds.Drawables defaults,
 * plus an activity class. Four icon setters return the instance so calls can chain.
 * setActivityClass returns nothing, and the two expand icons have no setter.
 */
package unnamed;

import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;

public enum ResourceProvider {
    INSTANCE;
    private int usersIcon = ResourceIds.Drawables.ic_users;
    private int downloadIcon = ResourceIds.Drawables.ic_download;
    private int playMarketIcon = ResourceIds.Drawables.ic_playmarket;
    private int noPictureIcon = ResourceIds.Drawables.img_no_picture;
    @DrawableRes
    private int expandLessIcon = ResourceIds.Drawables.btn_expand_less;
    @DrawableRes
    private int expandMoreIcon = ResourceIds.Drawables.btn_expand_more;
    /**
     * Null until setActivityClass runs, and getActivityClass returns null before then.
     */
    private Class<? extends AppCompatActivity> activityClass;

    /**
     * Returns this so calls chain, for example
     * ResourceProvider.INSTANCE.setUsersIcon(a).setDownloadIcon(b); the id is not checked beyond
     * the lint annotation.
     */
    public ResourceProvider setUsersIcon(@DrawableRes int usersIcon) {
        this.usersIcon = usersIcon;
        return this;
    }

    public ResourceProvider setDownloadIcon(@DrawableRes int downloadIcon) {
        this.downloadIcon = downloadIcon;
        return this;
    }

    public ResourceProvider setPlayMarketIcon(@DrawableRes int playMarketIcon) {
        this.playMarketIcon = playMarketIcon;
        return this;
    }

    public ResourceProvider setNoPictureIcon(@DrawableRes int noPictureIcon) {
        this.noPictureIcon = noPictureIcon;
        return this;
    }

    public void setActivityClass(Class<? extends AppCompatActivity> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<? extends AppCompatActivity> getActivityClass() {
        return activityClass;
    }

    public int getUsersIcon() {
        return usersIcon;
    }

    public int getDownloadIcon() {
        return downloadIcon;
    }

    public int getPlayMarketIcon() {
        return playMarketIcon;
    }

    public int getNoPictureIcon() {
        return noPictureIcon;
    }

    @DrawableRes
    public int getExpandLessIcon() {
        return expandLessIcon;
    }

    @DrawableRes
    public int getExpandMoreIcon() {
        return expandMoreIcon;
    }

}
