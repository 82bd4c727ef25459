/*
 * Hands every ProfileEventListener call to the main thread through WorkerThreadHelper before
 * passing it to the wrapped listener, so that listener is driven from the main thread whichever
 * thread the events come from. Calls are posted one for one, with none merged or deduplicated. The
 * target is read when each task runs, so setListener and destroy also affect calls still queued.
 */
package unnamed;

public class ThreadSafeProfileEventListener implements ProfileEventListener {

    private ProfileEventListener listener;

    @Override
    public void setUser(final User user) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // A single read of the field keeps the null check and the call on the same
                // reference; each method below follows this pattern.
                ProfileEventListener current = listener;
                if (current != null) {
                    current.setUser(user);
                }
            }
        });
    }

    /**
     * Set directly rather than posted, so it applies at once to every task that has not yet run.
     */
    public void setListener(ProfileEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDone() {
        // Posted even when no listener is set; the check happens only when the task runs.
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onDone();
                }
            }
        });
    }

    @Override
    public void onChat() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onChat();
                }
            }
        });
    }

    @Override
    public void onProfile() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onProfile();
                }
            }
        });
    }

    @Override
    public void onAbuse() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onAbuse();
                }
            }
        });
    }

    @Override
    public void onFriendMarked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onFriendMarked();
                }
            }
        });
    }

    @Override
    public void onFriendUnmarked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onFriendUnmarked();
                }
            }
        });
    }

    @Override
    public void onBlockMarked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onBlockMarked();
                }
            }
        });
    }

    @Override
    public void onBlockUnmarked() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onBlockUnmarked();
                }
            }
        });
    }

    @Override
    public void onStatusChanged(final UsersListPresence presence) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ProfileEventListener current = listener;
                if (current != null) {
                    current.onStatusChanged(presence);
                }
            }
        });
    }

    /**
     * Tasks still queued then find null and are dropped without notice.
     */
    public void destroy() {
        listener = null;
    }
}
