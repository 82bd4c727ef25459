/*
 * Enum singleton holding the one AppApi built by ApiClient. init may run again and replaces it.
 * getService throws IllegalArgumentException until init has run.
 */
package unnamed;

import android.support.annotation.Size;

public enum ApiServiceHolder {
    INSTANCE;

    private AppApi service;

    public void init(String apiKey, String apiSecret, @Size(2) String region) {
        service = ApiClient.createService(AppApi.class, apiKey, apiSecret, region);
    }

    public AppApi getService() {
        if (service == null) throw new IllegalArgumentException("API not initialized");
        return service;
    }
}
