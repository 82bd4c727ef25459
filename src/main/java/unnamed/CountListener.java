package unnamed;

/**
 * ContactManager's unread message count.
 */
public interface CountListener extends CountListener3 {
}
