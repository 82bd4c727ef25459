package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of SendIM: market and user level as in LocationResponse, plus the stored message's id and
 * time (epoch seconds).
 */
public class SendMessageResponse extends LocationResponse {

    @Expose @SerializedName("im_id") private long imId;
    @Expose @SerializedName("im_time") private long imTime;

    public long getImId() {
        return imId;
    }

    public long getImTime() {
        return imTime;
    }
}
