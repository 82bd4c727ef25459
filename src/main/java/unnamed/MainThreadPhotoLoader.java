/*
 * Forwards each loader request to the worker thread through WorkerThreadHelper, to whatever
 * PhotoLoaderContract is set when the task runs. Calls made before setLoader, or after destroy or
 * setLoader(null), are dropped silently.
 */
package unnamed;

public class MainThreadPhotoLoader implements PhotoLoaderContract {
    PhotoLoaderContract loader;

    @Override
    public void loadPhotos(final Integer startFrom, final Integer limit, final Integer photoSize) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copying the field to a local means the null check and the call see the same
                // loader, even if destroy clears the field from another thread in between.
                PhotoLoaderContract ldr = loader;
                if(ldr != null){
                    ldr.loadPhotos(startFrom,limit,photoSize);
                }
            }
        });
    }

    public void setLoader(PhotoLoaderContract loader){
        this.loader = loader;
    }

    @Override
    public void onPhotoSelected(final int position) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                PhotoLoaderContract ldr = loader;
                if(ldr != null){
                    ldr.onPhotoSelected(position);
                }
            }
        });
    }

    public void destroy(){
        loader = null;
    }

    @Override
    public void onUploadRequested() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                PhotoLoaderContract ldr = loader;
                if (ldr != null) {
                    ldr.onUploadRequested();
                }
            }
        });
    }
}
