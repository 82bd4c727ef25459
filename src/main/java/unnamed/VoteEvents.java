/*
 * Inputs of the vote flow: a request to check whether to prompt, and the Yes or No answer.
 */
package unnamed;

public interface VoteEvents {

    void checkVote();

    void onVoteYes();

    void onVoteNo();

}
