/*
 * Immutable result handed back to the vote dialog: type 1 carries a link to open, and VoteDialog
 * treats other types as a plain dismiss.
 */
package unnamed;

public class VoteAction {

    private int type;
    private String url;

    public VoteAction(int type, String url) {
        this.type = type;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VoteAction action = (VoteAction) o;

        if (type != action.type) return false;
        return url != null ? url.equals(action.url) : action.url == null;

    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Hash and equality both use type and url, and two null urls count as equal; type 1 with a
        // null url hashes to 31*1+0 = 31.
        int result = type;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
