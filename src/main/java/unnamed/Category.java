/*
 * Gson model of one category: its numeric id and a display title read from the JSON "header" key.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @SerializedName("category_id")
    @Expose
    private long categoryId;
    @SerializedName("header")
    @Expose
    private String header;

    public long getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return header;
    }
}
