/*
 * Keeps the startup components alive while a RegistrationDialogFragment is recreated. saveState
 * parks the controller in CallbackRegistry, restore takes it back, and attach rebinds it to the
 * new dialog. attach builds the helpers that need a context on the calling thread. It then builds
 * or reuses the presenter chain on the worker thread, and it starts StartupPresenter only when the
 * presenter is first created. The attached flag links these calls: saveState clears it, attach
 * sets it, and detach releases everything only while it is clear.
 */
package unnamed;

public class SessionController implements Attachable<RegistrationDialogFragment> {

    /**
     * False between saveState and the next attach; detach tears down only while it is false.
     */
    private boolean attached;

    /**
     * Given to StartupPresenter as its view, with viewBinder as its listener.
     */
    private RegistrationPresenter router;
    private RetrofitRemoteSource remoteSourceImpl;
    /**
     * Serves as StartupPresenter's local source, wired with activityTracker, analytics and
     * pushManager.
     */
    private StartupProvider dispatcher;

    private PermissionProvider activityTracker;
    private Syncer syncer;
    private LocationPermissions configStore;
    private StartupPresenter startupPresenter;
    private ThreadedStarter startupRunner;

    /**
     * Holds the current dialog as its listener; saveState sets that listener to null.
     */
    private ListenerDispatcher viewBinder;

    private NetworkChecker analytics;
    private DeviceInfo pushManager;

    /**
     * Restores the controller saved under the given key, or creates a new one if none was found.
     *
     * @param key The key the controller was saved under.
     * @return the found controller or a newly created one.
     */
    public static SessionController restore(String key) {
        // A missing key, as on first creation, yields a fresh controller with nothing built yet.
        SessionController controller = (SessionController) CallbackRegistry.INSTANCE.take(key);
        if (controller == null) {
            controller = new SessionController();
        }
        return controller;
    }

    /**
     * Attaches the controller to the given dialog.
     *
     * @param dialog Attached dialog fragment.
     */
    public void attach(RegistrationDialogFragment dialog) {
        attached = true;

        // These are built on the calling thread from the dialog's context, and only the
        // application context is passed on, never the dialog itself.
        if (viewBinder == null) {
            viewBinder = new ListenerDispatcher();
        }
        viewBinder.setListener(dialog);
        if (startupRunner == null) {
            startupRunner = new ThreadedStarter();
        }

        // The dialog receives the same ThreadedStarter on every attach. setDelegate below links it
        // to the presenter, and while its delegate is null, as after saveState, a start does
        // nothing.
        dialog.setNavigator(startupRunner);

        if (analytics == null) {
            analytics = new NetworkChecker(dialog.getContext().getApplicationContext());
        }

        if (pushManager == null) {
            pushManager = new DeviceInfo(dialog.getContext().getApplicationContext());
        }

        if (activityTracker == null) {
            activityTracker = new PermissionProvider();
            activityTracker.setContext(dialog.getContext().getApplicationContext());
        }

        if (configStore == null) {
            configStore = new LocationPermissions();
            configStore.setContext(dialog.getContext().getApplicationContext());
        }

        // The remaining wiring runs on the worker thread, which also runs the teardown in detach
        // and ThreadedStarter.start.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (router == null) {
                    router = new RegistrationPresenter();
                    router.setProgressController(new ProgressAnimator());
                }

                router.setListener(viewBinder);

                if (remoteSourceImpl == null) {
                    remoteSourceImpl = new RetrofitRemoteSource();
                    remoteSourceImpl.setApiService(ApiHolder4.INSTANCE.getService());
                }
                if (dispatcher == null) {
                    dispatcher = new StartupProvider();
                    dispatcher.setPermissionSource(activityTracker);
                }

                dispatcher.setDeviceInfo(analytics);
                dispatcher.setStatsSource(pushManager);

                if (syncer == null) {
                    syncer = new Syncer();
                    syncer.setProvider(configStore);
                }

                // Only a newly built presenter is started; a reused one keeps its state and just
                // gets linked to the runner again.
                boolean startRequired = false;

                if (startupPresenter == null) {
                    startRequired = true;
                    startupPresenter = new StartupPresenter(
                            Session.INSTANCE.getListeners()
                    );

                    startupPresenter.setView(router);
                    startupPresenter.setRemoteSource(remoteSourceImpl);
                    startupPresenter.setLocalSource(dispatcher);
                    startupPresenter.setPermissions(syncer);
                }

                if (startupRunner != null) {
                    startupRunner.setDelegate(startupPresenter);
                }

                // Called on every attach, after router has its listener and before any new
                // presenter starts.
                router.flushPendingResult();

                if (startRequired) {
                    startupPresenter.start();
                }

            }
        });
    }

    /**
     * Destroys all components if the controller is not attached.
     */
    public void detach() {

        // onDestroy always follows onPause (saveState), so attached is false here and every
        // component is released. A retained dialog that is only recreated gets no onDestroy.
        if (!attached) {

            if (viewBinder != null) {
                viewBinder.destroy();
                viewBinder = null;
            }

            if (startupRunner != null) {
                startupRunner.destroy();
                startupRunner = null;

            }

            // viewBinder and startupRunner are released at once on the calling thread, and the
            // parts wired on the worker are destroyed on the worker.
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {

                @Override
                public void run() {
                    if (startupPresenter != null) {
                        startupPresenter.destroy();
                        startupPresenter = null;

                    }

                    if (router != null) {
                        router.destroy();
                        router = null;
                    }

                    if (activityTracker != null) {
                        activityTracker.destroy();
                        activityTracker = null;
                    }

                    if (configStore != null) {
                        configStore.destroy();
                        configStore = null;
                    }

                    if (syncer != null) {
                        syncer.destroy();
                        syncer = null;
                    }

                    if (remoteSourceImpl != null) {
                        remoteSourceImpl.destroy();
                        remoteSourceImpl = null;
                    }

                    if (dispatcher != null) {
                        dispatcher.destroy();
                        dispatcher = null;
                    }

                    if (pushManager != null) {
                        pushManager.destroy();
                        pushManager = null;
                    }

                    if (analytics != null) {
                        analytics.destroy();
                        analytics = null;
                    }
                }
            });
        }
    }

    /**
     * Saves the controller in {@link CallbackRegistry} under the given key so it can be restored later.
     *
     * @param key The key used to save your controller.
     */
    public void saveState(String key) {

        // Unhooking the listener and the delegate stops results and restarts from reaching the
        // dialog being left, while the components stay alive in the registry.
        attached = false;

        if (viewBinder != null) {
            viewBinder.setListener(null);
        }

        if (startupRunner != null) {
            startupRunner.setDelegate(null);
        }

        CallbackRegistry.INSTANCE.register(key, this);
    }
}
