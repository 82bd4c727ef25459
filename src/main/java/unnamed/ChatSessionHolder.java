package unnamed;

/**
 * Keeps the chat objects across fragment recreation. bind parks the holder in CallbackRegistry
 * under a context id, and forId takes it back. The wrappers live on the calling thread, everything
 * else on the worker.
 */
public class ChatSessionHolder implements Attachable<ChatFragment> {

    private boolean attached;

    private RoomInfoStore dataSource;

    private ChatDataSource contactSource;

    private ChatPresenter2 presenter;

    private ChatPresenterImpl chatStore;

    private MainThreadChatActions chatActions;

    private MainThreadChatView listenerSet;

    /**
     * A fresh holder is returned when nothing was registered under the id.
     */
    public static ChatSessionHolder forId(final String contextId) {
        ChatSessionHolder holder = (ChatSessionHolder) CallbackRegistry.INSTANCE.take(contextId);
        return holder != null ? holder : new ChatSessionHolder();
    }

    /**
     * The wrappers are made on the calling thread so the fragment gets its actions at once. The
     * worker objects are built lazily and reused if the holder survived.
     */
    @Override
    public void attach(ChatFragment target) {
        attached = true;
        if (listenerSet == null) {
            listenerSet = new MainThreadChatView();
        }
        listenerSet.setDelegate(target);

        if (chatActions == null) {
            chatActions = new MainThreadChatActions();
        }
        target.setPresenter(chatActions);

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (chatStore == null) {
                    chatStore = new ChatPresenterImpl();
                    chatStore.setSpeech(TtsManager.getInstance());
                }
                chatStore.setView(listenerSet);

                if (dataSource == null) {
                    dataSource = new RoomInfoStore(ImMessageContent.class);
                    dataSource.setApi(MessageApiHolder.INSTANCE.getApi());
                    dataSource.setSubscriptionHub(ConnectionHolder.INSTANCE.getConnectionManager());
                }

                if (contactSource == null) {
                    contactSource = new ChatDataSource();
                    contactSource.setApi(ApiHolder.INSTANCE.getUsersApi());
                }

                if (presenter == null) {
                    presenter = new ChatPresenter2();
                    presenter.setRepository(contactSource);
                    presenter.setMessageSender(dataSource);
                    presenter.setView(chatStore);
                }

                // chatActions may have been cleared by detach before this task runs.
                MainThreadChatActions actions = chatActions;
                if (actions != null) {
                    actions.setTarget(presenter);
                }

                chatStore.bindView();
            }
        });
    }

    /**
     * Teardown runs only when bind has been called since the last attach. A detach right after
     * attach keeps everything. The wrappers are dropped at once, the worker objects on the worker
     * thread.
     */
    public void detach() {
        if (!attached) {
            if (listenerSet != null) {
                listenerSet.destroy();
                listenerSet = null;
            }

            if (chatActions != null) {
                chatActions.destroy();
                chatActions = null;
            }

            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.destroy();
                        presenter = null;
                    }
                    if (dataSource != null) {
                        dataSource.destroy();
                        dataSource = null;
                    }
                    if (chatStore != null) {
                        chatStore.destroy();
                        chatStore = null;
                    }
                    if (contactSource != null) {
                        contactSource.destroy();
                        contactSource = null;
                    }
                }
            });
        }
    }

    public void bind(String contextId) {
        // The delegates are unset so nothing reaches the old fragment while the holder is parked.
        attached = false;
        if (listenerSet != null) {
            listenerSet.setDelegate(null);
        }
        if (chatActions != null) {
            chatActions.setTarget(null);
        }

        CallbackRegistry.INSTANCE.register(contextId, this);
    }
}
