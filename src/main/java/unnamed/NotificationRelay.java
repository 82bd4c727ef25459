/*
 * Wraps each ConversationView call in a Runnable for the main thread, capturing the item and flag
 * as they were at the call. The delegate gets the call only if one is still set when the Runnable
 * runs.
 */
package unnamed;

/**
 * Posts conversation events from the worker to the NotificationController on the main thread.
 * The delegate is read when the post runs, so events after destroy() are dropped.
 */
public class NotificationRelay implements ConversationView {
    private NotificationController delegate;

    public void setDelegate(NotificationController delegate) {
        this.delegate = delegate;
    }

    /**
     * Posts that are still queued stay queued; when they run they find the delegate null and do
     * nothing.
     */
    public void destroy() {
        delegate = null;
    }

    @Override
    public void updateConversation(final NotificationItem item, final boolean notification) {
        // Nothing runs on the calling thread, so this returns before the notification is shown.
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.updateConversation(item, notification);
                }
            }
        });
    }

    @Override
    public void addConversation(final NotificationItem item, final boolean notification) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.addConversation(item, notification);
                }
            }
        });
    }

    @Override
    public void clearNotifications() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.clearNotifications();
                }
            }
        });
    }
}
