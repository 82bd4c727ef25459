/*
 * Owns the objects behind one VoteDialog and keeps them across dialog recreation under a uuid.
 * attach() links the dialog in both directions, builds the controller, store and result presenter
 * on the worker, then flushes any held result. bind() unhooks the dialog and registers this
 * manager. detach() tears everything down only when bind ran after the last attach.
 */
package unnamed;

public class VoteManager implements Attachable<VoteDialog> {

    /**
     * True after attach and false after bind; detach() acts only while it is false.
     */
    private boolean retained;

    private VoteController voteController;
    private VoteResultPresenter resultPresenter;
    private VoteEventsDispatcher eventsDispatcher;
    private VoteStoreImpl voteStore;
    private ActionDispatcher actionDispatcher;
    private PreferenceStore preferences;

    public static VoteManager forUuid(String uuid) {
        // A manager registered by bind is reused; otherwise a fresh one is built for this uuid.
        VoteManager presenter = (VoteManager) CallbackRegistry.INSTANCE.take(uuid);
        if (presenter == null) {
            // a new configurator
            presenter = new VoteManager();
        }
        return presenter;
    }

    public void attach(VoteDialog dialog) {
        retained = true;

        if (actionDispatcher == null) {
            actionDispatcher = new ActionDispatcher();
        }
        actionDispatcher.setListener(dialog);

        if (eventsDispatcher == null) {
            eventsDispatcher = new VoteEventsDispatcher();
        }
        dialog.setEvents(eventsDispatcher);

        if (preferences == null) {
            // Created here from the dialog's application context, before the worker task that
            // passes it to the store.
            preferences = new PreferenceStore(dialog.getContext().getApplicationContext());
        }

        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (resultPresenter == null) {
                    resultPresenter = new VoteResultPresenter();
                }
                // Re-pointed on every attach, while the existing presenter, store and controller
                // are reused, so their state carries over to a recreated dialog.
                resultPresenter.setListener(actionDispatcher);

                if (voteStore == null) {
                    voteStore = new VoteStoreImpl();
                    voteStore.setPreferences(preferences);
                }

                if (voteController == null) {
                    voteController = new VoteController();
                    voteController.setStore(voteStore);
                    voteController.setResultView(resultPresenter);
                }

                VoteEventsDispatcher dispatcher = eventsDispatcher;
                if (dispatcher != null) {
                    dispatcher.setEvents(voteController);
                }

                // Delivers any action the presenter still holds, now that its listener is set.
                resultPresenter.flush();
            }
        });
    }

    public void detach() {
        if (!retained) {
            if (actionDispatcher != null) {
                actionDispatcher.destroy();
                actionDispatcher = null;

            }

            if (eventsDispatcher != null) {
                eventsDispatcher.destroy();
                eventsDispatcher = null;
            }

            // Worker-side objects are released on the worker, after the dispatchers have been
            // cleared on the calling thread.
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    if (voteController != null) {
                        voteController.destroy();
                        voteController = null;
                    }

                    if (voteStore != null) {
                        voteStore.destroy();
                        voteStore = null;
                    }

                    if (preferences != null) {
                        preferences.destroy();
                        preferences = null;
                    }

                    if (resultPresenter != null) {
                        resultPresenter.destroy();
                        resultPresenter = null;
                    }
                }
            });
        }
    }

    public void bind(String uuid) {
        retained = false;
        if (actionDispatcher != null) {
            actionDispatcher.setListener(null);
        }

        if (eventsDispatcher != null) {
            eventsDispatcher.setEvents(null);
        }
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
