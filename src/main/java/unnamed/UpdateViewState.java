/*
 * Mutable snapshot of the update screen: a view mode, a whole-percent progress value, and whether
 * the store link and the direct link are available. Equality and hashing cover all four fields.
 */
package unnamed;

public class UpdateViewState {
    public static final int VIEW_MODE_NEW_VERSION = 0;
    public static final int VIEW_MODE_LOADING = 1;
    public static final int VIEW_MODE_ERROR = 2;

    /**
     * A fresh state starts in new-version mode, with zero progress and both links unavailable.
     */
    private int viewMode = VIEW_MODE_NEW_VERSION;
    /**
     * Holds whatever setProgressValue was given; no range is enforced here.
     */
    private int progressValue;
    private boolean directLinkAvailable;
    private boolean googleLinkAvailable;

    public void setDirectLinkAvailable(boolean directLinkAvailable) {
        this.directLinkAvailable = directLinkAvailable;
    }

    public void setGoogleLinkAvailable(boolean googleLinkAvailable) {
        this.googleLinkAvailable = googleLinkAvailable;
    }

    /**
     * Both this setter and setViewMode return this, so calls can be chained.
     */
    public UpdateViewState setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        return this;
    }

    public UpdateViewState setViewMode(int viewMode) {
        this.viewMode = viewMode;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        UpdateViewState that = (UpdateViewState) o;

        if (viewMode != that.viewMode) return false;
        if (progressValue != that.progressValue) return false;
        if (directLinkAvailable != that.directLinkAvailable) return false;

        return googleLinkAvailable == that.googleLinkAvailable;

    }

    public int getProgressValue() {
        return progressValue;
    }

    public int getViewMode() {
        return viewMode;
    }

    public boolean isDirectLinkAvailable() {
        return directLinkAvailable;
    }

    public boolean isGoogleLinkAvailable() {
        return googleLinkAvailable;
    }

    @Override
    public int hashCode() {
        int result = viewMode;
        result = 31 * result + progressValue;
        result = 31 * result + (directLinkAvailable ? 1 : 0);
        // For example, mode 1, progress 50, direct true and google false give 1, then 31 + 50 =
        // 81, then 2511 + 1 = 2512, then 77872.
        result = 31 * result + (googleLinkAvailable ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UpdateViewState{" +
                "viewMode=" + viewMode +
                ", progressValue=" + progressValue +
                ", directLinkAvailable=" + directLinkAvailable +
                ", googleLinkAvailable=" + googleLinkAvailable +
                '}';
    }
}
