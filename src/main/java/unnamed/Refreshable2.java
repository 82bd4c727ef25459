package unnamed;

/**
 * Something that reloads its data on request.
 */
public interface Refreshable2 {
    void refresh();
}
