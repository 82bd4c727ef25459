package unnamed;

/**
 * Retrofit service of the analytics tracker (AnalyticsTracker builds it). No call of the app sends
 * through it, so it declares no endpoint.
 */
public interface TrackerService {
}
