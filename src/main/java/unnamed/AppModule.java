/*
 * Enum singleton owning one LocationTracker and one GeocodeHelper, so every caller of its getters
 * shares the same pair.
 */
package unnamed;

public enum AppModule {
    INSTANCE;
    /**
     * Singleton location tracker
     */
    LocationTracker locationTracker = new LocationTracker();
    GeocodeHelper geocoder = new GeocodeHelper();

    public LocationTracker getLocationTracker() {
        return locationTracker;
    }

    public GeocodeHelper getGeocoder() {
        return geocoder;
    }
}
