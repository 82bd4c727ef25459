package unnamed;

import android.support.annotation.Size;

// Enum as singleton
public enum ServiceHolder {

    INSTANCE;

    private SipSettingsApi api;

    /**
     * Must be called before getApi; calling it again replaces the client.
     */
    public void init(String schema, String host, @Size(value = 2) String address) {
        api = ApiClient.createService(SipSettingsApi.class, schema, host, address);
    }


    public SipSettingsApi getApi() {
        if (api == null) {
            // Fails until init has been called.
            throw new IllegalArgumentException("API not initialized");
        }
        return api;
    }
}
