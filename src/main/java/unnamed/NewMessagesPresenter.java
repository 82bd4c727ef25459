package unnamed;

/**
 * Outlives fragment recreation: pause parks it in CallbackRegistry under the fragment's UUID, and
 * restore takes it back with its counter state.
 */
public class NewMessagesPresenter implements Attachable<NewMessagesButtonFragment> {
    private boolean refreshing;
    private CounterPresenter counterPresenter;
    private UnreadCounter counterModel;
    private RefreshDispatcher2 refreshDispatcher;
    private MainThreadCountProxy countView;

    public static NewMessagesPresenter restore(String uuid) {
        NewMessagesPresenter presenter = (NewMessagesPresenter) CallbackRegistry.INSTANCE.take(uuid);
        return presenter == null ? new NewMessagesPresenter() : presenter;
    }

    public void attach(NewMessagesButtonFragment view) {
        // detach tears down only when pause was the last call. After attach, a detach keeps
        // everything.
        refreshing = true;
        if (countView == null) {
            countView = new MainThreadCountProxy();
        }
        countView.setTarget(view);
        if (refreshDispatcher == null) {
            refreshDispatcher = new RefreshDispatcher2();
        }
        view.setRefreshable(refreshDispatcher);
        // The counter model and presenter are created and used only on the worker thread. The
        // fragment is reached through countView, which posts to the main thread.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (counterModel == null) {
                    counterModel = new UnreadCounter();
                }
                counterModel.setView(countView);
                if (counterPresenter == null) {
                    counterPresenter = new CounterPresenter();
                    counterPresenter.setCounterListener(counterModel);
                }
                // By the time this task runs, detach on the main thread may have cleared the
                // dispatcher.
                RefreshDispatcher2 dispatcher = refreshDispatcher;
                if (dispatcher != null) {
                    dispatcher.setTarget(counterPresenter);
                }
                // Replays the last known count to the new view.
                counterModel.pushToView();
            }
        });
    }

    public void detach() {
        if (!refreshing) {
            if (countView != null) {
                countView.destroy();
                countView = null;
            }
            if (refreshDispatcher != null) {
                refreshDispatcher.destroy();
                refreshDispatcher = null;
            }
            // Worker-side objects are released on the worker thread, where they were created.
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (counterPresenter != null) {
                        counterPresenter.destroy();
                        counterPresenter = null;
                    }
                    if (counterModel != null) {
                        counterModel.destroy();
                        counterModel = null;
                    }
                }
            });
        }
    }

    public void pause(String uuid) {
        refreshing = false;
        if (countView != null) {
            countView.setTarget(null);
        }
        if (refreshDispatcher != null) {
            refreshDispatcher.setTarget(null);
        }
        // The next restore with this UUID gets this instance rather than a new one.
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
