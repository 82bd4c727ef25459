package unnamed;

/**
 * requestLocation reports failures through the callback's second value. Syncer lists the codes.
 */
public interface PermissionHelper extends BidirectionalCallbacks {
    /**
     * unsubscribe this object from send data to it callbacks
     */
    void unsubscribe();

    /**
     * get array of supported permissions for this helper
     */
    String[] getRequiredPermissions();

    /**
     * request current user location from LocationTracker
     *
     * @param callback ready handler
     */
    void requestLocation(Callback2<LocationInfo, Integer> callback);
}
