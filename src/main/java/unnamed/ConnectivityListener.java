/*
 * Callbacks for a connection gained, a connection lost, and a change together with its new value.
 */
package unnamed;

public interface ConnectivityListener {
    void onConnected();

    void onDisconnected();

    void onConnectivityChanged(boolean value);
}
