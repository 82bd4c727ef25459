/*
 * Collects follower counts from two sources and forwards them to a CountListener2. One source is
 * live Followers messages from the subscribed MessageSender; the other is the size of a list
 * fetched once through loadFollowers. setCountSource subscribes immediately, and loadFollowers
 * needs the list source and the count listener to be set first.
 */
package unnamed;

import java.util.List;

public class FollowersCountPresenter implements FollowersButtonListener {
    private MessageSender<Followers> countSource;
    private FollowersDataLoader listSource;
    private CountListener2 countListener;

    void setCountSource(final MessageSender<Followers> countSource) {
        this.countSource = countSource;
        // Subscribes as soon as the source is set: onFirst carries a Followers message with its
        // count, and onSecond carries a status code.
        countSource.subscribe(new BidirectionalCallbacks.Callback2<Followers, Integer>() {
            @Override
            public void onFirst(final Followers params) {
                onCountChanged(params);
            }

            @Override
            public void onSecond(final Integer params) {
                checkStatus(params);
            }

            public void onCountChanged(final Followers params) {
                if(countListener != null) {
                    countListener.onCountChanged(params.getCount());
                }
            }

            public void checkStatus(final Integer status) {
                // Status 3 becomes an IllegalArgumentException on whichever thread delivers it;
                // every other code is ignored.
                if(status == 3)
                    throw new IllegalArgumentException("No service!!!");
            }
        });
    }

    public void setListSource(final FollowersDataLoader listSource) {
        this.listSource = listSource;
    }

    public void setCountListener(final CountListener2 countListener) {
        this.countListener = countListener;
    }

    public void loadFollowers() {
        listSource.load(new BidirectionalCallbacks.Callback2<List<User>, Integer>() {
            @Override
            public void onFirst(final List<User> params) {
                onFollowers(params);
            }

            @Override
            public void onSecond(final Integer params) {
                onStatus(params);
            }

            // Loader statuses are ignored, so the listener keeps the last count it received.
            public void onStatus(final Integer status) {

            }

            // Reports the list size as the count: a fetched list of 12 users gives 12.
            public void onFollowers(final List<User> users) {
                countListener.onCountChanged(users.size());
            }
        });
    }

    public void destroy() {
        // Cancels the source's request before dropping the references.
        countSource.cancelRequest();
        countSource = null;
        countListener = null;
    }
}
