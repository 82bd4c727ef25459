/*
 * Immutable description of a video feed: its URI, aspect ratio, orientation and mirror and flip
 * flags.
 */
package unnamed;

/**
 * Содержит информацию о медиа.
 */
public class VideoSpec {

    private final String uri;
    private final float aspectRatio;
    private final int orientation;
    private final boolean mirrored;
    private final boolean flipped;

    public VideoSpec(String uri, float aspectRatio, int orientation, boolean mirrored,
                     boolean flipped) {
        this.uri = uri;
        this.aspectRatio = aspectRatio;
        this.orientation = orientation;
        this.mirrored = mirrored;
        this.flipped = flipped;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VideoSpec spec = (VideoSpec) o;

        // Equality ignores mirrored and flipped, so two specs that differ only in those flags are
        // equal; Float.compare makes NaN equal to itself and tells -0.0 from 0.0.
        if (Float.compare(spec.aspectRatio, aspectRatio) != 0) return false;
        if (orientation != spec.orientation) return false;
        return uri != null ? uri.equals(spec.uri) : spec.uri == null;
    }

    @Override
    public int hashCode() {
        int result = uri != null ? uri.hashCode() : 0;
        // The ternary makes both zeros hash to 0, since -0.0f != +0.0f is false, which keeps
        // hashCode consistent with equals; an aspect of 4/3 contributes the bits of 1.3333334f.
        result = 31 * result + (aspectRatio != +0.0f ?
                Float.floatToIntBits(aspectRatio) : 0);
        result = 31 * result + orientation;
        return result;
    }

    public int getOrientation() {
        return orientation;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    public boolean isFlipped() {
        return flipped;
    }
}
