/*
 * Presenter that turns loader callbacks into view calls, caching the last photo list so
 * showCachedPhotos can replay it to a newly attached view. Every view call is skipped while no
 * view is set.
 */
package unnamed;

import java.util.List;

public class PhotoPickerPresenter implements PhotoLoaderListener {
    List<Photo> photos;
    private PhotoPickerView view;

    @Override
    public void showLoadedPhotos(List<Photo> loadedPhotos) {
        photos = loadedPhotos;
        if(view != null){
            view.showPhotos(loadedPhotos);
        }
    }

    public void setView(PhotoPickerView view){
        this.view = view;
    }

    public void showCachedPhotos(){
        if(view != null && photos != null){
            view.showPhotos(photos);
        }
    }

    public void destroy(){
        view = null;
        photos = null;
    }

    @Override
    public void onLoadError(Integer error) {
    }

    @Override
    public void hideProgress() {
        if(view != null){
            view.hideProgress();
        }
    }

    @Override
    public void showEmpty() {
        // An empty result is shown by offering the upload button instead of a list.
        if(view != null){
            view.showUploadButton();
        }
    }

    @Override
    public void routeToPhotoManager() {
        if(view != null) {
            view.routeToPhotoManager();
        }
    }

    @Override
    public void openPhoto(Photo photo) {
        if(view != null) {
            // Only the photo's URL reaches the view.
            view.returnResult(photo.getPhotoUrl());
        }
    }
}
