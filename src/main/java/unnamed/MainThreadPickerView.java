/*
 * Wraps a PhotoPickerView so every display call is posted to the main thread via
 * WorkerThreadHelper, letting callers on other threads drive the dialog. Arguments are captured
 * when the call is made, but the target view is read only when the posted task runs, so a view
 * cleared by destroy or setView(null) before then receives nothing.
 */
package unnamed;

import java.util.List;

public class MainThreadPickerView implements PhotoPickerView {
    PhotoPickerView view;

    @Override
    public void showPhotos(final List<Photo> photos) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(view != null){
                    view.showPhotos(photos);
                }
            }
        });
    }

    /**
     * Passing null detaches the wrapper; calls already queued then find no view and are skipped.
     */
    public void setView(PhotoPickerView view){
        this.view = view;
    }

    @Override
    public void returnResult(final String Url) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(view != null){
                    view.returnResult(Url);
                }
            }
        });
    }


    /**
     * Has the same effect as setView(null); the wrapper stays usable and a later setView
     * reconnects it.
     */
    public void destroy(){
        view = null;
    }

    @Override
    public void hideProgress() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(view != null){
                    view.hideProgress();
                }
            }
        });
    }

    @Override
    public void showUploadButton() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(view != null){
                    view.showUploadButton();
                }
            }
        });
    }

    @Override
    public void routeToPhotoManager() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.routeToPhotoManager();
                }
            }
        });
    }
}
