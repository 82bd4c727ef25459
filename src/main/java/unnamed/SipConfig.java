/*
 * Holds SIP account settings read from JSON by Gson, each field bound to its snake_case key
 * through SerializedName and marked with Expose. Value equality covers all seven fields, while
 * only host, port, transport and password have getters.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SipConfig {
    @Expose
    @SerializedName("sip_host")
    private String host;
    @Expose
    @SerializedName("sip_port")
    private int port;
    @Expose
    @SerializedName("sip_transport")
    private String transport;
    @Expose
    @SerializedName("sip_password")
    private String password;
    @Expose
    @SerializedName("sip_unsubscription_timeout")
    private long unsubscriptionTimeout;
    @Expose
    @SerializedName("sip_subscription_timeout")
    private long subscriptionTimeout;
    @Expose
    @SerializedName("sip_cam_stat_on")
    private int camStatOn;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SipConfig config = (SipConfig) o;

        // Primitive fields are compared first, then the three strings with null-aware checks: two
        // configs whose host is null on both sides still match, but null against a value does not.
        if (port != config.port) return false;
        if (unsubscriptionTimeout != config.unsubscriptionTimeout)
            return false;
        if (subscriptionTimeout != config.subscriptionTimeout) return false;
        if (camStatOn != config.camStatOn) return false;
        if (host != null ? !host.equals(config.host) : config.host != null) return false;
        if (transport != null ? !transport.equals(config.transport) : config.transport != null)
            return false;
        return password != null ? password.equals(config.password) : config.password == null;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getTransport() {
        return transport;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + port;
        result = 31 * result + (transport != null ? transport.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        // Each long is folded to an int by XOR of its upper and lower 32 bits, the same as
        // Long.hashCode; for a timeout of 5 the upper half is 0, so it adds 5.
        result = 31 * result + (int) (unsubscriptionTimeout ^ (unsubscriptionTimeout >>> 32));
        result = 31 * result + (int) (subscriptionTimeout ^ (subscriptionTimeout >>> 32));
        result = 31 * result + camStatOn;
        return result;
    }
}
