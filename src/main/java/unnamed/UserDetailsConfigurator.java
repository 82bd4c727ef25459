/*
 * Builds the user-details pipeline for BaseChatInformationFragment and keeps it across fragment
 * instances, keyed by a uuid in CallbackRegistry. attach points the view proxy and the callback
 * dispatcher at the fragment on the calling thread. On the worker it then creates, where missing,
 * the presence subscriber, the two API-backed helpers and UserDetailsPresenter, connects them, and
 * flushes any pending view state. bind detaches the instance and parks it. release tears
 * everything down, but only when bind was the last of the two to run.
 */
package unnamed;

public class UserDetailsConfigurator
  implements Attachable<BaseChatInformationFragment> {

  private UserDetailsPresenter presenter;
  private ChatInformationPresenter itemsPresenter;
  private UserLookupRepository userInteractor;
  private UserStatusUpdater blockInteractor;
  private SinglePresenceSubscriber<UsersListPresence> eventQueue;
  private ChatCallbackDispatcher viewBridge;
  private MainThreadViewProxy viewDispatcher;
  /**
   * Takes back the instance parked under this uuid, removing it from the registry, or makes a new
   * one.
   */
  public static UserDetailsConfigurator getOrCreate(String uuid) {
    UserDetailsConfigurator configurator =
      (UserDetailsConfigurator) CallbackRegistry.INSTANCE.take(uuid);
    return configurator == null ? new UserDetailsConfigurator() : configurator;
  }

  public void attach(BaseChatInformationFragment fragment) {
    restored = true;
    if (viewDispatcher == null)
      viewDispatcher = new MainThreadViewProxy();
    viewDispatcher.setView(fragment);
    if (viewBridge == null) viewBridge = new ChatCallbackDispatcher();
    fragment.setListener(viewBridge);

    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override
      public void run() {
        if (itemsPresenter == null)
          itemsPresenter = new ChatInformationPresenter();
        itemsPresenter.setView(viewDispatcher);

        if (eventQueue == null) {
          eventQueue = new SinglePresenceSubscriber<>(UsersListPresence.class);
          eventQueue.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
        }

        if (userInteractor == null) {
          userInteractor = new UserLookupRepository();
          userInteractor.setApi(ApiHolder.INSTANCE.getUsersApi());
        }
        if (blockInteractor == null) {
          blockInteractor = new UserStatusUpdater();
          blockInteractor.setApi(ApiHolder.INSTANCE.getUserApi());
        }

        // The presenter is wired only once. Later attaches reuse it with its loaded user and
        // subscription.
        if (presenter == null) {
          presenter = new UserDetailsPresenter();
          presenter.setInteractor(userInteractor);
          presenter.setSubscription(eventQueue);
          presenter.setNavigator(blockInteractor);
          presenter.setView(itemsPresenter);
        }

        ChatCallbackDispatcher bridge = viewBridge;
        if (bridge != null) bridge.setListener(presenter);

        itemsPresenter.flushPendingState();
      }
    });
  }

  /**
   * release tears down only while this is false. A release that follows attach with no bind in
   * between leaves everything in place.
   */
  private boolean restored;

  public void release() {
    if (!restored) {
      if (viewDispatcher != null) {
        viewDispatcher.destroy();
        viewDispatcher = null;
      }
      if (viewBridge != null) {
        viewBridge.destroy();
        viewBridge = null;
      }

      WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
        @Override
        public void run() {
          if (eventQueue != null) {
            eventQueue.destroy();
            eventQueue = null;
          }
          if (presenter != null) {
            presenter.destroy();
            presenter = null;
          }
          if (itemsPresenter != null) {
            itemsPresenter.destroy();
            itemsPresenter = null;
          }

          if (userInteractor != null) {
            userInteractor.destroy();
            userInteractor = null;
          }
          if (blockInteractor != null) {
            blockInteractor.destroy();
            blockInteractor = null;
          }
        }
      });
    }
  }

  /**
   * Cuts the fragment off both proxies and parks this instance for getOrCreate with the same uuid.
   */
  public void bind(final String uuid) {
    restored = false;
    if (viewDispatcher != null)
      viewDispatcher.setView(null);
    if (viewBridge != null) viewBridge.setListener(null);

    CallbackRegistry.INSTANCE.register(uuid, this);
  }
}
