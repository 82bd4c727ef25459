/*
 * Process-wide holder for the ChangeNameApi built by ApiClient; init must run before getApi, which
 * throws IllegalArgumentException while no service exists.
 */
package unnamed;

import android.support.annotation.Size;

public enum ApiHolder2 {
    INSTANCE;

    private ChangeNameApi api;

    public void init(String token, String type, @Size(2) String headerName) {
        api = ApiClient.createService(ChangeNameApi.class, token, type, headerName);
    }

    public ChangeNameApi getApi() {
        if (api == null) {
            throw new IllegalArgumentException("API not initialized");
        }

        return api;
    }
}
