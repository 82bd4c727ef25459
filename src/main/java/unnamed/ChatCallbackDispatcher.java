/*
 * Relays each UserDetailsActionListener call to the worker thread through WorkerThreadHelper, so
 * the caller returns at once and the real listener runs off the calling thread. Every method
 * follows the same pattern: the arguments are captured when the task is posted, but the listener
 * field is read only when the task runs. A listener set after a call is posted therefore still
 * receives it, and destroy() between posting and running drops it.
 */
package unnamed;

/**
 * Forwards user detail actions to the current listener through {@link WorkerThreadHelper}.
 * The listener can be cleared with {@link #destroy()}; pending actions are then dropped.
 */
public class ChatCallbackDispatcher implements UserDetailsActionListener {
    /**
     * Written by setListener and destroy on the caller's thread and read by the posted tasks on
     * the worker thread.
     */
    private UserDetailsActionListener listener;

    public void setListener(UserDetailsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(final String userId, final String socketUri) {
        // userId and socketUri are final so the anonymous task keeps the values given to this
        // call.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copying the field to a local keeps the null check and the call on the same
                // reference, even if destroy() clears the field between them.
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.bind(userId, socketUri);
                }
            }
        });
    }

    @Override
    public void openProfile() {
        // Same relay as bind, with no arguments to capture; the methods below repeat it for each
        // action.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.openProfile();
                }
            }
        });
    }

    @Override
    public void blockUser() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.blockUser();
                }
            }
        });
    }

    @Override
    public void unblockUser() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.unblockUser();
                }
            }
        });
    }

    @Override
    public void removeFriend() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.removeFriend();
                }
            }
        });
    }

    @Override
    public void deleteMessages() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.deleteMessages();
                }
            }
        });
    }

    @Override
    public void reportAbuse() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.reportAbuse();
                }
            }
        });
    }

    @Override
    public void showOptionsMenu() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.showOptionsMenu();
                }
            }
        });
    }

    @Override
    public void updateWrongGenderOption() {
        // The fragment's options button posts this and showOptionsMenu one after the other on each
        // click.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.updateWrongGenderOption();
                }
            }
        });
    }

    @Override
    public void reportWrongGender() {
        // Reached from the fragment's wrong-gender dialog when the user confirms.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                UserDetailsActionListener current = ChatCallbackDispatcher.this.listener;
                if (current != null) {
                    current.reportWrongGender();
                }
            }
        });
    }

    /**
     * Only clears the reference; tasks already posted still run, find null and do nothing.
     */
    public void destroy() {
        listener = null;
    }
}
