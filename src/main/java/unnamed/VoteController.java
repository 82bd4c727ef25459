/*
 * Decides which result the vote flow reports to its VoteResultView, based on the stored
 * VoteSettings and the current user. checkVote loads the settings synchronously through the store
 * and picks an outcome. onVoteYes and onVoteNo both save the vote as done with a zero run count
 * before reporting. setStore and setResultView must be called before any event, and destroy()
 * clears both.
 */
package unnamed;

public class VoteController implements VoteEvents {

    private VoteStore store;
    private VoteResultView resultView;

    public void setStore(VoteStore store) {
        this.store = store;
    }

    public void setResultView(VoteResultView resultView) {
        this.resultView = resultView;
    }

    public void destroy() {
        this.store = null;
        this.resultView = null;
    }

    @Override
    public void checkVote() {
        store.load(new BidirectionalCallbacks.Callback2() {
            @Override
            public void onFirst(Object event) {
                VoteSettings settings = (VoteSettings) event;
                handleVote(settings);
            }

            @Override
            public void onSecond(Object error) {
                // The store must answer only through onFirst; an error callback is treated as a
                // programming error.
                throw new IllegalArgumentException("Must not return error");
            }

            public void handleVote(VoteSettings settings) {
                // A recorded vote skips; user level 1 marks the vote done and cancels; otherwise
                // the run count is raised only while below getRightOffset() - 1. With an offset of
                // 3, counts 0 and 1 each get a reminder, and at 2 no branch runs and the result
                // view gets no call.
                if (settings.isVoted()) {
                    resultView.onSkipped();
                } else {
                    int userLevel = Session.INSTANCE.getCurrentUser().getUserLevel();
                    if (userLevel == 1) {
                        store.save(new VoteSettings(0, true));
                        resultView.onCancelled();
                    } else if (settings.getRunCount() < (ProfileSettings.INSTANCE.getRightOffset() - 1)) {
                        int value = settings.getRunCount();
                        value++;
                        settings.setRunCount(value);
                        settings.setVoted(false);
                        store.save(settings);
                        resultView.onRemindLater();
                    }
                }
            }
        });

    }

    @Override
    public void onVoteYes() {
        store.save(new VoteSettings(0, true));
        resultView.openStore(Session.INSTANCE.getDeviceInfo().getAppDownloadLink());
    }

    @Override
    public void onVoteNo() {
        store.save(new VoteSettings(0, true));
        resultView.onCancelled();
    }
}
