package unnamed;

import android.support.annotation.NonNull;

/**
 * Requests an upload or a delete for an entity; the listeners must be non-null.
 */
public interface PhotoRequests {
    void requestUpload(String entityId, String filePath, @NonNull UploadListener uploadListener);
    void requestDelete(String entityId, String imageUrl, @NonNull UploadListener listener);
    void setChannel(String channel);
}
