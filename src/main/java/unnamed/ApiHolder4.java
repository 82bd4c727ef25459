/*
 * Enum singleton holding the Retrofit ApiService; init must run before getService, which throws
 * IllegalArgumentException until then, and a later init replaces the service.
 */
package unnamed;

import android.support.annotation.Size;

public enum ApiHolder4 {
    INSTANCE;
    private ApiService service;

    public void init(final String key, final String secret,final @Size(2) String lang) {
        this.service = ApiClient.createService(ApiService.class, key, secret,lang);
    }

    public ApiService getService() {
        if (this.service == null) {
            throw new IllegalArgumentException("API not initialized");
        }
        return this.service;
    }
}
