/*
 * Calls a profile screen takes; convert delivers ProfileData, and convertBack an Integer status.
 */
package unnamed;

public interface ProfileView extends Converter<ProfileData, Integer> {

    void showGallery(boolean active);

    void setPhotosCount(int count);

    void bindProfile(UserProfile profile);

    void showProfileError();

    void showProfileRetry();

    void showGalleryError();
}
