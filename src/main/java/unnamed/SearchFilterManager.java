/*
 * Builds and holds the parts of the search filter screen: a dispatcher that passes model state to
 * the dialog, a proxy presenter the dialog calls, a preference store, the local data source, the
 * model and the real presenter. Each part is created only when missing, so a manager taken back
 * from CallbackRegistry after release keeps its model, presenter and stored state across view
 * recreation. attach wires the view side at once and posts the rest to the worker thread, and
 * destroy tears down the same two sides.
 */
package unnamed;

public class SearchFilterManager implements Attachable<SearchFilterDialogFragment> {
    private SearchFilterDispatcher fragmentBinder;
    private LocalSearchFilterDataSource localSource;
    private SearchFilterModel filterModel;
    private SearchFilterPresenterImpl presenter;
    private SearchFilterPresenterProxy viewProxy;
    private PreferenceStore storage;

    // Reuses a manager kept across view recreation, or makes a new one
    public static SearchFilterManager forUuid(String uuid) {
        SearchFilterManager manager = (SearchFilterManager) CallbackRegistry.INSTANCE.take(uuid);
        return manager == null ? new SearchFilterManager() : manager;
    }

    /**
     * On every attach, the dispatcher and the proxy are pointed at the new dialog. The posted task
     * builds only the parts that are still missing.
     */
    public void attach(SearchFilterDialogFragment dialog) {
        if (fragmentBinder == null) {
            fragmentBinder = new SearchFilterDispatcher();
        }
        fragmentBinder.setListener(dialog);
        if (viewProxy == null) {
            viewProxy = new SearchFilterPresenterProxy();
        }
        dialog.setPresenter(viewProxy);
        if (storage == null) {
            // The store is given the application context rather than the dialog's own context.
            storage = new PreferenceStore(dialog.getContext().getApplicationContext());
        }
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (SearchFilterManager.this.localSource == null) {
                    SearchFilterManager.this.localSource = new LocalSearchFilterDataSource();
                    SearchFilterManager.this.localSource.setStorage(SearchFilterManager.this.storage);
                }
                if (SearchFilterManager.this.filterModel == null) {
                    SearchFilterManager.this.filterModel = new SearchFilterModel();
                }
                SearchFilterManager.this.filterModel.setViewStateListener(SearchFilterManager.this.fragmentBinder);
                // The presenter is built once, and its attachView shows the options and loads the
                // saved filter. On a later attach, only notifyViewStateChanged runs, which pushes
                // the model's current state to the new dialog through the dispatcher.
                if (SearchFilterManager.this.presenter == null) {
                    SearchFilterManager.this.presenter = new SearchFilterPresenterImpl();
                    SearchFilterManager.this.presenter.setRepository(SearchFilterManager.this.localSource);
                    SearchFilterManager.this.presenter.attachView(SearchFilterManager.this.filterModel);
                }
                // destroy may clear viewProxy before this task runs.
                if (SearchFilterManager.this.viewProxy != null) {
                    SearchFilterManager.this.viewProxy.setPresenter(SearchFilterManager.this.presenter);
                }
                SearchFilterManager.this.filterModel.notifyViewStateChanged();
            }
        });
    }

    public void destroy() {
        if (this.fragmentBinder != null) {
            this.fragmentBinder.destroy();
            this.fragmentBinder = null;
        }
        if (this.viewProxy != null) {
            this.viewProxy.destroy();
            this.viewProxy = null;
        }
        // The presenter, model, source and store are released on the worker thread, where they
        // were created.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (SearchFilterManager.this.presenter != null) {
                    SearchFilterManager.this.presenter.destroy();
                    SearchFilterManager.this.presenter = null;
                }
                if (SearchFilterManager.this.filterModel != null) {
                    SearchFilterManager.this.filterModel.destroy();
                    SearchFilterManager.this.filterModel = null;
                }
                if (SearchFilterManager.this.localSource != null) {
                    SearchFilterManager.this.localSource.destroy();
                    SearchFilterManager.this.localSource = null;
                }
                if (SearchFilterManager.this.storage != null) {
                    SearchFilterManager.this.storage.destroy();
                    SearchFilterManager.this.storage = null;
                }
            }
        });
    }

    // Detaches the view and keeps this manager registered under the given UUID
    public void release(String uuid) {
        // With the listener and the proxy's target cleared, state updates and user actions that
        // arrive while no dialog is attached are dropped.
        if (this.fragmentBinder != null) {
            this.fragmentBinder.setListener(null);
        }
        if (this.viewProxy != null) {
            this.viewProxy.setPresenter(null);
        }
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
