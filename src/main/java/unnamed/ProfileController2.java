/*
 * Wires the profile dialog to its presenters and keeps them across view recreation. attach gives
 * the view a VotePresenter and a MainThreadListener at once, then in a task posted through
 * WorkerThreadHelper builds ProfilePresenter2, RetrofitChangeNameService and ChangeNamePresenter,
 * connects them, points the listener at the name presenter and starts the profile presenter.
 * detach unlinks view and listener and registers the controller under the uuid, from which restore
 * takes it back; each member is created only when null, so a restored controller reuses them.
 */
package unnamed;

public class ProfileController2 implements Attachable<ProfileDialogFragment2>{
    private ProfilePresenter2 profilePresenter;
    private VotePresenter callbackHolder;
    private RetrofitChangeNameService requestService;
    private ChangeNamePresenter namePresenter;
    private MainThreadListener listener;

    public static ProfileController2 restore(String uuid){
        final ProfileController2 controller = (ProfileController2) CallbackRegistry.INSTANCE.take(uuid);

        return controller != null? controller : new ProfileController2();
    }

    public void attach(final ProfileDialogFragment2 view) {

        if (callbackHolder == null) {
            callbackHolder = new VotePresenter();
        }

        callbackHolder.setView(view);
        if(listener == null){
            listener = new MainThreadListener();
        }
        view.setListener(listener);
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {

            @Override
            public void run() {
                if (profilePresenter == null) {
                    profilePresenter = new ProfilePresenter2();
                }

                profilePresenter.setView(callbackHolder);

                if(requestService == null) {
                    requestService = new RetrofitChangeNameService();
                    // getApi throws IllegalArgumentException if ApiHolder2.init has not run yet.
                    requestService.setApi(ApiHolder2.INSTANCE.getApi());
                }

                if(namePresenter == null){
                    namePresenter = new ChangeNamePresenter();
                    namePresenter.setView(profilePresenter);
                    namePresenter.setService(requestService);
                }

                if(listener != null)
                    listener.setDelegate(namePresenter);

                profilePresenter.start();
            }
        });
    }

    public void detach(String uuid) {
        if(callbackHolder != null) {
            // remove link to view
            callbackHolder.setView(null);
        }

        if(listener != null){
            listener.setDelegate(null);
        }

        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
