/*
 * Serializable status value holding one integer level, which Gson reads and writes under the JSON
 * name level.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Presence implements Serializable {
    @Expose
    @SerializedName("level")
    private int level;

    public Presence() {
    }

    public Presence(int level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact runtime classes, so a Presence and a subclass instance with the same
        // level are never equal.
        if(this == o) {
            return true;
        } else if(o != null && this.getClass() == o.getClass()) {
            Presence other = (Presence)o;
            return this.level == other.level;
        } else {
            return false;
        }
    }

    public int getLevel() {
        return this.level;
    }

    @Override
    public int hashCode() {
        // Uses the level itself, matching equals, which compares only the level.
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "Presence{level=" + this.level + '}';
    }
}
