/*
 * Sits between a background producer and a ProfileView on screen. Every method wraps its call in a
 * Runnable posted to the main thread, and the wrapped view is looked up only when that Runnable
 * runs. convert and convertBack take a detour through publishData and onStatusCode, which land on
 * the view's convert and convertBack. setView may change the target at any time, and calls already
 * queued then go to whichever view is set when they run; after destroy they do nothing.
 */
package unnamed;

/**
 * Forwards all ProfileView calls to the wrapped view on the main thread.
 * Each call is posted to the message queue and processed one by one.
 */
public class MainThreadProfileView  implements ProfileView {

    /**
     * Null until setView; it is read inside each posted Runnable and written by setView and
     * destroy.
     */
    private ProfileView view;

    public MainThreadProfileView(){}

    @Override
    public void showGallery(final boolean active) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    view.showGallery(active);
                }
            }
        });
    }

    @Override
    public void setPhotosCount(final int count) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setPhotosCount(count);
                }
            }
        });
    }

    /**
     * Entry point used by convert; the same ProfileData object is handed on, so the view sees its
     * state at run time, not at posting time.
     */
    public void publishData(final ProfileData profileData) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.convert(profileData);
                }
            }
        });
    }

    public void setView(ProfileView view) {
        this.view = view;
    }

    @Override
    public void bindProfile(final UserProfile profile) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.bindProfile(profile);
                }
            }
        });
    }

    @Override
    public void convertBack(Integer code) {
        onStatusCode((Integer)code);
    }

    @Override
    public void convert(ProfileData data) {
        publishData((ProfileData)data);
    }

    @Override
    public void showProfileError() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showProfileError();
                }
            }
        });
    }

    @Override
    public void showProfileRetry() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showProfileRetry();
                }
            }
        });
    }

    @Override
    public void showGalleryError() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showGalleryError();
                }
            }
        });
    }

    /**
     * Posts that are still pending run but find view null and do nothing.
     */
    public void destroy(){
        this.view = null;
    }

    /**
     * Arrives at the wrapped view as convertBack.
     */
    public void onStatusCode(final Integer code) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.convertBack(code);
                }
            }
        });
    }
}
