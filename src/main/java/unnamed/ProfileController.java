/*
 * Owns the objects behind a users list dialog. A main-thread view proxy and a paging proxy are
 * made on the calling thread, and the remote source, presenter and loader are made and wired on
 * the worker thread. store unhooks the dialog and parks this instance in CallbackRegistry under a
 * UUID. restore takes it back, so the built objects carry over, and release tears everything down
 * only while detached.
 */
package unnamed;

/**
 * Meant to survive view recreation and configuration changes.
 */
public class ProfileController implements Attachable<UsersListDialogFragment> {

    private UsersRemoteSource photoSource;
    private UsersListPresenter galleryPresenter;
    private PagingProxy pagingProxy;
    private MainThreadUsersListView profileProxy;
    private PhotoLoader photoLoader;
    private boolean attached;

    /**
     * Takes the parked instance for the UUID, or returns a new empty controller when none is
     * registered.
     */
    public static ProfileController restore(String configUUID) {
        ProfileController res =
                (ProfileController) CallbackRegistry.INSTANCE.take(configUUID);
        return res == null ? new ProfileController() : res;
    }

    /**
     * Proxies that store left in place are reused; the worker task then builds only the parts
     * still missing, so a restored controller keeps its loader and presenter.
     */
    public void attach(UsersListDialogFragment view) {

        attached = true;
        if (profileProxy == null) {
            profileProxy = new MainThreadUsersListView();
        }
        profileProxy.setTarget(view);

        if (pagingProxy == null) {
            pagingProxy = new PagingProxy();
        }
        view.setPresenter(pagingProxy);

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {

                if (photoSource == null) {
                    photoSource = new UsersRemoteSource();
                    photoSource.setApi(ApiHolder.INSTANCE.getUsersApi());
                }
                if (galleryPresenter == null) {
                    galleryPresenter = new UsersListPresenter();
                }
                galleryPresenter.attachView(profileProxy);

                if (photoLoader == null) {
                    photoLoader = new PhotoLoader();
                    photoLoader.setView(galleryPresenter);
                    photoLoader.setApi(photoSource);
                }
                // Read into a local because release may null pagingProxy before this task runs.
                PagingProxy proxy = pagingProxy;
                if (proxy != null) {
                    proxy.setListener(photoLoader);
                }
                galleryPresenter.refreshView();
            }
        });
    }

    public void release() {

        // Does nothing while attached; the proxies are destroyed right away, and the worker
        // objects on the worker thread.
        if(!attached) {
            if (profileProxy != null) {
                profileProxy.destroy();
                profileProxy = null;
            }
            if (pagingProxy != null) {
                pagingProxy.destroy();
                pagingProxy = null;
            }
            WorkerThreadHelper.INSTANCE.postToWorker(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (photoLoader != null) {
                                photoLoader.destroy();
                                photoLoader = null;
                            }
                            if (galleryPresenter != null) {
                                galleryPresenter.destroy();
                                galleryPresenter = null;
                            }
                            if (photoSource != null) {
                                photoSource.destroy();
                                photoSource = null;
                            }
                        }
                    });
        }
    }

    public void store(String UUID) {
        // Clears attached first so a later release really tears down; the targets are detached,
        // but the proxies are kept for reuse.
        attached = false;
        if (profileProxy != null) {
            profileProxy.setTarget(null);
        }
        if (pagingProxy != null) {
            pagingProxy.setListener(null);
        }
        CallbackRegistry.INSTANCE.register(UUID, this);
    }


}
