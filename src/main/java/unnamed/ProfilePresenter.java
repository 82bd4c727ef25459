/*
 * Keeps one ProfileData built from the profile and the appended photo pages, and pushes changes to
 * a ProfileView. showProfile must run before appendItems, which reads the stored profile.
 */
package unnamed;

import java.util.List;

public class ProfilePresenter implements ItemListView {

    private ProfileView view;
    private ProfileData profileData = new ProfileData();

    public void setView(ProfileView view) {
        this.view = view;
    }

    @Override
    public void showProfile(UserProfile profile) {
        profileData.setProfile( profile );
        if(view != null ) {
            view.bindProfile(profile);
        }
    }

    @Override
    public void appendItems(List<Thumbnail> photos, int nextPageNumber) {

        // Example: with a stored count of 10 and 5 photos, nextPageNumber 5 keeps 10 and
        // nextPageNumber 10 gives 15. With a count of 3 and 5 photos, the floor lifts it to 5, and
        // nextPageNumber 5 then gives 10.
        int oldCount = profileData.getProfile().getPhotosCount();
        // never report fewer photos than were received
        if(oldCount < photos.size()) {
            oldCount = photos.size();
        }
        // grow the count once the offset has reached it
        if( oldCount - nextPageNumber <= 0 ) {
            oldCount += photos.size();
        }
        UserProfile profile = profileData.getProfile();
        profile.setPhotosCount(oldCount);
        profileData.setProfile( profile );

        // An empty page hides the gallery and adds nothing, though the count above was still
        // stored.
        if(photos.size() == 0) {
            if( view != null ) {
                view.showGallery( false );
            }
        }else {
            profileData.getPhotos().addAll(photos);
            if(view != null ) {
                view.setPhotosCount(oldCount);
                view.showGallery(true);
            }
        }

    }

    public void publishData() {
        if (view != null) {
            view.convert(profileData);
        }
    }

    public void destroy(){
        this.view = null;
        this.profileData = null;
    }

    @Override
    public void showError(int errorCode) {
        // Codes 0, 3 and 2 select profile error, gallery error and retry; any other code is
        // ignored.
        if (errorCode == 0) {
            view.showProfileError();
        }else if (errorCode == 3) {
            view.showGalleryError();
        }else if (errorCode == 2) {
            view.showProfileRetry();
        }
    }
}
