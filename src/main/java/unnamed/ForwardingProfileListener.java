/*
 * Relays user actions to a replaceable UserActionListener by posting each call as a task to
 * WorkerThreadHelper's worker, so the target runs off the caller's thread. Every task reads the
 * listener field when it runs, not when it is posted, so setListener or destroy also affect calls
 * still queued. Visibility is forwarded only when it differs from the last value seen, while click
 * events are posted on every call.
 */
package unnamed;

public class ForwardingProfileListener implements UserActionListener {


    /**
     * Last visibility value accepted from the caller; it starts false, so a first
     * onVisibilityChanged(false) posts nothing.
     */
    private boolean visible;
    private UserActionListener listener;

    @Override
    public void onVisibilityChanged(final boolean visible) {
        // Only a change gets through: calls with true, true, false post two tasks.
        if (this.visible != visible) {
            this.visible = visible;
            // The task keeps its argument and compares it with the field when it runs. With true
            // then false posted back to back and both run after the second call, the first sees
            // false and is skipped, and the second delivers false.
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    // Reading the field once means the null check and the call use the same
                    // reference even if destroy runs in between.
                    UserActionListener current = listener;
                    if (current != null) {
                        // skip if the state changed again before this ran
                        if (ForwardingProfileListener.this.visible == visible) {
                            current.onVisibilityChanged(visible);
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike onVisibilityChanged, this and the other events post every call with no deduplication.
     */
    @Override
    public void onProfileClicked() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserActionListener current = listener;
                if (current != null) {
                    current.onProfileClicked();
                }
            }
        });
    }

    /**
     * Applies to tasks already queued, since they read the field when they run.
     */
    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBlockClicked() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserActionListener current = listener;
                if (current != null) {
                    current.onBlockClicked();
                }
            }
        });
    }

    @Override
    public void onUnblockClicked() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserActionListener current = listener;
                if (current != null) {
                    current.onUnblockClicked();
                }
            }
        });
    }

    @Override
    public void onRemoveFriendClicked() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserActionListener current = listener;
                if (current != null) {
                    current.onRemoveFriendClicked();
                }
            }
        });
    }

    @Override
    public void onAbuseClicked() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserActionListener current = listener;
                if (current != null) {
                    current.onAbuseClicked();
                }
            }
        });
    }

    @Override
    public void onChatClicked() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserActionListener current = listener;
                if (current != null) {
                    current.onChatClicked();
                }
            }
        });
    }

    /**
     * Queued tasks that run afterwards find null and deliver nothing; visible keeps its value, so
     * a later call with that same value is still dropped.
     */
    public void destroy() {
        listener = null;
    }
}
