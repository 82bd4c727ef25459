/*
 * Keeps an app-detail screen's objects alive across fragment re-creation. attach binds the
 * fragment at once, then on the worker thread lazily builds the repository, controller,
 * downloader, player and presenter, and points the fragment's actions at the presenter. save
 * unbinds the view and parks this controller in CallbackRegistry for restoreForKey, while detach
 * destroys everything. Fields are built only when null, so a restored controller reuses them.
 */
package unnamed;

/**
 * Controller for app details
 */
public class AppDetailController implements Attachable<AppDetailFragment> {

    StateHolder state;
    ApkDownloader helper;
    AppRepositoryImpl apiSource;
    ThreadedAppDetailActions callbackHolder;
    AppDetailPresenter loader;
    VideoPlayer cache;
    Controller controller;

    /**
     * Returns the controller registered under key by save, or a fresh one when the registry yields
     * null for that key.
     */
    public static AppDetailController restoreForKey(String key) {
        AppDetailController detail = (AppDetailController) CallbackRegistry.INSTANCE.take(key);
        return detail == null ? new AppDetailController() : detail;
    }

    public void attach(AppDetailFragment fragment) {

        if (state == null) state = new StateHolder();
        state.bind(fragment);

        // The actions object goes to the fragment right away; its target is set only later, when
        // the worker run below executes.
        if (callbackHolder == null) callbackHolder = new ThreadedAppDetailActions();

        fragment.setActions(callbackHolder);


        final long appId = fragment.getAppId();
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {

                if (apiSource == null) {
                    apiSource = new AppRepositoryImpl();
                    apiSource.setApi(ApiServiceHolder.INSTANCE.getService());
                }

                if (controller == null)
                    controller = new Controller();

                if (helper == null)
                    helper = new ApkDownloader();

                if (cache == null)
                    cache = new VideoPlayer();

                controller.setState(state);

                // The presenter, and with it the first request for appId, is made once per
                // controller; a controller restored after save keeps its presenter and issues no
                // new request here.
                if (loader == null) {
                    loader = new AppDetailPresenter();
                    loader.setRepository(apiSource);
                    loader.setView(controller);
                    loader.setDownloader(helper);
                    loader.retryRequest(appId, null);
                    loader.setPlayer(cache);
                }
                // Locked like detach and save, which null or retarget callbackHolder from other
                // threads; if detach ran after this task was posted, the holder is null and
                // retargeting is skipped.
                synchronized (AppDetailController.this) {
                    if (callbackHolder != null)
                        callbackHolder.setTarget(loader);
                }
                controller.publish();

            }
        });

    }


    /**
     * State and actions are released on the calling thread at once; the rest is released through
     * the same worker helper that built it in attach.
     */
    public void detach() {
        if (state != null) {
            state.destroy();
            state = null;
        }


        synchronized (this) {
            if (callbackHolder != null) {
                callbackHolder.destroy();
                callbackHolder = null;
            }
        }

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {

                if (loader != null) {
                    loader.destroy();
                    loader = null;
                }

                if (apiSource != null) {
                    apiSource.destroy();
                    apiSource = null;
                }

                if (helper != null) {
                    helper.destroy();
                    helper = null;
                }

                if (cache != null) {
                    cache.destroy();
                    cache = null;
                }

                if (controller != null) {
                    controller.destroy();
                    controller = null;
                }

            }
        });
    }


    /**
     * Running work is not stopped; a later attach on the restored controller rebinds the fragment
     * and retargets the actions at the same presenter.
     */
    public void save(String key) {
        //do not stop any async task
        if (state != null) {
            state.bind(null);
        }

        synchronized (this) {
            if (callbackHolder != null) {
                callbackHolder.setTarget((AppDetailActions) null);
            }
        }

        CallbackRegistry.INSTANCE.register(key, this);
    }

}
