/*
 * Loading presenter started through fire. It puts the view into its loading state, then asks the
 * data source for followers, sends a received list to showFollowers, and passes a status value to
 * showCount. For example, a failed fetch from RemoteFollowersSource reports 0, which becomes
 * showCount(0).
 */
package unnamed;

import java.util.List;

class LoadFollowersPresenter implements LoadTrigger {
    private FollowersDataSource dataSource;
    private FollowersView view;

    public void setDataSource(final FollowersDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setView(final FollowersView view) {
        this.view = view;
    }

    @Override
    public void fire() {
        // showLoading runs before the request, so both the view and the data source must be set
        // before fire.
        view.showLoading();
        dataSource.load(new BidirectionalCallbacks.Callback2<List<User>, Integer>() {
            @Override
            public void onFirst(final List<User> params) {
                onFollowers(params);
            }

            @Override
            public void onSecond(final Integer params) {
                onCount(params);
            }

            public void onFollowers(final List<User> users) {
                view.showFollowers(users);
            }

            public void onCount(final Integer count) {
                view.showCount(count);
            }
        });
    }

    public void destroy() {
        dataSource = null;
        view = null;
    }
}
