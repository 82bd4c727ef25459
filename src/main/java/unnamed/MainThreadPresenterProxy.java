package unnamed;

/**
 * Forwards every ChatView call to the main thread, so producers on any thread can report events.
 * The target is read when the posted task runs, not when the call is made.
 */
public class MainThreadPresenterProxy implements ChatView {

    private ChatView presenter;

    public void setPresenter(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showEmptyState() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The presenter is read once into a local, so the null check and the call use the
                // same reference. Tasks posted before destroy() that run after it are dropped.
                ChatView chatView = presenter;
                if (chatView != null) chatView.showEmptyState();
            }
        });
    }

    @Override
    public void hideProgress() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.hideProgress();
            }
        });
    }

    @Override
    public void showDeleted() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showDeleted();
            }
        });
    }

    @Override
    public void showLoading() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showLoading();
            }
        });
    }

    @Override
    public void showError() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showError();
            }
        });
    }

    @Override
    public void showBlocked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showBlocked();
            }
        });
    }

    @Override
    public void showUnblocked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showUnblocked();
            }
        });
    }

    @Override
    public void showMuted() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showMuted();
            }
        });
    }

    @Override
    public void showUnmuted() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showUnmuted();
            }
        });
    }

    @Override
    public void setConversation(final Conversation conversation) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.setConversation(conversation);
            }
        });
    }

    @Override
    public void addMessage(final UsersListPresence message) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.addMessage(message);
            }
        });
    }

    /**
     * Tasks that are already queued still run, but they find no presenter and do nothing.
     */
    public void destroy() {
        presenter = null;
    }

    @Override
    public void updateConversation(final Conversation conversation) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.updateConversation(conversation);
            }
        });
    }
}
