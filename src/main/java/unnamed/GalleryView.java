package unnamed;

import java.util.List;

/**
 * showUsers replaces the list and appendUsers adds one page.
 */
public interface GalleryView {
    void showLoading();

    void showUsers(List<User> photos);

    void showError(int error);

    void appendUsers(List<User> photos);
}
