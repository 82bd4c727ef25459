/*
 * Photo list display contract that also takes PhotoStore and Integer values through Converter.
 */
package unnamed;

import java.util.List;

public interface PhotoListView extends Converter<PhotoStore, Integer> {
    void showPhotos(List<Photo> photos);
    void removePhoto(Photo photo);
    void showPreview(Photo photo);
}
