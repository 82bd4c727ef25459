/*
 * Outcomes VoteController reports: open a store link, or one of three closing cases.
 */
package unnamed;

public interface VoteResultView {

    void openStore(String productPackage);

    void onSkipped();

    void onRemindLater();

    void onCancelled();

}
