/*
 * Gson model of the save outcome read from the "saveresult" key; ChangeNamePresenter treats only
 * the value 1 as saved.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveResult {
    @SerializedName("saveresult")
    @Expose
    private Integer saveResult;

    public Integer getSaveResult() {
        return saveResult;
    }
}
