/*
 * Wraps a single follower count that Gson reads from the JSON key count; if the key is missing,
 * the count stays at 0.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Followers implements Serializable {

    @Expose @SerializedName("count") private int count;

    public int getCount() {
        return count;
    }
}
