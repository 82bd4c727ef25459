/*
 * Gson model of the change response: the JSON object under "ChangeName" is read into a SaveResult,
 * which stays null when absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeNameResponse {
    @SerializedName("ChangeName")
    @Expose
    private SaveResult result;

    public SaveResult getResult() {
        return result;
    }
}
