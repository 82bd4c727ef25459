/*
 * Single-method contract for beginning a startup run.
 */
package unnamed;

public interface Startable {
    void start();
}
