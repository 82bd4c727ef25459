/*
 * Keeps the conversation list in step with incoming messages, local storage and the server. Each
 * message from the repository subscription is stored through ContactManager. Unless a sync is
 * running or the conversation is a favourite, its updated summary is then pushed to the list view.
 * syncWithServer fetches pending messages, stores them, deletes them on the server and refetches
 * the known friends. It then removes local users missing from the reply and reloads the local
 * conversations. The loading flag holds back live updates during a sync, and every callback path
 * that reloads also clears it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class FriendsListInteractor implements FriendsInteractorContract {
    private ConversationListView listView;
    private boolean loading = false;
    private MessageSender<Message> friendsRepository;
    private FriendsDataSource remoteSource;

    private void storeIncomingMessage(Message message) {
        // Messages from blocked senders are dropped entirely and are not stored.
        if (ContactManager.INSTANCE.isBlocked(message.getSender())) {
            return;
        }
        ContactManager.INSTANCE.addLink(message);
        // The notification flag is true only when online and the sender is a friend or nothing is
        // paused.
        if (!loading && !ContactManager.INSTANCE.isFavorite(message.getConversation())) {
            listView.updateConversation(ContactManager.INSTANCE.getSummary(message.getConversation()), ContactManager.INSTANCE.isOnline() && (ContactManager.INSTANCE.isFriend(message.getSender()) || !ContactManager.INSTANCE.isPaused()));
        }
    }

    public void setRemoteSource(FriendsDataSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    void setView(ConversationListView view) {
        this.listView = view;
    }

    void setRepository(MessageSender<Message> repository) {
        this.friendsRepository = repository;
        // Subscribes once per call. Incoming values go to handleMessage and errors to handleError.
        this.friendsRepository.subscribe(new BidirectionalCallbacks.Callback2() {
            @Override
            public void onSecond(Object o) {
                this.handleError((Integer) o);
            }

            @Override
            public void onFirst(Object value) {
                this.handleMessage((Message) value);
            }

            public void handleError(Integer error) {
                // Error code 5 throws IllegalArgumentException on the thread that delivers it;
                // other codes are ignored.
                if (error == 5) {
                    throw new IllegalArgumentException("Wrong JSON object!!!");
                }

            }

            public void handleMessage(Message message) {
                // Start time is now minus the message's time in seconds. At now = 100000 ms with a
                // time of 30, it is 70000 ms.
                ContactManager.INSTANCE.setStartTime(System.currentTimeMillis() - (long) message.getImTime() * 1000L);
                FriendsListInteractor.this.storeIncomingMessage(message);
            }
        });
    }

    @Override
    public void loadLocalConversations() {
        // The index is the first summary whose sender qualifies, by the same test used for live
        // notifications. It stays -1 when offline or when none qualifies. If online and not
        // paused, any non-empty list gives 0.
        List summaries = ContactManager.INSTANCE.getContactSummaries();
        int unreadIndex = -1;

        for (int i = 0; i < summaries.size(); ++i) {
            if (ContactManager.INSTANCE.isOnline() && (ContactManager.INSTANCE.isFriend(((Conversation) summaries.get(i)).getSender()) || !ContactManager.INSTANCE.isPaused())) {
                unreadIndex = i;
                break;
            }
        }

        this.listView.showConversations(summaries, unreadIndex);
    }

    @Override
    public void syncWithServer() {
        // Set before the request so that live messages arriving during the sync are stored but not
        // pushed to the list.
        this.loading = true;
        this.remoteSource.fetchPendingMessages(new BidirectionalCallbacks.Callback2() {
            @Override
            public void onSecond(Object o) {
                this.handleError((Integer) o);
            }

            @Override
            public void onFirst(Object value) {
                this.handlePendingMessages((List<Message>) value);
            }

            public void handleError(Integer errorType) {
                FriendsListInteractor.this.loadLocalConversations();
                FriendsListInteractor.this.loading = false;
            }

            public void handlePendingMessages(List<Message> messages) {
                // The pending messages are stored locally before the server copy is deleted.
                ContactManager.INSTANCE.addLinks(messages);
                // Deletion is not awaited; its result does not affect the rest of the sync.
                FriendsListInteractor.this.remoteSource.deletePendingMessages();
                ArrayList<String> ids = new ArrayList<>();
                // Final so that the nested callback can prune this same list.
                final List friends = ContactManager.INSTANCE.getFriendsList();

                for (User friend : (List<User>) friends) {
                    ids.add(friend.getUserId());
                }

                FriendsListInteractor.this.remoteSource.fetchFriends(ids, new BidirectionalCallbacks.Callback2() {
                    @Override
                    public void onSecond(Object o) {
                        this.handleError((Integer) o);
                    }

                    @Override
                    public void onFirst(Object value) {
                        this.handleFriends((List<User>) value);
                    }

                    public void handleError(Integer errorType) {
                        FriendsListInteractor.this.loadLocalConversations();
                        FriendsListInteractor.this.loading = false;
                    }

                    public void handleFriends(List<User> fetchedFriends) {
                        // A failed fetchFriends arrives here as null through onFirst. Pruning is
                        // then skipped, but the list is still reloaded.
                        if (fetchedFriends != null) {
                            // After removeAll, friends holds only the local users missing from the
                            // reply, compared by equals, and those are removed locally. Local
                            // users A, B and C with a reply of A and C remove B.
                            friends.removeAll(fetchedFriends);
                            ContactManager.INSTANCE.removeUsers(friends);
                            ContactManager.INSTANCE.refreshUsers(fetchedFriends);
                        }

                        FriendsListInteractor.this.loadLocalConversations();
                        FriendsListInteractor.this.loading = false;
                    }
                });
            }
        });
    }

    /**
     * Only the repository and view references are dropped; remoteSource is kept.
     */
    public void destroy() {
        friendsRepository = null;
        listView = null;
    }

    @Override
    public void setInBackground(boolean inBackground) {
        // The flag is passed on to the list. This is a no-op after destroy.
        if (listView != null) {
            listView.setInBackground(inBackground);
        }
    }
}
