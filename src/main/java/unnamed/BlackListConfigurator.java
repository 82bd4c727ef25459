/*
 * Wires up the black-list pipeline and keeps it alive across fragment instances. Calls to and from
 * the fragment go through BlackListViewDispatcher and RefreshDispatcher. The source, the presenter
 * and the loader are built and destroyed on the worker thread. The loader reports changes to
 * BlackListItemsPresenter, which feeds the view dispatcher. The calls are expected in this order:
 * getOrCreate, attach on resume, bind on pause, and release on destroy.
 */
package unnamed;

public class BlackListConfigurator implements Attachable<BlackListDialogFragment> {
  private BlackListLoader loader;
  private BlockedUserSource blockedUserSource;
  private BlackListItemsPresenter formattedItemsPresenter;
  private RefreshDispatcher refreshDispatcher;
  private BlackListViewDispatcher blackListViewDispatcher;
  /**
   * Returns the instance that bind parked under this uuid, taking it out of the registry, or a new
   * one when none is parked.
   */
  public static BlackListConfigurator getOrCreate(String uuid) {
    BlackListConfigurator configurator =
      (BlackListConfigurator) CallbackRegistry.INSTANCE.take(uuid);
    return configurator == null ? new BlackListConfigurator() : configurator;
  }

  public void attach(BlackListDialogFragment fragment) {
    if (blackListViewDispatcher == null)
      blackListViewDispatcher = new BlackListViewDispatcher();
    blackListViewDispatcher.setTarget(fragment);
    if (refreshDispatcher == null) refreshDispatcher = new RefreshDispatcher();
    fragment.setListener(refreshDispatcher);
    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override
      public void run() {
        if (blockedUserSource == null) blockedUserSource = new BlockedUserSource();
        if (formattedItemsPresenter == null)
          formattedItemsPresenter = new BlackListItemsPresenter();
        formattedItemsPresenter.setView(blackListViewDispatcher);

        // Only a newly made loader loads data. A reused loader keeps its lists, and the notifyView
        // call below resends the presenter's rows to the new target.
        if (loader == null) {
          loader = new BlackListLoader();
          loader.setChangeListener(formattedItemsPresenter);
          loader.setSource(blockedUserSource);
          loader.refresh();
        }
        // Read into a local because release may null the field from another thread. If release has
        // already run, refreshes are no longer routed.
        RefreshDispatcher dispatcher = refreshDispatcher;
        if (dispatcher != null)
          dispatcher.setListener(loader);

        formattedItemsPresenter.notifyView();
      }
    });
  }

  public void release() {

    if (blackListViewDispatcher != null) {
      blackListViewDispatcher.destroy();
      blackListViewDispatcher = null;
    }
    if (refreshDispatcher != null) {
      refreshDispatcher.destroy();
      refreshDispatcher = null;
    }
    WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
      @Override
      public void run() {
        if (loader != null) {
          loader.destroy();
          loader = null;
        }
        if (blockedUserSource != null) {
          blockedUserSource.destroy();
          blockedUserSource = null;
        }
        if (formattedItemsPresenter != null) {
          formattedItemsPresenter.destroy();
          formattedItemsPresenter = null;
        }
      }
    });

  }

  /**
   * Detaches from the paused fragment so no callbacks reach it. It then parks this instance so
   * that getOrCreate with the same uuid gets it back.
   */
  public void bind(final String uuid) {
    if (blackListViewDispatcher != null)
      blackListViewDispatcher.setTarget(null);
    if (refreshDispatcher != null) refreshDispatcher.setListener(null);
    CallbackRegistry.INSTANCE.register(uuid, this);
  }
}
