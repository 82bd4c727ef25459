/*
 * Holds an advertising id that Gson reads from the adv_id JSON field, and exposes it read-only.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdIdHolder {

    @SerializedName("adv_id")
    @Expose
    private String advId;

    /**
     *
     * @return
     * The advId
     */
    public String getAdvId() {
        return advId;
    }

}
