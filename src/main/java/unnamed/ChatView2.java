package unnamed;

import java.util.List;

public interface ChatView2 {

    void showProgress();

    void hideProgress();

    void showWelcome();

    void showEmptyState();

    void clear();

    void addMessage(Message message);

    void showNotification(Message message);

    void removeMessage(Message message);

    /**
     * error is the integer code from repository or sender callbacks.
     */
    void showError(int error);

    void showMessages(List<Message> result);

}
