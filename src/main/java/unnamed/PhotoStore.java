/*
 * Mutable list of photos with add and remove helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PhotoStore {
    private List<Photo> photos;

    public PhotoStore() {
        super();

        photos = new ArrayList<>();
    }

    public void addAllPhotos(List<Photo> photos) {
        this.photos.addAll(photos);
    }

    public void removePhoto(Photo photo) {
        if (!isEmpty())
            getPhotos().remove(photo);
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in the store.
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    public boolean isEmpty() {
        return photos.isEmpty();
    }
}
