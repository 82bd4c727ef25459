/*
 * Outcomes the report logic signals: user ready, finished, comment rejected.
 */
package unnamed;

public interface ReportStateListener {
    void onReady();
    void onDone();
    void onValidationError();
}
