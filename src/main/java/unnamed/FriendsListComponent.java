/*
 * Builds the conversation list objects and binds them to a NotificationController. attach sets up
 * the relay and the interactor proxy on the calling thread. A worker task then lazily creates the
 * presenter, remote source, message presenter and interactor, links them, hands the interactor to
 * the proxy and replays the held conversations. detach tears down the relay and proxy at once, and
 * destroys the worker-built objects in a posted task. Those objects are therefore created, used
 * and destroyed only from worker tasks.
 */
package unnamed;

public class FriendsListComponent implements Attachable<NotificationController> {
    private NotificationRelay messageSource;
    private ConversationsPresenter conversationsPresenter;
    private FriendsRemoteSource remoteSource;
    private MessagePresenter<Message, ImMessageContent> messagePresenter;
    private FriendsListInteractor interactor;
    private FriendsInteractorMainThreadProxy mainThreadProxy;

    /**
     * Returns the object the registry gives for uuid, cast to this type, or a new component when
     * it gives null.
     */
    public static FriendsListComponent forUuid(String uuid) {
        Object cached = CallbackRegistry.INSTANCE.take(uuid);
        return cached == null ? new FriendsListComponent() : (FriendsListComponent) cached;
    }

    @Override
    public void attach(final NotificationController view) {
        if (messageSource == null) {
            messageSource = new NotificationRelay();
        }
        // The delegate is reset on every attach, so a reused relay forwards to the newest
        // controller.
        messageSource.setDelegate(view);
        if (mainThreadProxy == null) {
            mainThreadProxy = new FriendsInteractorMainThreadProxy();
        }
        // The controller gets the proxy before any interactor exists. Its calls are dropped until
        // the worker task below calls setInteractor.
        view.setListener(mainThreadProxy);
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (conversationsPresenter == null) {
                    conversationsPresenter = new ConversationsPresenter();
                    conversationsPresenter.setNotifier(TtsManager.getInstance());
                }
                // Done on every run so that an existing presenter starts delivering to the current
                // relay again.
                conversationsPresenter.setView(messageSource);
                if (remoteSource == null) {
                    remoteSource = new FriendsRemoteSource();
                    remoteSource.setRequestsApi(ApiHolder.INSTANCE.getUserApi());
                    remoteSource.setFriendsApi(ApiHolder.INSTANCE.getUsersApi());
                }
                if (messagePresenter == null) {
                    messagePresenter = new MessagePresenter<>(ImMessageContent.class);
                    messagePresenter.setApi(MessageApiHolder.INSTANCE.getApi());
                    messagePresenter.setSubscriptionHub(ConnectionHolder.INSTANCE.getConnectionManager());
                }
                if (interactor == null) {
                    interactor = new FriendsListInteractor();
                    interactor.setRepository(messagePresenter);
                    interactor.setView(conversationsPresenter);
                    interactor.setRemoteSource(remoteSource);
                }
                // Read into a local because detach may null the field before this task runs, and
                // in that case the interactor is not handed over.
                FriendsInteractorMainThreadProxy proxy = mainThreadProxy;
                if (proxy != null) {
                    proxy.setInteractor(interactor);
                }
                // Pushes whatever the presenter already holds. A newly created presenter holds
                // nothing.
                conversationsPresenter.notifyViewOfConversations();
            }
        });
    }

    public void detach() {
        if (messageSource != null) {
            messageSource.destroy();
            messageSource = null;
        }
        if (mainThreadProxy != null) {
            mainThreadProxy.destroy();
            mainThreadProxy = null;
        }
        // Posted so that these objects are destroyed on the worker thread that builds and uses
        // them, after any tasks queued before it.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (interactor != null) {
                    interactor.destroy();
                    interactor = null;
                }
                if (conversationsPresenter != null) {
                    conversationsPresenter.destroy();
                    conversationsPresenter = null;
                }
                if (messagePresenter != null) {
                    messagePresenter.destroy();
                    messagePresenter = null;
                }
                if (remoteSource != null) {
                    remoteSource.destroy();
                    remoteSource = null;
                }
            }
        });
    }
}
