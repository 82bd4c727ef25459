/*
 * Builds the report screen's object graph and keeps it across dialog recreation. The view and
 * action dispatchers are created on the calling thread, and the service, state presenter and
 * interactor on the worker thread. saveInstance detaches the dialog and parks this presenter in
 * CallbackRegistry under a UUID, where getInstance finds it again. release destroys everything,
 * with the worker-side parts in a posted task.
 */
package unnamed;

public class SendReportPresenter implements Attachable<SendReportDialog> {
    private ReportInteractor interactor;
    private ReportServiceImpl reportServiceImpl;
    private ReportStatePresenter statePresenter;
    private ReportActionsDispatcher actionsDispatcher;
    private ReportViewDispatcher viewDispatcher;

    public static SendReportPresenter getInstance(String configKey) {
        // take returns a presenter parked under this key, or null, in which case a new one is
        // built.
        SendReportPresenter presenter = (SendReportPresenter) CallbackRegistry.INSTANCE.take(configKey);
        return presenter == null ? new SendReportPresenter() : presenter;
    }

    @Override
    public void attach(SendReportDialog view) {
        if (viewDispatcher == null) {
            viewDispatcher = new ReportViewDispatcher();
        }
        viewDispatcher.setView(view);
        if (actionsDispatcher == null) {
            actionsDispatcher = new ReportActionsDispatcher();
        }
        // Set synchronously, so the dialog has actions before onViewCreated calls initialize; a
        // call whose task runs before the interactor is wired finds no actions and is dropped.
        view.setActions(actionsDispatcher);
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (reportServiceImpl == null) {
                    reportServiceImpl = new ReportServiceImpl();
                    reportServiceImpl.setReportApi(ApiHolder.INSTANCE.getUserApi());
                    reportServiceImpl.setUserApi(ApiHolder.INSTANCE.getUsersApi());
                }

                if (statePresenter == null) {
                    statePresenter = new ReportStatePresenter();
                }
                statePresenter.setView(viewDispatcher);

                // Built and wired only once, so a reattached presenter keeps the same reported
                // user and state.
                if (interactor == null) {
                    interactor = new ReportInteractor();
                    interactor.setService(reportServiceImpl);
                    interactor.setView(statePresenter);
                }

                // Read into a local because release may null the field on the main thread while
                // this task runs.
                ReportActionsDispatcher dispatcher = actionsDispatcher;
                if (dispatcher != null) {
                    dispatcher.setActions(interactor);
                }

                // Pushes the current state, including a route stored while detached, to the newly
                // set view.
                statePresenter.renderState();
            }
        });
    }

    public void release() {
        if (null != viewDispatcher) {
            viewDispatcher.destroy();
            viewDispatcher = null;
        }

        if (actionsDispatcher != null) {
            actionsDispatcher.destroy();
            actionsDispatcher = null;
        }
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (interactor != null) {
                    interactor.destroy();
                    interactor = null;
                }

                if (statePresenter != null) {
                    statePresenter.destroy();
                    statePresenter = null;
                }

                if (reportServiceImpl != null) {
                    reportServiceImpl.destroy();
                    reportServiceImpl = null;
                }
            }
        });
    }

    /**
     * Cuts the dispatchers loose from the dialog and the interactor before parking, so calls
     * arriving meanwhile are dropped.
     */
    public void saveInstance(String uuid) {
        if (viewDispatcher != null) {
            viewDispatcher.setView(null);
        }

        if (actionsDispatcher != null) {
            actionsDispatcher.setActions(null);
        }

        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
