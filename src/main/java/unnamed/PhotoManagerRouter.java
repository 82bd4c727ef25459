package unnamed;

/**
 * Contract that should be implemented by activity that shows {@link PhotoPickerDialog}
 */
public interface PhotoManagerRouter {
    /**
     * Called when the user asks to upload.
     */
    void routeToPhotoManager();
}
