package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Presenter for one conversation, with currentUser as its partner. shownMessages is kept in the
 * same order as the view, so positions given by the view index it.
 */
public class ChatPresenter2 implements
        UserRemovedListener, ContactListener, ChatActions {

    private ChatView2 view;

    private ArrayList<Message> shownMessages = new ArrayList<>();

    private User currentUser;

    private MessageRepository repository;

    private MessageSender<Message> messageSender;

    /**
     * position must be a valid index into shownMessages.
     */
    @Override
    public void speakMessageAt(int position) {
        Message message = shownMessages.get(position);

        view.speakQueued(message);
    }

    /**
     * Needs a repository and, in practice, a user loaded by loadUser.
     */
    @Override
    public void setSubscribed(boolean value) {
        if (value) {
            repository.subscribe(currentUser);
        } else {
            repository.unsubscribe(currentUser);
        }
    }

    void setRepository(MessageRepository repository) {
        this.repository = repository;
    }

    public void setView(ChatView2 view) {
        this.view = view;
    }

    /**
     * Does nothing until a user is loaded and the sender and view are set. A null priority means a
     * default send.
     */
    public void sendMessage(final String message, final Integer priority) {
        if (currentUser == null || messageSender == null || view == null) {
            return;
        }

        view.showProgress();

        messageSender.sendMessage(currentUser.getUserId(), message, priority,
                new BidirectionalCallbacks.Callback2<SendMessageResponse, Integer>() {

                    @Override
                    public void onFirst(SendMessageResponse response) {
                        if (response != null) {
                            Device device = Session.INSTANCE.getDeviceInfo();
                            int lastMarket = device.getMarket();

                            // The old market is read before setMarket below, so the welcome shows
                            // only when the market changes to 1 from something else. Keep
                            // setMarket after this check.
                            if (lastMarket != 1
                                    && response.getMarket() == 1) {
                                view.showWelcome();
                            }

                            // The new user level is written to both the device info and the
                            // session user.
                            device.setUserLevel(response.getUserLevel());

                            User user = Session.INSTANCE.getCurrentUser();
                            user = user.withUserLevel(response.getUserLevel());

                            Session.INSTANCE.setCurrentUser(user);

                            device.setMarket(response.getMarket());

                            Message reply = new Message()
                                    .withConversation(currentUser)
                                    .withSender(user)
                                    .withImText(message)
                                    .withImTime(response.getImTime())
                                    .withImId(response.getImId());

                            repository.saveMessage(reply);

                            view.hideProgress();
                        } else {
                            // A null response is treated as a protocol error and thrown from the
                            // callback.
                            throw new IllegalArgumentException("Illegal server answer!!!");
                        }
                    }

                    @Override
                    public void onSecond(Integer error) {
                        // Code 3 throws and leaves the progress shown. Code 0 shows an error.
                        // Every other code only hides the progress.
                        if (error.intValue() == 3) {
                            throw new IllegalArgumentException("No service!!!");
                        } else {
                            if (error.intValue() == 0) {
                                view.showError(error);
                            }

                            view.hideProgress();
                        }
                    }

                });
    }

    public void loadUser(final String id) {
        // A null id or the already loaded user is skipped. Otherwise both contact listeners are
        // registered before loading.
        if (id == null || (currentUser != null && currentUser.getUserId().equals(id))) {
            return; // No need or already loaded
        }

        ContactManager.INSTANCE.addRemoveListener(this);
        ContactManager.INSTANCE.addContactListener(this);

        // Loads run in a chain: user, then marked messages, then messages. currentUser is set
        // before the later two start.
        repository.loadUser(id, new BidirectionalCallbacks.Callback2<User, Integer>() {
            @Override
            public void onFirst(User user) {
                if (user != null) {
                    currentUser = user;

                    repository.loadMarkedMessages(currentUser, new BidirectionalCallbacks.Callback2<HashSet<Message>, Integer>() {
                        @Override
                        public void onFirst(final HashSet<Message> markedMessages) {
                            repository.loadMessages(currentUser, new BidirectionalCallbacks.Callback2<ArrayList<Message>, Integer>() {
                                @Override
                                public void onFirst(ArrayList<Message> result) {
                                    // The view and shownMessages are both cleared before filling,
                                    // so their indexes stay aligned. A null or empty result leaves
                                    // both empty.
                                    view.clear();

                                    shownMessages.clear();

                                    if (result != null && !result.isEmpty()) {
                                        view.showMessages(result);

                                        shownMessages.addAll(result);

                                        if (markedMessages != null) {
                                            for (Message message : result) {
                                                // Matching relies on Message equality and hashing,
                                                // because markedMessages is a HashSet.
                                                if (markedMessages.contains(message)) {
                                                    view.speakNow(message);
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onSecond(Integer error) {
                                    view.showError(error);
                                }
                            });
                        }

                        @Override
                        public void onSecond(Integer error) {
                            view.showError(error);
                        }
                    });


                    return;
                }

                // A successful load that returns no user is an error.
                throw new RuntimeException("Эта чо? То есть кто? Я таких не знаю!");
            }

            @Override
            public void onSecond(Integer error) {
                view.showError(error);
            }
        });
    }

    @Override
    public void sendDefault(String text) {
        sendMessage(text, null);
    }

    @Override
    public void sendPriority(String text) {
        sendMessage(text, Integer.valueOf(1));
    }

    @Override
    public void onLinkAdded(Message message) {
        // Only messages of the open conversation are added to the list. The notification check
        // below applies to every conversation.
        if (currentUser != null && message.getConversation().equals(currentUser)) {
            view.addMessage(message);

            shownMessages.add(message);
        }

        String sender = Session.INSTANCE.getDeviceInfo().getUserId();

        // Notifies only for messages from other users while online, and then only if the sender is
        // a friend or contacts are not paused.
        if (!message.getSender().getUserId().equals(sender)
                && ContactManager.INSTANCE.isOnline()) {
            if (ContactManager.INSTANCE.isFriend(message.getSender())
                    || !ContactManager.INSTANCE.isPaused()) {
                view.speakNow(message);
            }
        }
    }

    @Override
    public void onLinksChanged(List<User> links) {

    }

    void setMessageSender(MessageSender<Message> messageSender) {
        this.messageSender = messageSender;
    }

    @Override
    public void attachPhoto() {
        view.requestAttachment();
    }

    /**
     * After this, repository and view are null, and no further calls are expected.
     */
    public void destroy() {
        ContactManager.INSTANCE.removeRemoveListener(this);
        ContactManager.INSTANCE.removeContactListener(this);

        repository.unsubscribe(currentUser);

        repository = null;

        view = null;
    }

    @Override
    public void onRemoved(User user) {
        // A null user is treated as a match and clears the chat.
        if (user == null || user.equals(currentUser)) {
            view.clear();

            shownMessages.clear();
        }
    }

    @Override
    public void onLinkUserRemoved(User user) {
        // Nothing to do here
    }

}
