/*
 * Fetches the configured user's photos through PhotoListSource and reports to a
 * PhotoLoaderListener, keeping the filtered list so a later selection by position can be resolved
 * to a photo. Selection and upload requests go straight to the listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class UserPhotosLoader implements PhotoLoaderContract {
    private PhotoListSource photosApi;
    private PhotoLoaderListener loaderListener;
    private List<Photo> loadedPhotos;

    /**
     * fetchPhotos takes limit before startFrom, unlike this method's own order.
     */
    @Override
    public void loadPhotos(Integer startFrom, Integer limit, Integer photoSize) {
        photosApi.fetchPhotos(PhotoConfig.INSTANCE.getUserId(), limit, startFrom, photoSize, new BidirectionalCallbacks.Callback2() {
            @Override
            public void onSecond(Object o) {
                // onSecond carries an Integer for onLoadError; onFirst carries the photo list.
                handleLoadError((Integer) o);
            }

            @Override
            public void onFirst(Object o) {
                handleLoaded((List<Photo>) o);
            }

            public void handleLoadError(Integer err) {
                loaderListener.onLoadError(err);
            }

            public void handleLoaded(List<Photo> collection) {
                if (collection.size() == 0) {
                    loaderListener.showEmpty();
                } else {
                    //filter for moderation status
                    List<Photo> result = new ArrayList<>();
                    for (Photo photo : collection) {
                        // Negative levels are dropped; PhotoViewHolder treats -1 as awaiting
                        // moderation. Levels [2, -1, 0] leave [2, 0], so selecting position 1
                        // opens the level-0 photo.
                        if(photo.getPhotoLevel() >= 0) {
                            result.add(photo);
                        }
                    }
                    if(result.size() > 0) {
                        // loadedPhotos is replaced only when something survives the filter; an
                        // empty result leaves the previous list for selection.
                        loadedPhotos = result;
                        loaderListener.showLoadedPhotos(loadedPhotos);
                    } else {
                        //show empty
                        loaderListener.showEmpty();
                    }
                }

                // Runs after both the empty and non-empty branches, but not on the error path.
                loaderListener.hideProgress();
            }
        });
    }

    public void setPhotosApi(PhotoListSource instance) {
        this.photosApi = instance;
    }

    public void setLoaderListener(PhotoLoaderListener clb){
        loaderListener = clb;
    }

    @Override
    public void onPhotoSelected(int position){
        // position is used as an index into loadedPhotos, which matches the order of the grid
        // shown from it.
        if(loadedPhotos != null && loadedPhotos.size() > 0){
            loaderListener.openPhoto(loadedPhotos.get(position));
        }
    }

    public void destroy(){
        photosApi = null;
        loaderListener = null;
    }

    @Override
    public void onUploadRequested() {
        loaderListener.routeToPhotoManager();
    }
}
