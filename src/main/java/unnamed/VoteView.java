/*
 * Voter view: convert takes a VoterInfo, convertBack an Integer, plus error and saved notices.
 */
package unnamed;

public interface VoteView extends Converter<VoterInfo, Integer> {

    void showNetworkError();

    void onSaved();

}
