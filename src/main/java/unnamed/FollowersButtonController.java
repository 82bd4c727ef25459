/*
 * Owns the follower-count chain behind a FollowersButtonFragment and keeps it alive across pauses
 * and recreation. On attach, the UI-side pieces (a main-thread view wrapper and a forwarding
 * router) are bound on the calling thread. A worker task then lazily builds the loader, the
 * message source and the presenters, and publishes the current count. detachAndStore unbinds the
 * view and parks the controller in CallbackRegistry under its uuid, so getOrCreate can hand it
 * back later; release tears everything down, but only while detached.
 */
package unnamed;

public class FollowersButtonController implements Attachable<FollowersButtonFragment> {
    private ForwardingRouter routerHolder;
    private CountPresenter countPresenter;
    private FollowersCountPresenter followersPresenter;
    private NetworkFollowersLoader followersLoader;
    private MessagePresenter<Followers, FollowersContent> countSource;
    private MainThreadCountView threadSafeView;
    /**
     * Set by attach and cleared by detachAndStore; release does nothing while it is true.
     */
    private boolean attached;

    public static FollowersButtonController getOrCreate(final String uuid) {
        // Reuses a controller that detachAndStore parked under this uuid; a null result means none
        // was stored, so a fresh, empty controller is built.
        final FollowersButtonController existing = (FollowersButtonController) CallbackRegistry.INSTANCE.take(uuid);
        return existing == null ? new FollowersButtonController() : existing;
    }

    public void attach(final FollowersButtonFragment view) {
        attached = true;
        if(threadSafeView == null) {
            threadSafeView = new MainThreadCountView();
        }
        // The target is rebound on each attach, so count updates already posted to the main thread
        // reach the current fragment.
        threadSafeView.setTarget(view);
        if(routerHolder == null) {
            routerHolder = new ForwardingRouter();
        }
        view.setCounterListener(routerHolder);
        //prepare counting chain
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if(countSource == null) {
                    countSource = new MessagePresenter<>(FollowersContent.class);
                    countSource.setApi(MessageApiHolder.INSTANCE.getApi());
                    countSource.setSubscriptionHub(ConnectionHolder.INSTANCE.getConnectionManager());
                }
                if(followersLoader == null) {
                    followersLoader = new NetworkFollowersLoader();
                    followersLoader.setApi(ApiHolder.INSTANCE.getUserApi());
                }
                if(countPresenter == null) {
                    countPresenter = new CountPresenter();
                }
                // Reads threadSafeView when the task runs, so the presenter points at the wrapper
                // that is current at that moment.
                countPresenter.setCountView(threadSafeView);
                if(followersPresenter == null) {
                    followersPresenter = new FollowersCountPresenter();
                    followersPresenter.setCountListener(countPresenter);
                    followersPresenter.setListSource(followersLoader);
                    followersPresenter.setCountSource(countSource);
                    // Runs only when the presenter is first created, so a later attach reuses the
                    // count already loaded instead of fetching again.
                    followersPresenter.loadFollowers();
                }
                // Local copy, because routerHolder may be nulled on the calling thread before this
                // task runs.
                ForwardingRouter router = routerHolder;
                if(router != null) {
                    router.setDelegate(followersPresenter);
                }
                // Replays the stored count so a newly attached fragment shows it without waiting
                // for the next change.
                countPresenter.publish();
            }
        });
    }

    public void release() {
        // Skipped while attached, so a release that arrives during an active attach leaves the
        // chain running.
        if(!attached) {
            if(threadSafeView != null) {
                threadSafeView.destroy();
                threadSafeView = null;
            }
            if(routerHolder != null) {
                routerHolder.destroy();
                routerHolder = null;
            }
            //clean counting chain
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if(followersPresenter != null) {
                        followersPresenter.destroy();
                        followersPresenter = null;
                    }
                    if(countPresenter != null) {
                        countPresenter.destroy();
                        countPresenter = null;
                    }
                    if(followersLoader != null) {
                        followersLoader.destroy();
                        followersLoader = null;
                    }
                    if(countSource != null) {
                        countSource.destroy();
                        countSource = null;
                    }
                }
            });
        }
    }

    public void detachAndStore(final String uuid) {
        // Clearing the target makes main-thread updates queued after this point do nothing instead
        // of reaching a paused fragment.
        attached = false;
        if(threadSafeView != null) {
            threadSafeView.setTarget(null);
        }
        if(routerHolder != null) {
            routerHolder.setDelegate(null);
        }
        // Parks this instance so that getOrCreate with the same uuid, e.g. from a recreated
        // fragment, gets it back.
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
