/*
 * Pairs a profile with its thumbnails; the photo list is created once and returned live, so
 * callers grow it in place.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProfileData {

    private UserProfile profile;
    private List<Thumbnail> photos = new ArrayList<>();

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public List<Thumbnail> getPhotos() {
        return photos;
    }
}
