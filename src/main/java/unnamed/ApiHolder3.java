/*
 * Holds one process-wide AdvertApi built by ApiClient.createService from the server URL, user
 * agent and auth. init must run before getApi, which otherwise throws IllegalArgumentException.
 */
package unnamed;

import android.support.annotation.Size;

public enum ApiHolder3 {
    INSTANCE;

    private AdvertApi api;

    ApiHolder3() {
    }

    public void init(String serverUrl, String userAgent, @Size(2) String auth) {
        this.api = ApiClient.createService(AdvertApi.class, serverUrl, userAgent, auth);
    }

    public AdvertApi getApi() {
        if(this.api == null) {
            throw new IllegalArgumentException("API not initialized");
        } else {
            return this.api;
        }
    }
}
