/*
 * Forwards each interactor call to the worker thread through WorkerThreadHelper and reads the
 * interactor field only when the task runs. Calls whose task runs before setInteractor or after
 * destroy find a null interactor and are dropped without error.
 */
package unnamed;

public class FriendsInteractorMainThreadProxy implements FriendsInteractorContract {
    private FriendsInteractorContract interactor;

    public void setInteractor(FriendsInteractorContract interactor) {
        this.interactor = interactor;
    }

    @Override
    public void loadLocalConversations() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Copied to a local so that the null check and the call use the same reference,
                // even if destroy clears the field in between.
                FriendsInteractorContract interactor1 = interactor;
                if (interactor1 != null) {
                    interactor1.loadLocalConversations();
                }
            }
        });
    }

    @Override
    public void syncWithServer() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                FriendsInteractorContract interactor1 = interactor;
                if (interactor1 != null) {
                    interactor1.syncWithServer();
                }
            }
        });
    }

    public void destroy() {
        interactor = null;
    }

    @Override
    public void setInBackground(final boolean inBackground) {
        // Declared final so that the posted task can capture it.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                FriendsInteractorContract interactor1 = interactor;
                if (interactor1 != null) {
                    interactor1.setInBackground(inBackground);
                }
            }
        });
    }
}
