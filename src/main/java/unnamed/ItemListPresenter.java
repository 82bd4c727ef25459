/*
 * Drives the profile list by loading the user, then the first thumbnail page, then further pages
 * on request, and pushes the results to an ItemListView. currentUser is set once a user arrives
 * and gates all paging. endReached stops paging after the first empty page.
 */
package unnamed;

import java.util.List;

public class ItemListPresenter implements ItemListContract {
    private ItemService service;
    private ItemListView view;
    /**
     * Package-visible flag; once true, loadMore issues no further requests.
     */
    boolean endReached = false;
    private User currentUser;

    @Override
    public void loadUser(String userId, String serverUri) {
        service.loadUser(userId, new BidirectionalCallbacks.Callback2<User, Integer>() {

            @Override
            public void onSecond(Integer value) {
                handleError(value);
            }

            @Override
            public void onFirst(User value) {
                handleUser(value);
            }

            void handleError(Integer errorCode) {
                view.showError(errorCode);
            }

            // The user is stored first because loadFirstPage reads currentUser to build its
            // request.
            void handleUser(User user) {
                currentUser = user;
                loadFirstPage();
                view.showProfile(toProfile(user));
            }
        });
    }

    /**
     * A field-by-field copy into the view model; the followers count goes into the chats count.
     */
    private UserProfile toProfile(User user) {

        UserProfile profile = new UserProfile();
        profile.setId(user.getUserId());
        profile.setAvatarUrl(user.getAvatarUrl());
        profile.setCity(user.getCity());
        profile.setCountry(user.getCountry());
        profile.setLanguage(user.getLanguage());
        profile.setPhotosCount(user.getPhotos());
        profile.setChatsCount(user.getFollowers());
        profile.setUserName(user.getUserName());
        profile.setAge(user.getAge());
        profile.setGender(user.getGender());
        return profile;
    }

    @Override
    public void loadMore(final int page) {
        // Without a loaded user there is no id to page by, so calls made before loadUser succeeds
        // do nothing.
        if (currentUser != null && !endReached) {

            service.loadItems(currentUser.getUserId(), page, new BidirectionalCallbacks.Callback2<List<Thumbnail>, Integer>() {

                @Override
                public void onSecond(Integer value) {
                    handleError(value);
                }

                @Override
                public void onFirst(List<Thumbnail> value) {
                    handleItems(value);
                }

                void handleError(Integer errorCode) {
                    // errors while paging are ignored
                }

                void handleItems(List<Thumbnail> items) {
                    // An empty page marks the end. Example: pages 1 and 2 append items, page 3
                    // comes back empty, so page 4 is never requested.
                    if (items.isEmpty()) {
                        endReached = true;
                    } else {
                        view.appendItems(items, page);
                    }
                }
            });
        }

    }

    /**
     * Requires currentUser to be set. Page 0 is appended even when empty, and its errors reach the
     * view, unlike paging errors.
     */
    public void loadFirstPage() {
        service.loadItems(currentUser.getUserId(), 0, new BidirectionalCallbacks.Callback2<List<Thumbnail>, Integer>() {

            @Override
            public void onSecond(Integer value) {
                handleError(value);
            }

            @Override
            public void onFirst(List<Thumbnail> value) {
                handleItems(value);
            }

            void handleError(Integer errorCode) {
                view.showError(errorCode);
            }

            void handleItems(List<Thumbnail> items) {
                view.appendItems(items,0);
            }

        });
    }


    public void setService(ItemService service) {
        this.service = service;
    }

    public void setView(ItemListView view) {
        this.view = view;
    }

    public void destroy() {
        service = null;
        view = null;
    }
}
