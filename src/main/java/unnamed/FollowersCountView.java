package unnamed;

/**
 * Followers button api, child contract is passing only Void and CountModel
 */

interface FollowersCountView extends Converter<CountModel, Void> {
    /**
     * Plain-number path, alongside the model-based convert.
     */
    void showCount(int unreadCount);
}
