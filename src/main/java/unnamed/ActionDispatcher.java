/*
 * Forwards VoteAction results and other objects to one replaceable ActionListener by posting each
 * delivery through WorkerThreadHelper.postToMainThread. The listener field is read when the posted
 * task runs, so a listener cleared by setListener(null) or destroy() before then just drops the
 * item.
 */
package unnamed;

public class ActionDispatcher implements ActionListener {

    private ActionListener listener;

    public void dispatch(final VoteAction action) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.convertBack(action);
            }
        });
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convertBack(VoteAction o) {
        dispatch((VoteAction) o);
    }

    @Override
    public void convert(final Object action) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.convert(action);
            }
        });
    }

    public void destroy() {
        this.listener = null;
    }
}
