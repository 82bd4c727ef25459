/*
 * OkHttp interceptor that rebuilds each outgoing request's URL with two extra query parameters,
 * then passes it down the chain.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the site key and the two-letter language to every request as query parameters.
 */
class AuthInterceptor implements Interceptor {

    private final String siteKey;
    private final String language;

    AuthInterceptor(String siteKey, String language) {
        this.siteKey = siteKey;
        this.language = language;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addQueryParameter appends and encodes, so a request that already has site_key or lang
        // ends up with two of each.
        return chain.proceed(request.newBuilder()
                .url(request.url().newBuilder()
                        .addQueryParameter("site_key", siteKey)
                        .addQueryParameter("lang", language)
                        .build())
                .build());
    }
}
