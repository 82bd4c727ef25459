/*
 * A ContentWrapper carrying one Message parsed from the im_message key; getContent hands back that
 * Message.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImMessageContent extends ContentWrapper {

    @Expose @SerializedName("im_message") private Message imMessage;

    public Message getImMessage() {
        return imMessage;
    }

    @Override
    public Object getContent() {
        return getImMessage();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ImMessageContent that = (ImMessageContent) o;

        // Equality rests only on the wrapped Message, so two wrappers around equal messages are
        // equal, and so are two wrappers with no message; hashCode gives 0 in that empty case.
        return imMessage != null ? imMessage.equals(that.imMessage) : that.imMessage == null;
    }

    @Override
    public int hashCode() {
        return imMessage != null ? imMessage.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ImMessage{" +
                "message=" + imMessage +
                '}';
    }
}
