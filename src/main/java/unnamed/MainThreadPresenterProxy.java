/*
 * Forwards each ChatView call to a wrapped ChatView. It does this by wrapping the call in a
 * Runnable and handing that to WorkerThreadHelper.postToMainThread, so callers on any thread reach
 * the target through that helper. The target is read when the Runnable runs, not when the call is
 * made. A call posted before destroy is therefore dropped if destroy runs first, and setPresenter
 * must come before calls are to take effect. Calls made while no target is set are still posted,
 * and then do nothing.
 */
package unnamed;

public class MainThreadPresenterProxy implements ChatView {

    /**
     * The wrapped target. It is null before setPresenter and after destroy, and then every posted
     * call becomes a no-op.
     */
    private ChatView presenter;

    public void setPresenter(ChatView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void clearUnreadCount() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Reads the field once, so the null check and the call use the same reference even
                // if destroy clears the field in between.
                ChatView chatView = presenter;
                if (chatView != null) chatView.clearUnreadCount();
            }
        });
    }

    @Override
    public void showDone() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showDone();
            }
        });
    }

    @Override
    public void openChat() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.openChat();
            }
        });
    }

    @Override
    public void openProfile() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.openProfile();
            }
        });
    }

    @Override
    public void openAbuse() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.openAbuse();
            }
        });
    }

    @Override
    public void markFriend() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.markFriend();
            }
        });
    }

    @Override
    public void unmarkFriend() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.unmarkFriend();
            }
        });
    }

    @Override
    public void markBlocked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.markBlocked();
            }
        });
    }

    @Override
    public void unmarkBlocked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.unmarkBlocked();
            }
        });
    }

    @Override
    public void setConversation(final Conversation conversation) {
        // The parameter is final because the anonymous Runnable captures it. The conversation
        // passed now is what the target receives later, when the Runnable runs.
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.setConversation(conversation);
            }
        });
    }

    @Override
    public void showPresence(final UsersListPresence message) {
        // Like the other calls, the presence message is handed over unchanged; nothing here
        // inspects its level.
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ChatView chatView = presenter;
                if (chatView != null) chatView.showPresence(message);
            }
        });
    }

    /**
     * Only clears the target. Runnables already posted still run, but they find it null and skip
     * their call.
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
