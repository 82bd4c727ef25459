/*
 * ChatView3 wrapper that reposts each call to the main thread through WorkerThreadHelper and then
 * forwards it to a delegate. The delegate is read when the posted task runs, not when the call is
 * made. So a call is dropped if no delegate is set when its task runs, whether before setDelegate
 * or after destroy.
 */
package unnamed;

import java.util.List;

public class MainThreadChatView implements ChatView3 {
    /**
     * Written by setDelegate and destroy, and read only inside posted tasks.
     */
    private ChatView3 delegate;

    public void setDelegate(ChatView3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setSendEnabled(final boolean enabled) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setSendEnabled(enabled);
                }
            }
        });
    }

    @Override
    public void setLoading(final boolean loading) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.setLoading(loading);
                }
            }
        });
    }

    @Override
    public void convert(List<MessageItem> data) {
        // Forwards the same list reference, so the delegate sees the list as it stands when the
        // task runs.
        postMessages((List<MessageItem>) data);
    }

    @Override
    public void convertBack(PrivateChatRouteData data) {
        postEvent((PrivateChatRouteData) data);
    }

    public void postMessages(final List<MessageItem> messages) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.convert(messages);
                }
            }
        });
    }

    /**
     * Events keep their posting order, because each one becomes a separate task on the same
     * main-thread queue.
     */
    public void postEvent(final PrivateChatRouteData event) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.convertBack(event);
                }
            }
        });
    }

    @Override
    public void onTtsEngineMissing() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onTtsEngineMissing();
                }
            }
        });
    }

    @Override
    public void onTtsEngineFailed() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onTtsEngineFailed();
                }
            }
        });
    }

    @Override
    public void onTtsLanguageDataMissing() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onTtsLanguageDataMissing();
                }
            }
        });
    }

    @Override
    public void onTtsLanguageNotSupported() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onTtsLanguageNotSupported();
                }
            }
        });
    }

    /**
     * Clearing the delegate turns tasks that are already queued into no-ops.
     */
    public void destroy() {
        delegate = null;
    }
}
