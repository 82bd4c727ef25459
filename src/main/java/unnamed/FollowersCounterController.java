/*
 * Owns the follower-list loading chain for a BaseFollowersDialog and keeps it across recreation of
 * the dialog through CallbackRegistry. attach binds a main-thread view holder and a refresh
 * trigger on the calling thread. A worker task then lazily builds the remote source and two
 * presenters, wires the trigger to the loading presenter, renders, and starts a first load only
 * when the presenter is new. detachAndStore unbinds the holder and the trigger and parks the
 * controller by uuid; release tears the chain down.
 */
package unnamed;

/**
 * ->publisher of RefreshListener to dialog
 * ->load data from presenter chain into delegate(view)
 */

public class FollowersCounterController implements Attachable<BaseFollowersDialog> {
    private BackgroundLoadTrigger trigger;
    private MainThreadFollowersView holder;
    private LoadFollowersPresenter presenter;
    private RemoteFollowersSource dataSource;
    private FollowersListPresenter listPresenter;

    public static FollowersCounterController getOrCreate(final String uuid) {
        // A null result from the registry means nothing was parked under this uuid, so a new
        // controller is built.
        final FollowersCounterController existing = (FollowersCounterController) CallbackRegistry.INSTANCE.take(uuid);
        return existing == null ? new FollowersCounterController() : existing;
    }

    public void attach(final BaseFollowersDialog view) {
        if(holder == null) {
            holder = new MainThreadFollowersView();
        }
        holder.setDelegate(view);
        //used for background execution of dispatches
        if(trigger == null) {
            trigger = new BackgroundLoadTrigger();
        }
        // The dialog's refresh requests go through the trigger, which moves to the worker thread
        // before calling the presenter.
        view.setRefreshListener(trigger);
        //prepare loading chain
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if(dataSource == null) {
                    dataSource = new RemoteFollowersSource();
                    dataSource.setApi(ApiHolder.INSTANCE.getUserApi());
                }
                if(listPresenter == null) {
                    listPresenter = new FollowersListPresenter();
                }
                // Pointed at the current holder on every attach.
                listPresenter.setView(holder);
                // True only when the presenter is created in this task, so a later attach does not
                // fetch again.
                boolean autoLoad = false;
                if(presenter == null) {
                    autoLoad = true;
                    presenter = new LoadFollowersPresenter();
                    presenter.setView(listPresenter);
                    presenter.setDataSource(dataSource);
                }
                // Local copy, since release may clear trigger on the calling thread while this
                // task is pending.
                final BackgroundLoadTrigger currentTrigger = trigger;
                if(currentTrigger != null) {
                    currentTrigger.setDelegate(presenter);
                }
                // Called before fire, so render runs before any first load starts.
                listPresenter.render();
                if(autoLoad) {
                    presenter.fire();
                }
            }
        });
    }

    /**
     * There is no attached check here, so each call tears down the holder, the trigger and the
     * worker-side chain.
     */
    public void release() {
        if(holder != null) {
            holder.destroy();
            holder = null;
        }
        if(trigger != null) {
            trigger.destroy();
            trigger = null;
        }
        //clean loading chain
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if(presenter != null) {
                    presenter.destroy();
                    presenter = null;
                }
                if(dataSource != null) {
                    dataSource.destroy();
                    dataSource = null;
                }
                if(listPresenter != null) {
                    listPresenter.destroy();
                    listPresenter = null;
                }
            }
        });
    }

    public void detachAndStore(final String uuid) {
        if(holder != null) {
            holder.setDelegate(null);
        }
        if(trigger != null) {
            // With the delegate cleared, refreshes fired while detached do nothing.
            trigger.setDelegate(null);
        }
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
