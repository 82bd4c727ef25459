/*
 * Wraps a Message for chat display. It reads the sender's fields, compares the sender with the
 * session's current user to tell direction, formats the timestamp, and handles text that carries a
 * <translate> section. Equality and hash code depend only on the wrapped message.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MessageItem {
    private Message message;

    public MessageItem(Message message) {
        this.message = message;
    }

    /**
     * Returns the date and the time on two lines, using the device's default locale and time zone.
     */
    private String formatTime(long milis) {
        Date date = new Date(milis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(date);
    }

    public String getSenderId() {
        return this.message.getSender().getUserId();
    }

    public String getSenderNickname() {
        // Returns the sender's avatar URL, not a user name.
        return this.message.getSender().getAvatarUrl();
    }

    public boolean isIncoming() {
        return !this.message.getSender().equals(Session.INSTANCE.getCurrentUser());
    }

    public String getSentTime() {
        // The message time is treated as seconds, so a value of 1 becomes 1000 ms.
        return formatTime(this.message.getImTime() * 1000L);
    }

    // Translated text is wrapped in <translate> tags; it is shown in brackets on a new line
    public String getDisplayText() {
        return this.message.getImText().replace("<translate>", "\n[").replace("</translate>", "]");
    }

    /**
     * Returns the translated part. "hi<translate>hola</translate>" splits into ["hi", "hola"],
     * which gives "hola". "hi<translate>" splits into ["hi"] alone, so the tags are stripped
     * instead.
     */
    public String getPlainText() {
        if (this.message.getImText().contains("<translate>")) {
            String[] parts = this.message.getImText().split("<translate>|</translate>");
            if (parts.length > 1) {
                return parts[1];
            }
            return this.message.getImText().replaceAll("<translate>|</translate>", "");
        } else {
            return this.message.getImText();
        }
    }

    public String getSenderName() {
        return this.message.getSender().getUserName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageItem that = (MessageItem) o;
        if (this.message != null) {
            return this.message.equals(that.message);
        }
        if (that.message != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.message != null ? this.message.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MessageItem{message=" + this.message + '}';
    }
}
