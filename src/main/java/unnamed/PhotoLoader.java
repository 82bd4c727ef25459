/*
 * Loads users page by page from the API into a GalleryView and restarts at offset 0 whenever
 * search settings change; setApi and setView must come before the first loadPage, which uses both
 * directly.
 */
package unnamed;

import java.util.List;

public class PhotoLoader implements SearchSettingsListener, PagingListener {

    private int pageSize = 200;
    private PhotoApi api;
    private GalleryView view;
    private boolean endReached;

    /**
     * Registers with ContactManager when created; destroy is the only place it unregisters.
     */
    PhotoLoader() {
        ContactManager.INSTANCE.addSettingsListener(this);
    }

    @Override
    public void setPageSize(int pageSize) {
        // Floors the size at 200: 50 becomes 200, and 300 stays 300.
        this.pageSize = pageSize < 200 ? 200 : pageSize;
    }

    @Override
    public void loadPage(final int offset) {

        // Once the end is reached, only offset 0 gets through, and it clears the flag; any other
        // offset returns before showLoading.
        if(endReached) {
            if (offset != 0) {
                return;
            }else{
                endReached = false;
            }
        }
        view.showLoading();

        final SearchFilterSettings settings = ContactManager.INSTANCE.getSettings();

        api.loadUsers(offset, pageSize, settings, new BidirectionalCallbacks.Callback2<List<User>, Integer>() {
            @Override
            public void onSecond(Integer errCode) {
               handleError(errCode);
            }
            @Override
            public void onFirst(List<User> photos) {
                handlePhotos(photos);
            }
            public void handleError(Integer errCode) {
                view.showError(errCode);
            }
            public void handlePhotos(List<User> photos) {
                if(offset == 0) {
                    view.showUsers(photos);
                    endReached = false;
                }else{
                    if(!endReached ) {
                        // A short page marks the end: with pageSize 200, a reply of 150 sets
                        // endReached, so a later loadPage(350) returns at once.
                        if(photos.size() < pageSize){
                            endReached = true;
                        }
                        view.appendUsers(photos);
                    }
                }
            }
        });
    }

    public void setApi(PhotoApi photoApi) {
        this.api = photoApi;
    }

    public void setView(GalleryView view) {
        this.view = view;
    }

    @Override
    public void onSettingsChanged(SearchFilterSettings settings) {
        loadPage(0);
    }

    public void destroy() {
        ContactManager.INSTANCE.removeSettingsListener(this);
        api = null;
        view = null;
    }
}
