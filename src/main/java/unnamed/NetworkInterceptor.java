/*
 * OkHttp interceptor that fails each call early with ChatIoException while ConnectivityManager
 * reports no active network, and otherwise passes the unchanged request down the chain.
 */
package unnamed;

import android.net.ConnectivityManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    private ConnectivityManager connectivityManager;

    public NetworkInterceptor(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    private boolean hasNetwork() {
        // getActiveNetworkInfo returns null when no default network is active.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!hasNetwork()) {
            throw new ChatIoException();
        }
        return chain.proceed(chain.request());
    }
}
