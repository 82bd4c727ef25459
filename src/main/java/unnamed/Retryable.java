/*
 * Something that can be asked to run again, such as the category load.
 */
package unnamed;

public interface Retryable {
  public void retry();
}
