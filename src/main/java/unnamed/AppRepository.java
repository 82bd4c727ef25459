/*
 * Contract for loading one app's details and reporting an id pair.
 */
package unnamed;

public interface AppRepository extends BidirectionalCallbacks {
    void loadApp(long app_id, Integer photosize, Callback2<AppInfo, Integer> callback);

    void report(int market_id, long app_it);
}
