package unnamed;

import java.util.List;

public interface ChatView2 {

    void showProgress();

    void hideProgress();

    void showWelcome();

    void requestAttachment();

    void clear();

    void addMessage(Message message);

    void speakNow(Message message);

    void speakQueued(Message message);

    /**
     * error is the integer code from repository or sender callbacks.
     */
    void showError(int error);

    void showMessages(List<Message> result);

}
