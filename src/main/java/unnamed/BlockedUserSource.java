/*
 * Loads synchronously. The callback gets a new list copied from ContactManager's blocked set and
 * never an error code.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class BlockedUserSource implements BlackListSource {
  @Override public void load(Callback2<List<User>, Integer> callback) {
    callback.onFirst(new ArrayList<>(ContactManager.INSTANCE.getBlockedSet()));
  }

  public void destroy() {

  }
}
