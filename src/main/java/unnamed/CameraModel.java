/*
 * Immutable camera description made of an index, a name and a type, with Gson names for JSON. The
 * with* methods return modified copies. equals and hashCode cover all three fields and treat two
 * null names or two null types as equal.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CameraModel {
    @Expose
    @SerializedName("id")
    private final int id;
    @Expose
    @SerializedName("name")
    private final String systemName;
    @Expose
    @SerializedName("type")
    private final Integer type;

    public CameraModel(int id, String systemName, Integer type) {
        this.id = id;
        this.systemName = systemName;
        this.type = type;
    }

    /**
     * Copies leave this instance untouched, so a model held in a list or used as a map key keeps
     * its hash.
     */
    public CameraModel withId(int newId) {
        return new CameraModel(newId, systemName, type);
    }

    public CameraModel withSystemName(String newSystemName) {
        return new CameraModel(id, newSystemName, type);
    }

    public int getId() {
        return id;
    }

    public CameraModel withType(Integer type) {
        return new CameraModel(id, systemName, type);
    }

    public Integer getType() {
        return type;
    }

    @Override
    public String toString() {
        return "CameraModel{" +
                "id=" + id +
                ", systemName='" + systemName + '\'' +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CameraModel that = (CameraModel) o;

        if (id != that.id) return false;
        if (systemName != null ? !systemName.equals(that.systemName) : that.systemName != null)
            return false;
        return type != null ? type.equals(that.type) : that.type == null;

    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination. A null name or type contributes 0, which matches the
        // null handling in equals.
        int result = id;
        result = 31 * result + (systemName != null ? systemName.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
