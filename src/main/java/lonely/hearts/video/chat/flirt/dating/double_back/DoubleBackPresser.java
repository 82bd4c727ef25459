/*
 * Turns back presses into single or double events: the first press calls onBackOnce and arms a
 * flag, and another press within 2000 ms calls onDoubleBack.
 */
package lonely.hearts.video.chat.flirt.dating.double_back;

import android.os.Handler;

public class DoubleBackPresser {
    private boolean backPressedOnce = false;
    IDoubleBackListener listener;

    public DoubleBackPresser(IDoubleBackListener listener){
        this.listener = listener;
    }


    public void onBackPressed() {
        if (backPressedOnce) {
            listener.onDoubleBack();
            return;
        }
        backPressedOnce = true;
        listener.onBackOnce();
        // new Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }
}
