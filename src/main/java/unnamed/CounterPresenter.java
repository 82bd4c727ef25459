package unnamed;

/**
 * Forwards contact counts to the listener. It registers with ContactManager when created, so
 * destroy must be called to unregister.
 */
public class CounterPresenter implements CountListener, Refreshable2 {
    private CountListener3 counterListener;

    CounterPresenter() {
        ContactManager.INSTANCE.addCountListener(this);
    }

    public void setCounterListener(CountListener3 counterListener) {
        this.counterListener = counterListener;
    }

    public void destroy() {
        ContactManager.INSTANCE.removeCountListener(this);
        this.counterListener = null;
    }

    @Override
    public void onCountChanged(int count) {
        // Precondition: setCounterListener has been called and destroy has not.
        counterListener.onCountChanged(count);
    }

    @Override
    public void refresh() {
        counterListener.onCountChanged(ContactManager.INSTANCE.getLinkCount());
    }
}
