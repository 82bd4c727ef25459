/*
 * Receives DoubleBackPresser's events: a second press within the window, or a first press.
 */
package lonely.hearts.video.chat.flirt.dating.double_back;

public interface IDoubleBackListener {
    void onDoubleBack();
    void onBackOnce();
}
