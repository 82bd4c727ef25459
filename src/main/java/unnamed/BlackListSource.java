/*
 * Supplies the blocked users as a list, or an integer code, through a two-way callback.
 */
package unnamed;

import java.util.List;

public interface BlackListSource extends BidirectionalCallbacks {
  void load(BidirectionalCallbacks.Callback2<List<User>, Integer> callback);
}
