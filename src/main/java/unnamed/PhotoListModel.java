/*
 * Keeps the in-memory photo list in a PhotoStore and mirrors each change to an optional
 * PhotoListView listener. Loads replace the stored list, uploads append a new entry, deletions
 * remove one, and publishPhotos pushes the whole store to the listener again, as
 * PhotoUploadPresenter does on each attach.
 */
package unnamed;

import java.util.List;

public class PhotoListModel implements PhotoView {
    PhotoListView listener;
    PhotoStore photoList = new PhotoStore();

    @Override
    public void showPhotos(List<Photo> list) {
        // Clear first so a fresh page replaces, rather than extends, the stored list.
        photoList.getPhotos().clear();
        photoList.addAllPhotos(list);
        if (listener != null) listener.showPhotos(list);
    }

    public void setListener(PhotoListView view) {
        this.listener = view;
    }

    @Override
    public void onPhotoUploaded(UploadResponse response) {
        Photo photo = new Photo();
        photo.setPhotoId(response.getPhotoId());
        photo.setPhotoUrl(response.getPhotoUrl());
        // Upload responses carry no level, so -1 is set on these locally built entries.
        photo.setPhotoLevel(-1);
        photoList.addPhoto(photo);
        // The app-level callback hears of the upload before the listener shows the preview.
        PhotoUploader.UploadCallback callback = PhotoConfig.INSTANCE.getUploadCallback();
        if (callback != null) callback.uploadNewPhotoComplete(photo);

        if (listener != null) listener.showPreview(photo);
    }

    public void publishPhotos() {
        if (listener != null) listener.convert(photoList);
    }

    @Override
    public void onPhotoDeleted(Photo photo) {
        photoList.removePhoto(photo);
        if (listener != null) {
            listener.removePhoto(photo);
        }
    }

    @Override
    public void onLoadError(Integer error) {
        if (listener != null) listener.convertBack(error);
    }
}
