package unnamed;

/**
 * Keeps the conversation list across dialog recreation: pause parks it under a UUID in
 * CallbackRegistry, and restore takes it back.
 */
public class ConversationPresenter implements Attachable<NewMessagesDialog> {
    private boolean refreshing;
    private ConversationListPresenter presenter;
    private MessageListPresenter model;
    private ConversationRepository repository;
    private ThreadedConversationRefresher refreshDispatcher;
    private MainThreadNewMessagesView view;

    public static ConversationPresenter restore(String uuid) {
        ConversationPresenter presenter = (ConversationPresenter) CallbackRegistry.INSTANCE.take(uuid);
        return presenter == null ? new ConversationPresenter() : presenter;
    }

    public void attach(NewMessagesDialog view) {
        // detach tears down only when pause was the last call. After attach, everything is kept.
        refreshing = true;
        if (this.view == null) {
            this.view = new MainThreadNewMessagesView();
        }
        this.view.setTarget(view);
        if (refreshDispatcher == null) {
            refreshDispatcher = new ThreadedConversationRefresher();
        }
        view.setListener(refreshDispatcher);
        final MainThreadNewMessagesView attachedView = this.view;
        final ThreadedConversationRefresher attachedDispatcher = refreshDispatcher;
        // The repository, model and list presenter are created and used on the worker thread. The
        // dialog is reached only through the main-thread view proxy.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (repository == null) {
                    repository = new ConversationRepository();
                }
                if (model == null) {
                    model = new MessageListPresenter();
                }
                // Attached again on each attach, because the proxy is new after a detach.
                model.attachView(attachedView);
                if (presenter == null) {
                    presenter = new ConversationListPresenter();
                    presenter.setDataSource(repository);
                    presenter.setListView(model);
                }
                // By the time this task runs, detach on the main thread may have cleared the
                // dispatcher field, so the one captured on the main thread is used.
                if (attachedDispatcher != null) {
                    attachedDispatcher.setTarget(presenter);
                }
                // Replays the current state to the new view.
                model.publishAll();
            }
        });
    }

    public void detach() {
        if (!refreshing) {
            if (view != null) {
                view.destroy();
                view = null;
            }
            if (refreshDispatcher != null) {
                refreshDispatcher.destroy();
                refreshDispatcher = null;
            }
            // Worker-side objects are released on the worker thread, where they live.
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.destroy();
                        presenter = null;
                    }
                    if (model != null) {
                        model.destroy();
                        model = null;
                    }
                    if (repository != null) {
                        repository.destroy();
                        repository = null;
                    }
                }
            });
        }
    }

    public void pause(String uuid) {
        refreshing = false;
        if (view != null) {
            view.setTarget(null);
        }
        if (refreshDispatcher != null) {
            refreshDispatcher.setTarget(null);
        }
        // The recreated dialog can then restore this same instance.
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
