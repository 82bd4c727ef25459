/*
 * Turns each VoteResultView outcome into a VoteAction for an ActionListener: openStore gives type
 * 1 carrying the link, and the other three give type 0 with no url. With a listener set, the
 * action goes out at once and is cleared. Without one, it waits in pendingAction until flush(),
 * and a newer outcome replaces it.
 */
package unnamed;

public class VoteResultPresenter implements VoteResultView {

    private ActionListener listener;
    /**
     * Holds at most one undelivered action; destroy() discards it.
     */
    private VoteAction pendingAction = null;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void openStore(String productPackage) {
        pendingAction = new VoteAction(1, productPackage);
        if (listener != null) {
            listener.convertBack(pendingAction);
            pendingAction = null;
        }
    }

    public void flush() {
        if (listener != null && pendingAction != null) {
            listener.convertBack(pendingAction);
            pendingAction = null;
        }

    }

    public void destroy() {
        this.listener = null;
        this.pendingAction = null;
    }

    @Override
    public void onSkipped() {
        pendingAction = new VoteAction(0, null);
        if (listener != null) {
            listener.convertBack(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    public void onRemindLater() {
        pendingAction = new VoteAction(0, null);
        if (listener != null) {
            listener.convertBack(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    public void onCancelled() {
        pendingAction = new VoteAction(0, null);
        if (listener != null) {
            listener.convertBack(pendingAction);
            pendingAction = null;
        }
    }
}
