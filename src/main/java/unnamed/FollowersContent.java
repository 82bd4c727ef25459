/*
 * A ContentWrapper whose payload is the object parsed from the followers key; getContent returns
 * that object, or null if the key was absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowersContent extends ContentWrapper {

    @Expose @SerializedName("followers") private Followers followers;

    public Followers getFollowers() {
        return followers;
    }

    @Override
    public Object getContent() {
        return getFollowers();
    }
}
