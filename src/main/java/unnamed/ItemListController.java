/*
 * Builds and owns the profile screen's object graph and keeps it alive across view recreation.
 * attach wraps the fragment in a main-thread view and a dispatcher. Then, on the worker thread, it
 * creates the service, ProfilePresenter and ItemListPresenter once and points the dispatcher at
 * the list presenter. saveInstance detaches the view and parks the controller in CallbackRegistry
 * under a key, where getInstance finds it again. release tears everything down, with the
 * worker-side parts in a posted task.
 */
package unnamed;

public class ItemListController implements Attachable<ProfileDialogFragment> {
    private ItemListPresenter itemListPresenter;
    private ItemApiService itemService;
    private MainThreadProfileView filterState;
    private ProfilePresenter stateModel;
    private NetworkChecker networkChecker;
    private ItemListDispatcher dispatcher;

    public static ItemListController getInstance(String key) {
        // take hands back a controller parked by saveInstance under this key; otherwise a fresh
        // one is built.
        ItemListController configurator = (ItemListController) CallbackRegistry.INSTANCE.take(key);
        return configurator == null ? new ItemListController() : configurator;
    }

    @Override
    public void attach(ProfileDialogFragment view) {
        if (filterState == null) {
            filterState = new MainThreadProfileView();
        }
        filterState.setView(view);
        if (dispatcher == null) {
            dispatcher = new ItemListDispatcher();
        }
        view.setProfileRequester(dispatcher);
        if (networkChecker == null) {
            // The application context is kept so the checker does not hold on to the fragment's
            // own context.
            networkChecker = new NetworkChecker(view.getContext().getApplicationContext());
        }
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Each part is created only once, so a controller reattached after saveInstance
                // keeps its service, presenters and loaded data.
                if (itemService == null) {
                    itemService = new ItemApiService();
                    itemService.setItemApi(ApiHolder.INSTANCE.getUserApi());
                    itemService.setUserApi(ApiHolder.INSTANCE.getUsersApi());
                    itemService.setNetworkChecker(networkChecker);
                }
                if (stateModel == null) {
                    stateModel = new ProfilePresenter();
                }
                stateModel.setView(filterState);
                if (itemListPresenter == null) {
                    itemListPresenter = new ItemListPresenter();
                    itemListPresenter.setView(stateModel);
                    itemListPresenter.setService(itemService);
                }
                // Locked against release, which nulls the dispatcher on another thread; if release
                // got there first, no delegate is set.
                synchronized (ItemListController.this) {
                    if (dispatcher != null) {
                        dispatcher.setDelegate(itemListPresenter);
                    }
                }
                // Runs last, once the chain from dispatcher to presenter to view is in place.
                stateModel.publishData();
            }
        });
    }

    public void release() {
        if (filterState != null) {
            filterState.destroy();
            filterState = null;
        }
        synchronized (this) {
            if (dispatcher != null) {
                dispatcher.destroy();
                dispatcher = null;
            }
        }
        // Worker-side objects are destroyed on the worker thread, the same thread that created
        // them in attach.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (itemListPresenter != null) {
                    itemListPresenter.destroy();
                    itemListPresenter = null;
                }
                if (itemService != null) {
                    itemService.destroy();
                    itemService = null;
                }
                if (stateModel != null) {
                    stateModel.destroy();
                    stateModel = null;
                }
                if (networkChecker != null) {
                    networkChecker.destroy();
                    networkChecker = null;
                }
            }
        });

    }

    public void saveInstance(String key) {
        if (filterState != null) {
            // The cast selects the setView overload that takes a ProfileView.
            filterState.setView((ProfileView) null);
        }
        if (dispatcher != null) {
            dispatcher.setDelegate(null);
        }

        // Registered after both detach steps so the parked controller no longer reaches the old
        // view.
        CallbackRegistry.INSTANCE.register(key, this);
    }

}
