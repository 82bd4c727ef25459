/*
 * Answers connectivity questions from the ConnectivityManager of the given context, and finds a
 * local IPv4 address by walking the network interfaces. After destroy drops the context,
 * isConnected can no longer be used.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as not connected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        // Gives the same answer as isConnected, as isOnline does.
        return isConnected();
    }

    public boolean isOnline() {
        return isConnected();
    }

    /**
     * First IPv4 address of a non-loopback interface, or null.
     */
    public String getIpAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // Four raw bytes means IPv4, since IPv6 has 16. The first such non-loopback
                    // address, in interface order, is returned.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void destroy() {
        context = null;
    }
}
