/*
 * Holds the string Gson reads from the JSON key small, returned by getSmall.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Thumbnail {

    @Expose @SerializedName("small") private String small;

    public String getSmall() {
        return small;
    }
}
