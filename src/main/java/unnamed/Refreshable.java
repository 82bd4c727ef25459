/*
 * A single reload action, passed from the dialog through the dispatcher to the loader.
 */
package unnamed;

public interface Refreshable {
  void refresh();
}
