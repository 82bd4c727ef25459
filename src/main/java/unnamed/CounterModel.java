package unnamed;

/**
 * The unread messages count of the new-messages bubble.
 */
public class CounterModel extends CountModel {
}
