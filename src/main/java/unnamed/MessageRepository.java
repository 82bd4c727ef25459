package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Asynchronous source. Each load reports a result through process or an integer error code through
 * handle.
 */
public interface MessageRepository extends BidirectionalCallbacks {

    void loadUser(String id, Callback2<User, Integer> callback2);

    void loadMessages(User user, Callback2<ArrayList<Message>, Integer> callback2);

    void loadMarkedMessages(User user, Callback2<HashSet<Message>, Integer> callback2);

    void saveMessage(Message message);

    /**
     * Both take the conversation user, and callers may pass the one they loaded.
     */
    void subscribe(User user);

    void unsubscribe(User user);

}
