package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One server text of GetText: the key (a lower-cased text enum constant) and its display text.
 */
public class KeyValueItem {

    @Expose
    @SerializedName("tag")
    private String tag;

    @Expose
    @SerializedName("value")
    private String value;

    public String getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }
}
