/*
 * Keeps one process-wide MessageApi, built by ApiClient from the URL, token and two-letter data
 * language. A later init replaces it, and getApi hands out whichever one was built last.
 */
package unnamed;

import android.support.annotation.Size;

/**
 * Holds the message API.
 */
public enum MessageApiHolder {

    INSTANCE;

    private MessageApi api;

    public void init(String apiUrl, String apiToken, @Size(2) String dataLang) {
        api = ApiClient.createService(MessageApi.class, apiUrl, apiToken, dataLang);
    }

    public MessageApi getApi() {
        // Throws until init has run.
        if (api == null) {
            throw new IllegalArgumentException("API not initialized");
        }
        return api;
    }
}
