/*
 * Keeps a list of WebSocketClient objects, one per channel target, that all share one OkHttpClient
 * built on first use. acquireConnection reuses a live client for a target or creates and activates
 * a new one, while findConnection only looks one up and returns null when none matches. Both drop
 * clients that are no longer active as they scan.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ConnectionManager {

    private OkHttpClient httpClient;

    private ArrayList<WebSocketClient> connections = new ArrayList<>();

    /**
     * Rejects a target with a null or empty id before building anything, so no client is created
     * for it.
     */
    private WebSocketClient createConnection(WebSocketChannelParams target) {
        if (target.getId() == null || target.getId().isEmpty()) {
            throw new IllegalArgumentException("Нужно обязательно указать ИД канала");
        }
        if (httpClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Built once and handed to every later client: a read timeout of 0 disables the
            // timeout so idle sockets stay open, and the pool keeps up to 3000 idle connections
            // for 5 minutes.
            httpClient = new OkHttpClient.Builder()
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .connectionPool(new ConnectionPool(3000, 5, TimeUnit.MINUTES))
                    .build();
            httpClient.dispatcher().setMaxRequestsPerHost(3000);
            httpClient.dispatcher().setMaxRequests(3000);
        }
        WebSocketClient connection = new WebSocketClient(target);
        connection.setHttpClient(httpClient); // share http connection
        return connection;
    }

    public WebSocketClient acquireConnection(WebSocketChannelParams target) {
        WebSocketClient connection = null;
        Iterator<WebSocketClient> iterator = connections.iterator();
        // If several active clients match the target, the last one in the list is returned.
        while (iterator.hasNext()) {
            WebSocketClient current = iterator.next();
            if (!current.isActive()) {
                iterator.remove();
            } else if (current.matchesTarget(target)) {
                connection = current;
            }
        }
        if (connection == null) {
            connection = createConnection(target);
            connection.activate();
            connections.add(connection);
        }
        return connection;
    }

    public WebSocketClient findConnection(WebSocketChannelParams target) {
        WebSocketClient connection = null;
        Iterator<WebSocketClient> iterator = connections.iterator();
        while (iterator.hasNext()) {
            WebSocketClient current = iterator.next();
            if (!current.isActive()) {
                iterator.remove();
            } else if (current.matchesTarget(target)) {
                connection = current;
            }
        }
        return connection;
    }

}
