/*
 * Keeps the latest count in a CountModel and pushes it to an attached FollowersCountView.
 * onCountChanged stores the value and shows it at once, while publish replays the stored model to
 * a view attached later. destroy nulls both fields, so onCountChanged must not be called after
 * destroy.
 */
package unnamed;

/**
 * Provider - FollowersCountPresenter
 */

public class CountPresenter implements CountListener2 {
    private FollowersCountView countView;
    private CountModel countData;

    public CountPresenter() {
        countData = new CountModel();
    }

    public void setCountView(final FollowersCountView countView) {
        this.countView = countView;
    }

    public void publish() {
        //notify ui fragments
        if(countView != null) {
            countView.convert(countData);
        }
    }

    public void destroy() {
        countView = null;
        countData = null;
    }

    @Override
    public void onCountChanged(final int count) {
        countData.setCount(count);
        if(countView != null) {
            countView.showCount(count);
        }
    }
}
