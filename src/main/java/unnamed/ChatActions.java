package unnamed;

public interface ChatActions {

    void setSubscribed(boolean value);

    /**
     * position is an index into the list as shown in the view.
     */
    void speakMessageAt(int position);

    void loadUser(String id);

    void sendDefault(String text);

    void sendPriority(String text);

    void attachPhoto();

}
