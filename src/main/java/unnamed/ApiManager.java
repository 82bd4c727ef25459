package unnamed;

import android.support.annotation.Size;

/**
 * Holds the API service instance
 */

public enum ApiManager
{
    INSTANCE;

    private ApiService2 apiService;

    /**
     * Initializes a service
     * @param apiUrl base url to use
     * @param apiUser user login
     * @param apiPassword user password
     */
    public void initialize(String apiUrl, String apiUser, @Size(2) String apiPassword)
    {
        // Replaces any earlier service and uses the 10-second default timeout.
        apiService = ApiClient.createService(
                ApiService2.class, apiUrl, apiUser, apiPassword);
    }

    public ApiService2 getApiService() {
        // Throws IllegalArgumentException until initialize has run.
        if(apiService == null)
            throw new IllegalArgumentException("API not initialized");
        return apiService;
    }
}
