/*
 * Answers user-detail queries and actions by delegating to ContactManager. A user is loaded by id
 * from the local friends store or, failing that, from UsersListApi. Only one network lookup is
 * tracked: a new lookup cancels the previous one, and the callback is reached only for calls that
 * were not cancelled. setApi must be called before any lookup that misses the local store.
 */
package unnamed;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserLookupRepository implements UserDetailsInteractor {
    private UsersListApi api;
    private Call<List<User>> call;

    @Override
    public boolean isFriend(User user) {
        return ContactManager.INSTANCE.isFriend(user);
    }

    @Override
    public boolean isBlocked(User user) {
        return ContactManager.INSTANCE.isBlocked(user);
    }

    @Override
    public void blockUser(User user) {
        ContactManager.INSTANCE.block(user);
    }

    @Override
    public void unblockUser(User user) {
        ContactManager.INSTANCE.unblock(user);
    }

    @Override
    public void removeFriend(User user) {
        ContactManager.INSTANCE.removeFriend(user);
    }

    public void setApi(UsersListApi api) {
        this.api = api;
    }

    @Override
    public void loadUser(String userId, final BidirectionalCallbacks.Callback2<User, Integer> callback) {
        // A local hit answers synchronously on the caller's thread; a miss answers later from
        // Retrofit's callback.
        User user = ContactManager.INSTANCE.getFriendById(userId);
        if (user == null) {
            if (this.call != null) {
                this.call.cancel();
            }

            this.call = this.api.getUsersInfoById(userId);
            this.call.enqueue(new Callback<List<User>>() {
                @Override
                public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                    if (!call.isCanceled()) {
                        // The field is cleared only if no newer lookup has replaced it, so the
                        // newer call stays cancellable.
                        if (UserLookupRepository.this.call == call) {
                            UserLookupRepository.this.call = null;
                        }

                        // Only the first user in the list is used. It is added to ContactManager,
                        // so the next lookup for that id is answered locally. A null or empty body
                        // reports onSecond(0), as a failure does.
                        if ((response.body() != null) && (!response.body().isEmpty())) {
                            ContactManager.INSTANCE.addFriend(response.body().get(0));
                            callback.onFirst(response.body().get(0));
                        } else {
                            callback.onSecond(0);
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<User>> call, Throwable t) {
                    if (!call.isCanceled()) {
                        if (UserLookupRepository.this.call == call) {
                            UserLookupRepository.this.call = null;
                        }

                        callback.onSecond(0);
                    }

                }
            });
        } else {
            callback.onFirst(user);
        }
    }

    @Override
    public boolean hasMessagesWith(User user) {
        return ContactManager.INSTANCE.hasMessagesWith(user);
    }

    @Override
    public void deleteMessagesWith(User user) {
        ContactManager.INSTANCE.removeMessagesWith(user);
    }

    /**
     * Cancels any lookup in flight so its callback is skipped; the call reference itself is kept.
     */
    public void destroy() {
        if (this.call != null) {
            this.call.cancel();
        }

    }
}
