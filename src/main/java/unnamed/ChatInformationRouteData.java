/*
 * Event passed from presenter to view: a numeric code plus either a text payload or a drawable
 * resource id, depending on which constructor was used. equals, hashCode and toString cover all
 * three fields.
 */
package unnamed;

import android.support.annotation.DrawableRes;

public class ChatInformationRouteData {
    private int code;
    private String data;
    @DrawableRes
    private int resId;

    /**
     * Leaves data null; used for status-icon events.
     */
    public ChatInformationRouteData(int code, @DrawableRes int resId) {
        this.code = code;
        this.resId = resId;
    }

    /**
     * Leaves resId at 0; null data is a valid payload and means false for flag codes.
     */
    public ChatInformationRouteData(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return this.code;
    }

    @DrawableRes
    public int getResId() {
        return this.resId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            ChatInformationRouteData that = (ChatInformationRouteData) other;
            if (this.code != that.code) {
                return false;
            } else if (this.resId != that.resId) {
                return false;
            } else {
                return this.data != null ? this.data.equals(that.data) : that.data == null;
            }
        } else {
            return false;
        }
    }

    public String getData() {
        return data;
    }

    public int hashCode() {
        int result = this.code;
        // Uses the same fields as equals, with null data hashing to 0, so equal events always
        // produce equal hashes.
        result = 31 * result + (this.data != null ? this.data.hashCode() : 0);
        result = 31 * result + this.resId;
        return result;
    }

    public String toString() {
        return "ChatInformationRouteData{routeCode=" + this.code + ", data='" + this.data + '\'' + ", res=" + this.resId + '}';
    }
}
