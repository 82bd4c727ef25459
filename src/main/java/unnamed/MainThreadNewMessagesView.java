package unnamed;

import java.util.List;

/**
 * Moves every view call to the main thread. target is read when the task runs, so calls posted
 * before destroy or setTarget(null) do nothing if they run afterwards.
 */
public class MainThreadNewMessagesView implements NewMessagesView {

    private NewMessagesView target;

    @Override
    public void setDeleteEnabled(final boolean value) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setDeleteEnabled(value);
                }
            }
        });
    }

    public void setTarget(NewMessagesView target) {
        this.target = target;
    }

    @Override
    public void onCleared() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onCleared();
                }
            }
        });
    }

    @Override
    public void onItemInserted(final ConversationController item) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onItemInserted(item);
                }
            }
        });
    }

    @Override
    public void convertBack(Object data) {
        // Nothing to do here
    }

    /**
     * Goes through showMessages, so the list is read on the main thread when the task runs, not
     * when it was posted.
     */
    @Override
    public void convert(List<ConversationController> data) {
        showMessages((List<ConversationController>) data);
    }

    /**
     * Tasks already posted find a null target and do nothing.
     */
    public void destroy() {
        target = null;
    }

    public void showMessages(final List<ConversationController> messages) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.convert(messages);
                }
            }
        });
    }

    @Override
    public void setEmptyVisible(final boolean value) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setEmptyVisible(value);
                }
            }
        });
    }

    @Override
    public void setListVisible(final boolean value) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setListVisible(value);
                }
            }
        });
    }

    @Override
    public void removeItem(final int position) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.removeItem(position);
                }
            }
        });
    }

}
