/*
 * Sends a report about a user and looks up users for the report screen.
 */
package unnamed;

public interface ReportService extends BidirectionalCallbacks {
    void sendReport(User user, String comment);

    void loadUser(String userId, Callback2<User, Integer> callback);
}
