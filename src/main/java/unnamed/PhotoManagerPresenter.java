/*
 * Owns the object chain behind PhotoPickerDialog and keeps it across dialog recreation. attach
 * wraps the dialog and loader in main-thread and worker-thread forwarders, then on the worker
 * builds PhotoPickerPresenter, PhotoListLoader and UserPhotosLoader once and links them, so a
 * second attach reuses the same objects and cached photos. detach unhooks the dialog and parks the
 * presenter in CallbackRegistry under a uuid that obtain later looks up; release tears everything
 * down.
 */
package unnamed;

public class PhotoManagerPresenter implements Attachable<PhotoPickerDialog> {
    private PhotoListLoader sourceApi;
    private PhotoPickerPresenter pickerPresenter;
    private UserPhotosLoader photoLoader;
    private MainThreadPhotoLoader mainThreadLoader;
    private MainThreadPickerView mainThreadPicker;



    public PhotoManagerPresenter(){
        super();
    }

    /**
     * Falls back to a fresh presenter when nothing is registered for uuid, such as on first
     * launch.
     */
    public static PhotoManagerPresenter obtain(String uuid){
        PhotoManagerPresenter result = (PhotoManagerPresenter)CallbackRegistry.INSTANCE.take(uuid);

        if (result == null) {
            result = new PhotoManagerPresenter();
        }

        return result;
    }

    public void attach(PhotoPickerDialog picker){
        if(mainThreadPicker == null) {
            mainThreadPicker = new MainThreadPickerView();
        }
        mainThreadPicker.setView(picker);
        if (mainThreadLoader ==null) {
            mainThreadLoader = new MainThreadPhotoLoader();
        }
        // The dialog gets the loader wrapper synchronously, before the worker task below sets its
        // inner loader; a request that runs before then finds no loader and is dropped.
        picker.setLoader((PhotoLoaderContract)mainThreadLoader);
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if(pickerPresenter == null){
                    pickerPresenter = new PhotoPickerPresenter();
                }
                pickerPresenter.setView(mainThreadPicker);
                if(sourceApi == null){
                    sourceApi = new PhotoListLoader();
                    sourceApi.setApi(PhotoApiHolder.INSTANCE.getApi());
                }
                if(photoLoader == null){
                    photoLoader = new UserPhotosLoader();
                    photoLoader.setLoaderListener(pickerPresenter);
                    photoLoader.setPhotosApi(sourceApi);
                }
                // release may null mainThreadLoader on the calling thread before this worker task
                // runs, so the field is read once and checked.
                MainThreadPhotoLoader loaderWrapper = mainThreadLoader;
                if (loaderWrapper != null) {
                    loaderWrapper.setLoader(photoLoader);
                }
                pickerPresenter.showCachedPhotos();
            }
        });
    }

    public void release(){
        if(mainThreadPicker != null){
            mainThreadPicker.destroy();
            mainThreadPicker = null;
        }
        if(mainThreadLoader != null){
            mainThreadLoader.destroy();
            mainThreadLoader = null;
        }
        // The wrappers were cleared above at once; the inner objects, created on the worker in
        // attach, are destroyed there too.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if(photoLoader != null){
                    photoLoader.destroy();
                    photoLoader = null;
                }
                if(pickerPresenter != null){
                    pickerPresenter.destroy();
                    pickerPresenter = null;
                }
                if(sourceApi != null){
                    sourceApi.destroy();
                    sourceApi = null;
                }
            }
        });
    }

    public void detach(String uuid){
        if(mainThreadPicker != null){
            mainThreadPicker.setView(null);
        }
        if(mainThreadLoader != null){
            mainThreadLoader.setLoader(null);
        }
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
