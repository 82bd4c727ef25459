/*
 * Derives physical sizes from DisplayMetrics. Pixel counts divided by the dpi on each axis give
 * inches, and the diagonal follows by Pythagoras.
 */
package unnamed;

import android.util.DisplayMetrics;

/**
 * Display size for the device profile sent at registration.
 */
public class ScreenMetrics {

    private final DisplayMetrics metrics;

    public ScreenMetrics(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public double getWidthInches() {
        // An int divided by a float gives a float: 1080 px at 440 xdpi comes to about 2.45 inches.
        return metrics.widthPixels / metrics.xdpi;
    }

    public double getHeightInches() {
        return metrics.heightPixels / metrics.ydpi;
    }

    public double getDiagonalInches() {
        return Math.hypot(getWidthInches(), getHeightInches());
    }

    public int getWidthPixels() {
        return metrics.widthPixels;
    }

    public int getHeightPixels() {
        return metrics.heightPixels;
    }

    public float getDensity() {
        return metrics.density;
    }

    /**
     * Pixels per inch along the diagonal.
     */
    public long getDiagonalDpi() {
        // Diagonal pixels over diagonal inches: 1080x1920 at 440 dpi on both axes gives about 2203
        // px over 5.01 in, which is 440.
        return Math.round(Math.hypot(metrics.widthPixels, metrics.heightPixels) / getDiagonalInches());
    }
}
