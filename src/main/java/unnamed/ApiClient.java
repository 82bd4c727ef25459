package unnamed;

import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Size;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds Retrofit services on OkHttp. Results arrive on the thread that called createService.
 */
public class ApiClient {

    public static String apiKey;
    public static String apiSecret;

    private static int defaultTimeout = 10;

    // reference instance of connectivity manager that used in API service
    private static ConnectivityManager connectivityManager = null;

    /**
     * Create a service of given type with default timeout
     *
     * @param serviceClass class to use as a service
     * @param apiUrl api path to associate with prepared service
     * @param apiKey API key
     * @param apiSecret API secret
     * @param <S> type of service to create
     * @return prepared service
     */
    public static <S> S createService(Class<S> serviceClass, String apiUrl, String apiKey,
                                      @Size(2) String apiSecret) {
        // Uses a 10-second timeout and no connectivity manager unless one is stored.
        return createService(serviceClass, apiUrl, apiKey, apiSecret, 10, null);
    }

    /**
     * Create a service of given type and timeout
     *
     * @param serviceClass class to use as a service
     * @param apiUrl api path to associate with prepared service
     * @param apiKey API key
     * @param apiSecret API secret
     * @param timeout connection and read/write timeout
     * @param <S> type of service to create
     * @return prepared service
     */
    public static <S> S createService(Class<S> serviceClass, String apiUrl, String apiKey,
                               @Size(2) String apiSecret, int timeout) {
        return createService(serviceClass, apiUrl, apiKey, apiSecret, timeout, null);
    }

    /**
     * Create a service with given parameters
     * @param serviceClass class to use as a service
     * @param apiUrl api path to associate with prepared service
     * @param apiKey API key
     * @param apiSecret API secret
     * @param timeout connection and read/write timeout
     * @param connectivityManager connectivity manager to use; a stored instance takes precedence if set
     * @param <S> type of service to create
     * @return prepared service
     */
    public static <S> S createService(Class<S> serviceClass,
                                      String apiUrl, String apiKey, @Size(2) String apiSecret,
                                      int timeout, ConnectivityManager connectivityManager)
    {
        // check url is null
        if(apiUrl == null || apiUrl.isEmpty())
            throw new NullPointerException("API URL should not be null or empty");

        // prefer stored connectivity manager
        if(ApiClient.connectivityManager != null)
            connectivityManager = ApiClient.connectivityManager;

        // check url is valid
        if(!apiUrl.matches("http://([a-zA-Z0-9-]+\\.)*[a-zA-Z0-9-]{2,}\\." +
                "([a-zA-Z0-9]{2,6}|xn--[a-zA-Z0-9-]+)(:[0-9]{1,5})?(/.*)*"))
        {
        }

        // prepare logging interceptor
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // prepare http client
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // The timeout, in seconds, applies to connect, read and write alike. Interceptors run in
        // the order added, so the logging one, added last, sees the headers and parameters set
        // before it.
        httpClient
                .readTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new AuthInterceptor(apiKey, apiSecret))
                .addInterceptor(new UserParamsInterceptor());

        // The network interceptor is added only when a connectivity manager is known. The stored
        // one takes precedence over the argument.
        if(connectivityManager != null)
            httpClient.addInterceptor(new NetworkInterceptor(connectivityManager));

        // The flag is read when the service is built, so changing it later does not affect
        // existing services.
        if(loggingEnabled)
            httpClient.addInterceptor(logging);

        // prepare api service of defined class
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .callbackExecutor(new Executor() {
                    // Handler() binds to the creating thread's Looper, so createService must run
                    // on a thread that has one, or this throws.
                    private final Handler handler = new Handler();
                    @Override
                    public void execute(@NonNull Runnable command) {
                        // deliver results through a handler of the creating thread
                        handler.post(command);
                    }
                });

        // Retrofit rejects a base URL whose path does not end in a slash. Scalars is registered
        // first, so plain strings and primitives are not passed to Gson.
        Retrofit retrofit = builder.build();

        // create an instance of service using client and return it
        return retrofit.create(serviceClass);
    }

    // set logging to enabled or disabled
    private static boolean loggingEnabled = false;
    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }
}
