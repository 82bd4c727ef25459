package unnamed;

/**
 * Posts every action to the worker thread. The target is copied into a local first, so a
 * concurrent setTarget(null) cannot change it between the check and the call.
 */
public class MainThreadChatActions implements ChatActions {

    private ChatActions target;

    public void setTarget(ChatActions target) {
        this.target = target;
    }

    @Override
    public void loadUser(final String id) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ChatActions actions = target;
                if (actions != null) {
                    actions.loadUser(id);
                }
            }

        });
    }

    @Override
    public void sendDefault(final String text) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ChatActions actions = target;
                if (actions != null) {
                    actions.sendDefault(text);
                }
            }
        });
    }

    @Override
    public void sendPriority(final String text) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ChatActions actions = target;
                if (actions != null) {
                    actions.sendPriority(text);
                }
            }
        });
    }

    @Override
    public void attachPhoto() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ChatActions actions = target;
                if (actions != null) {
                    actions.attachPhoto();
                }
            }
        });
    }

    @Override
    public void setSubscribed(final boolean value) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ChatActions actions = target;
                if (actions != null) {
                    actions.setSubscribed(value);
                }
            }
        });
    }

    @Override
    public void speakMessageAt(final int position) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ChatActions actions = target;
                if (actions != null) {
                    actions.speakMessageAt(position);
                }
            }
        });
    }

    /**
     * Actions already posted find a null target and do nothing.
     */
    public void destroy() {
        target = null;
    }

}
