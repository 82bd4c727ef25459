package unnamed;

/**
 * Forwards deleteAllMessages and refresh to the target on the worker thread. Calls with no target set are
 * dropped.
 */
public class ThreadedConversationRefresher implements ConversationRefreshable {
    private ConversationRefreshable target;

    public void setTarget(ConversationRefreshable target) {
        this.target = target;
    }

    @Override
    public void deleteAllMessages() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copied to a local so the null check and the call see the same target.
                ConversationRefreshable target = ThreadedConversationRefresher.this.target;
                if (target != null) {
                    target.deleteAllMessages();
                }
            }
        });
    }

    public void destroy() {
        target = null;
    }

    @Override
    public void refresh() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ConversationRefreshable target = ThreadedConversationRefresher.this.target;
                if (target != null) {
                    target.refresh();
                }
            }
        });
    }
}
