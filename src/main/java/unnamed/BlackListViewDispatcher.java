/*
 * Relays every BlackListView call to the main thread and on to the current target, which is
 * checked when the task runs. Calls made after setTarget(null) or destroy are therefore dropped.
 * convert goes through showItems.
 */
package unnamed;

import java.util.List;

public class BlackListViewDispatcher implements BlackListView {
  private BlackListView target;

  /**
   * Worker-side callers return at once, and the insert happens later on the main thread.
   */
  @Override public void insertItem(final int position, final UserListItem userListItem) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (target != null) target.insertItem(position, userListItem);
      }
    });
  }

  /**
   * Set to the fragment on attach and cleared on bind, while the pipeline may keep sending.
   */
  public void setTarget(BlackListView fragment) {
    target = fragment;
  }

  @Override public void clearAndFinish() {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (target != null) target.clearAndFinish();
      }
    });
  }

  @Override public void convertBack(final Object error) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (target != null) target.convertBack(error);
      }
    });
  }

  @Override public void convert(List<UserListItem> items) {
    showItems((List<UserListItem>) items);
  }

  public void destroy() {
    target = null;
  }

  public void showItems(final List<UserListItem> items) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (target != null) target.convert(items);
      }
    });
  }

  @Override public void removeItem(final int position) {
    WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
      @Override public void run() {
        if (target != null) target.removeItem(position);
      }
    });
  }
}
