/*
 * Requests the item-list screen makes: loading pages and loading users.
 */
package unnamed;

public interface ItemListContract {

    void loadMore(int page);

    void loadUser(String userId, String serverUri);
}
