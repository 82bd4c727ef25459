package unnamed;

/**
 * Keeps the last count even while no view is set, so pushToView can replay it after reattaching.
 */
public class UnreadCounter implements CountListener3 {
    private CounterView view;
    private CounterModel model = new CounterModel();

    @Override
    public void onCountChanged(int count) {
        model.setCount(count);
        if (view != null) {
            view.showCount(count);
        }
    }

    public void setView(CounterView view) {
        this.view = view;
    }

    public void pushToView() {
        if (view != null) {
            view.convert(model);
        }
    }

    public void destroy() {
        view = null;
        model = null;
    }
}
