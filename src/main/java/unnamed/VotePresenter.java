/*
 * Adapts a VoteView for callers on other threads: each VoteView call, including convert and
 * convertBack, is re-posted through WorkerThreadHelper.postToMainThread to the view set by
 * setView. The view is read when the task runs, so a view cleared with setView(null) in between
 * receives nothing.
 */
package unnamed;

public class VotePresenter implements VoteView {

    private VoteView view;

    @Override
    public void convertBack(Integer item) {
        emitIndex((Integer) item);
    }

    @Override
    public void convert(VoterInfo voterInfo) {
        notifyVoter((VoterInfo) voterInfo);
    }

    @Override
    public void showNetworkError() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    view.showNetworkError();
            }
        });

    }

    @Override
    public void onSaved() {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    view.onSaved();
            }
        });

    }

    public void emitIndex(final Integer index) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    view.convertBack(index);
            }
        });
    }

    public void notifyVoter(final VoterInfo voterInfo) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view != null)
                    view.convert(voterInfo);
            }
        });
    }

    public void setView(VoteView view) {
        this.view = view;
    }
}
