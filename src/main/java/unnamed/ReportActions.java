/*
 * User actions on the report screen: setting up for a user and submitting a comment.
 */
package unnamed;

public interface ReportActions {
    void submitComment(String comment);

    void initialize(String userId, String serverUri);
}
