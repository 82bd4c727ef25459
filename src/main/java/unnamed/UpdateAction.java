/*
 * Value object for a one-off update step: open a URL, or install a downloaded file found at a
 * path.
 */
package unnamed;

public class UpdateAction {
    public static final int START_URL = 0;
    public static final int START_DOWNLOAD = 1;

    /**
     * Either START_URL or START_DOWNLOAD; BaseUpdateDialog.handleAction ignores any other value.
     */
    private int type;
    private String location;

    public UpdateAction(int type, String location) {
        this.type = type;
        this.location = location;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        UpdateAction that = (UpdateAction) o;

        if (type != that.type) return false;

        // Two null locations count as equal.
        return location != null ? location.equals(that.location) : that.location == null;

    }

    public String getLocation() {
        return location;
    }

    @Override
    public int hashCode() {
        int result = type;
        // For example, type 1 with a null location hashes to 31*1 + 0 = 31.
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }
}
