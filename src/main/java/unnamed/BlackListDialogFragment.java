/*
 * Shows the blocked users in a dialog and survives recreation by keeping its configurator under a
 * uuid. onCreate takes the configurator, onResume attaches to it and asks for a refresh, onPause
 * detaches and parks it, and onDestroy releases it. Rows arrive through BlackListView calls and go
 * into a BlackListAdapter. An empty-state text is shown instead when no rows remain. Subclasses
 * supply applyLayout, which receives one item's footprint and the room available for the list.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public abstract class BlackListDialogFragment extends DialogFragment implements BlackListView {
  protected BlackListRouter router;
  protected TextView emptyView;
  private String uuid;
  private BlackListConfigurator configurator;
  private RecyclerView recyclerView;
  private BlackListAdapter adapter;
  private Refreshable listener;

  /**
   * attach hands over the configurator's RefreshDispatcher synchronously, which is why onResume
   * can call it right away.
   */
  public void setListener(Refreshable listener) {
    this.listener = listener;
  }

  /**
   * Must be called before the first onCreate, because onCreate throws when no uuid is set or
   * saved.
   */
  public BlackListDialogFragment withUuid(String uuid) {
    this.uuid = uuid;
    return this;
  }

  @Override public void insertItem(int position, UserListItem userListItem) {
    adapter.insertItem(position, userListItem);
  }

  @Override public void removeItem(int position) {
    adapter.remove(position);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, Resources2.StyleIds.Theme_AppTheme_Dialog);
    // A retained instance is not destroyed on configuration changes. So onDestroy, and with it
    // release, runs only when the dialog really goes away.
    setRetainInstance(true);
    if (savedInstanceState != null)
      uuid = savedInstanceState.getString("UUID");
    if (uuid == null || uuid.isEmpty()) {
      throw new IllegalArgumentException("Configurator UUID is empty");
    }
    configurator = BlackListConfigurator.getOrCreate(uuid);
  }

  protected TextView findEmptyView(View rootView) {
    return (TextView) rootView.findViewById(AppResources.ViewIds.tv_empty);
  }

  protected Button findOkButton(View rootView) {
    return (Button) rootView.findViewById(AppResources.ViewIds.btn_ok);
  }

  protected RecyclerView findRecyclerView(View rootView) {
    return (RecyclerView) rootView.findViewById(AppResources.ViewIds.rv_users_list);
  }

  protected TextView findTitleView(View rootView) {
    return (TextView) rootView.findViewById(AppResources.ViewIds.tv_title);
  }

  private View rootView;

  @LayoutRes
  protected int getLayoutId() {
    return AppResources.LayoutIds.black_list;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayoutId(), container, false);
    recyclerView = findRecyclerView(rootView);
    emptyView = findEmptyView(rootView);
    emptyView.setText(UiText.NOT_FOUND.getValue());
    findTitleView(rootView).setText(UiText.BLOCKED_LIST.getValue());
    Button okBtn = findOkButton(rootView);
    if (okBtn != null) okBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        BlackListDialogFragment.this.dismiss();
      }
    });
    adapter = new BlackListAdapter();
    adapter.setRouter(router);
    recyclerView.setAdapter(adapter);
    // One row is inflated only to read its size. Each delta is the two margins plus the fixed
    // size, or the view's minimum size when the layout size is not positive. For example, margins
    // of 8 and 8 with a width of 100 give a deltaX of 116.
    View view = inflater.inflate(ChatUiConfig.INSTANCE.getBlackListItemLayout(), (ViewGroup) rootView, false);
    ViewGroup.MarginLayoutParams lp =
      (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    int deltaX = lp.leftMargin + (lp.width > 0 ? lp.width : view.getMinimumWidth()) + lp.rightMargin;
    int deltaY = lp.topMargin + (lp.height > 0 ? lp.height : view.getMinimumHeight()) + lp.bottomMargin;
    // Measures the list itself when its height is not MATCH_PARENT, and otherwise its parent.
    final View subject = (
      recyclerView.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT &&
        recyclerView.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT
    ) ? recyclerView : (View) recyclerView.getParent();
    // Posted so the sizes are read after layout. The width and height passed on have the list's
    // own padding taken off.
    subject.post(new Runnable() {
      @Override
      public void run() {
        applyLayout(
          deltaX,
          deltaY,
          subject.getWidth() -
            recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(),
          subject.getHeight() -
            recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()
        );
      }
    });
    return rootView;
  }

  protected abstract void applyLayout(int deltaX, int deltaY, int width, int height);

  /**
   * Runs when the last blocked user is removed. The adapter is emptied and the router decides what
   * follows.
   */
  @Override public void clearAndFinish() {
    adapter.removeAll();
    router.routeToDone(this);
  }

  @Override public void convertBack(Object error) {
  }

  @Override public void convert(List<UserListItem> items) {
    showItems((List<UserListItem>) items);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Releasing the configurator destroys its dispatchers at once, and its loader, source and
    // presenter on the worker.
    configurator.release();
    configurator = null;
    listener = null;
    router = null;
  }

  @Override public void onDestroyView() {
    Dialog dialog = getDialog();
    // For a retained dialog the dismiss message is cleared, so destroying the view on rotation
    // does not dismiss the fragment.
    if (dialog != null && getRetainInstance())
      dialog.setDismissMessage(null);
    super.onDestroyView();
  }

  private float density;

  @Override
  public void onAttach(Context context) {
    // Density feeds the scroll threshold below. The host must implement BlackListRouter, or
    // attaching fails with a ClassCastException.
    density = context.getResources().getDisplayMetrics().density;
    super.onAttach(context);
    if (!(context instanceof BlackListRouter)) {
      throw new ClassCastException(context.toString()
        + " must implement BlackListRouterContract");
    }
    this.router = (BlackListRouter) context;
  }

  /**
   * Row visibility is on while the list is idle or moves less than 2 dp per scroll event. At
   * density 2.0 the threshold is 4 px: a dy of 3 keeps it on, and a dy of 5 turns it off.
   */
  RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        adapter.setVisibilityEnabled(true);
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      adapter.setVisibilityEnabled(Math.abs(dx) < density * 2 && Math.abs(dy) < density * 2);
    }

  };

  @Override
  public void onPause() {
    super.onPause();
    // Stops scroll updates and parks the configurator under the uuid, detached from this fragment
    // until the next onResume.
    recyclerView.removeOnScrollListener(scrollListener);

    configurator.bind(uuid);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("UUID", uuid);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The refresh runs on the worker. It reaches the loader only once attach's worker task has
    // linked the loader to the dispatcher.
    configurator.attach(BlackListDialogFragment.this);

    listener.refresh();
    recyclerView.addOnScrollListener(scrollListener);
  }

  /**
   * The empty text replaces the list whenever the adapter ends up with no rows, including after an
   * empty load.
   */
  public void showItems(List<UserListItem> items) {
    adapter.replaceItems(items);
    if (adapter.getItemCount() > 0) {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    } else {
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
  }
}
