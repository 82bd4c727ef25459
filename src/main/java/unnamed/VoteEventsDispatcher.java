/*
 * Relays each VoteEvents call to a replaceable target by posting it through
 * WorkerThreadHelper.postToWorker, so the caller returns before the target runs. VoteManager sets
 * the target to its VoteController and clears it in bind and detach; a call whose task runs with
 * no target set is dropped.
 */
package unnamed;

public class VoteEventsDispatcher implements VoteEvents {

    private VoteEvents events;

    public void setEvents(VoteEvents events) {
        this.events = events;
    }

    public void destroy() {
        this.events = null;
    }

    @Override
    public void checkVote() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                // Reading the field once keeps the null check and the call on the same target,
                // even if setEvents changes the field in between.
                VoteEvents current = events;
                if (current != null) {
                    current.checkVote();
                }
            }
        });
    }

    @Override
    public void onVoteYes() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                VoteEvents current = events;
                if (current != null) {
                    current.onVoteYes();
                }
            }
        });
    }

    @Override
    public void onVoteNo() {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                VoteEvents current = events;
                if (current != null) {
                    current.onVoteNo();
                }
            }
        });
    }
}
