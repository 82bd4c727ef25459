/*
 * Holds the market and user level returned by SetUserLocation, compared by both values.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationResponse implements Serializable {

    @Expose
    @SerializedName("market")
    private int market;

    @Expose
    @SerializedName("user_level")
    private int userLevel;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocationResponse that = (LocationResponse) o;

        if (market != that.market) return false;
        return userLevel == that.userLevel;

    }

    /**
     * Combines as 31 * market + userLevel, so market 2 and level 3 hash to 65, matching equals on
     * the same two fields.
     */
    @Override
    public int hashCode() {
        int result = market;
        result = 31 * result + userLevel;
        return result;
    }

    public int getMarket() {
        return market;
    }

    public int getUserLevel() {
        return userLevel;
    }

    /**
     * The label reads SetLocationResponse, not the class name.
     */
    @Override
    public String toString() {
        return "SetLocationResponse{" +
                "market=" + market +
                ", userLevel=" + userLevel +
                '}';
    }
}
