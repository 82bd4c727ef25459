/*
 * OkHttp interceptor that rewrites each request URL before it proceeds. It appends
 * ApiClient.apiKey as "app_user_id" and ApiClient.apiSecret as "au_level" when each is non-null
 * and non-empty, and leaves the rest of the request as it was.
 */
package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the user id and level query parameters to every http request if present.
 */
class UserParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl originalHttpUrl = request.url();
        HttpUrl.Builder urlBuilder = originalHttpUrl.newBuilder();

        // Each value is checked on its own, so either parameter can be added without the other.
        if (ApiClient.apiKey != null && !ApiClient.apiKey.isEmpty()) {
            urlBuilder.addQueryParameter("app_user_id", ApiClient.apiKey);
        }

        if (ApiClient.apiSecret != null && !ApiClient.apiSecret.isEmpty()) {
            urlBuilder.addQueryParameter("au_level",  ApiClient.apiSecret);
        }

        Request.Builder requestBuilder = request.newBuilder()
                .url(urlBuilder.build());

        request = requestBuilder.build();
        return chain.proceed(request);
    }
}
