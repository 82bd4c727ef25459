/*
 * The three status transitions the lifecycle listener drives: clear, background and foreground.
 */
package unnamed;

public interface StatusTarget {
    void clearStatus();

    void setBackground();

    void setForeground();
}
