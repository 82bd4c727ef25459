/*
 * Holds the settings for one channel: queue id, server URI and timeout, mapped to JSON through
 * Gson's serialized names. The with methods return copies with one field changed and leave the
 * receiver untouched. Equality and hashing cover all three fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebSocketChannelParams implements Serializable {

    @SerializedName("queue_id")
    @Expose
    private String queueId = null;
    @SerializedName("server_uri")
    @Expose
    private String serverUri = null;
    @SerializedName("channel_timeout")
    @Expose
    private int channelTimeout = 0;

    /**
     * A no-arg constructor that Gson can use before filling the fields reflectively.
     */
    public WebSocketChannelParams() { }

    public WebSocketChannelParams(String id, String serverUri, int channelTimeout) {
        this.queueId = id;
        this.serverUri = serverUri;
        this.channelTimeout = channelTimeout;
    }

    public WebSocketChannelParams withQueueId(String queueId) {
        // Builds a new instance instead of mutating, so a shared params object stays unchanged.
        return new WebSocketChannelParams(queueId, this.serverUri, this.channelTimeout);
    }

    public WebSocketChannelParams withServerUri(String serverUri) {
        return new WebSocketChannelParams(this.queueId, serverUri, this.channelTimeout);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WebSocketChannelParams params = (WebSocketChannelParams) o;

        if (channelTimeout != params.channelTimeout) return false;
        if (queueId != null ? !queueId.equals(params.queueId) : params.queueId != null) return false;
        return serverUri != null ? serverUri.equals(params.serverUri) : params.serverUri == null;

    }

    /**
     * Returns queueId, exposed as getId here and as "id" in toString.
     */
    public String getId() {
        return this.queueId;
    }

    @Override
    public int hashCode() {
        int result = queueId != null ? queueId.hashCode() : 0;
        result = 31 * result + (serverUri != null ? serverUri.hashCode() : 0);
        // Adds the timeout last, e.g. equal ids and URIs with timeouts 30 and 31 give hashes one
        // apart.
        result = 31 * result + channelTimeout;
        return result;
    }

    public String getServerUri() {
        return serverUri;
    }

    public int getChannelTimeout() {
        return channelTimeout;
    }

    @Override
    public String toString() {
        return "WebSocketChannelParams{" +
                "id='" + queueId + '\'' +
                ", serverUri='" + serverUri + '\'' +
                ", channelTimeout=" + channelTimeout +
                '}';
    }
}
