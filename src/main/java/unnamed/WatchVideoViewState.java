/*
 * Mutable description of the video screen: the loading bar, which buttons show, whether the video
 * surface is shown, the fullscreen mode, and the aspect ratio and rotation. Setters return this,
 * so calls chain, and the copy constructor gives the presenter an independent snapshot. Equality,
 * hashing and toString cover every field except the two fullscreen button flags.
 */
package unnamed;

public class WatchVideoViewState {

    private boolean loading;

    private boolean showPlayButton;

    private boolean showStopButton;

    /**
     * When true, the fragment shows the TextureView and sizes it; when false, it hides the view
     * and resets its size.
     */
    private boolean transformSurface;

    private boolean modeFullscreen;

    /**
     * Width over height of the video; it starts at 1 until setAspectRatio supplies the stream's
     * ratio.
     */
    private float aspectRatio = 1;

    /**
     * Rotation in degrees; values where rotation % 180 == 90 make the fragment swap width and
     * height.
     */
    private int rotation = 0;

    private boolean showFullscreenButton;

    private boolean showFullscreenExitButton;

    public WatchVideoViewState() {

    }

    /**
     * Copies all nine fields, so a later edit to either object leaves the other unchanged.
     */
    public WatchVideoViewState(WatchVideoViewState copyState) {

        this.loading              = copyState.loading;
        this.showPlayButton       = copyState.showPlayButton;
        this.showStopButton       = copyState.showStopButton;
        this.transformSurface     = copyState.transformSurface;
        this.modeFullscreen       = copyState.modeFullscreen;
        this.aspectRatio          = copyState.aspectRatio;
        this.rotation             = copyState.rotation;
        this.showFullscreenButton = copyState.showFullscreenButton;
        this.showFullscreenExitButton = copyState.showFullscreenExitButton;
    }

    public WatchVideoViewState setLoading(boolean loading) {
        this.loading = loading;

        return this;
    }

    public WatchVideoViewState setShowPlayButton(boolean showPlayButton) {
        this.showPlayButton = showPlayButton;

        return this;
    }

    public WatchVideoViewState setShowStopButton(boolean showStopButton) {
        this.showStopButton = showStopButton;

        return this;
    }

    public WatchVideoViewState setShowFullscreenButton(boolean show) {
        this.showFullscreenButton = show;

        return this;
    }

    public WatchVideoViewState setShowFullscreenExitButton(boolean show) {
        this.showFullscreenExitButton = show;

        return this;
    }

    public WatchVideoViewState setTransformSurface(boolean transformSurface) {
        this.transformSurface = transformSurface;

        return this;
    }

    public WatchVideoViewState setModeFullscreen(boolean modeFullscreen) {
        this.modeFullscreen = modeFullscreen;

        return this;
    }

    public WatchVideoViewState setRotation(int rotation) {
        this.rotation = rotation;

        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WatchVideoViewState that = (WatchVideoViewState) o;

        if (loading != that.loading) return false;
        if (showPlayButton != that.showPlayButton) return false;
        if (showStopButton != that.showStopButton) return false;
        if (transformSurface != that.transformSurface) return false;
        if (modeFullscreen != that.modeFullscreen) return false;
        // Float.compare, unlike ==, treats NaN as equal to itself and 0.0 and -0.0 as different.
        if (Float.compare(that.aspectRatio, aspectRatio) != 0) return false;
        return rotation == that.rotation;
    }

    public WatchVideoViewState setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;

        return this;
    }

    public float getAspectRatio() {

        return aspectRatio;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public int hashCode() {
        int result = (loading ? 1 : 0);
        result = 31 * result + (showPlayButton ? 1 : 0);
        result = 31 * result + (showStopButton ? 1 : 0);
        result = 31 * result + (transformSurface ? 1 : 0);
        result = 31 * result + (modeFullscreen ? 1 : 0);
        // Positive zero hashes to 0 and other ratios to their bit pattern. Negative zero also
        // gives 0, because -0.0f != +0.0f is false, which still agrees with equals, since unequal
        // objects may share a hash.
        result = 31 * result + (aspectRatio != +0.0f ? Float.floatToIntBits(aspectRatio) : 0);
        result = 31 * result + rotation;
        return result;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isShowPlayButton() {
        return showPlayButton;
    }

    public boolean isShowStopButton() {
        return showStopButton;
    }

    public boolean isShowFullscreenButton() {
        return showFullscreenButton;
    }

    public boolean isShowFullscreenExitButton() {
        return showFullscreenExitButton;
    }

    public boolean isTransformSurface() {
        return transformSurface;
    }

    public boolean isModeFullscreen() {
        return modeFullscreen;
    }

    @Override
    public String toString() {
        return "WatchVideoViewState{" +
                "loading=" + loading +
                ", showPlayButton=" + showPlayButton +
                ", showStopButton=" + showStopButton +
                ", transformSurface=" + transformSurface +
                ", modeFullscreen=" + modeFullscreen +
                ", aspectRatio=" + aspectRatio +
                ", rotation=" + rotation +
                '}';
    }
}
