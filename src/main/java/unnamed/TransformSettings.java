/*
 * Process-wide holder of image transformation settings: setScale fills aspectRatio and setLevel
 * fills cornerRadiusFactor, both 0 until set, while gravity and marginFactor are fixed constants.
 */
package unnamed;

/**
 * Defaults of CropTransformation and RoundedCornerTransformation.
 */
public enum TransformSettings {
    INSTANCE;

    private float aspectRatio;
    private int cornerRadiusFactor;
    // 4 is center, as in CropTransformation
    private final int gravity = 4;
    private final int marginFactor = 0;

    public void setScale(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setLevel(int cornerRadiusFactor) {
        this.cornerRadiusFactor = cornerRadiusFactor;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public int getCornerRadiusFactor() {
        return cornerRadiusFactor;
    }

    public int getGravity() {
        return gravity;
    }

    public int getMarginFactor() {
        return marginFactor;
    }
}
