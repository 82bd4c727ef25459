/*
 * Base for menu screens that show the configured menu items in a RecyclerView over a background
 * image; subclasses supply the adapter type and the layout manager. On view creation it loads a
 * MarketStore by uuid and attaches to it, which pushes the items back through convert into
 * showMenu. Clicks go to the host activity, which must implement MenuRouter.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class MarketFragmentBase<A extends MenuAdapter> extends DialogFragment implements MenuView {

  String uuid;
  MarketStore store;

  MarketBinderContract binder;

  protected MenuRouter router;

  protected ImageView backgroundView;
  protected RecyclerView recyclerView;
  protected A adapter;

  /**
   * Each click removes the adapter's listener, routes the click and then restores the listener
   * after a delay, so the adapter has no listener for further taps during that window.
   */
  private MenuAdapter.ItemClickListener adapterListener = new MenuAdapter.ItemClickListener() {
    @Override public void advertClick(String id) {
      adapter.setListener(null);
      router.advertClick(id);
      reattachListener();
    }

    @Override public void menuClick(MarketItem item) {
      adapter.setListener(null);
      router.menuClick(item);
      reattachListener();
    }

    @Override public void marketClick() {
      adapter.setListener(null);
      router.marketClick();
      reattachListener();
    }
  };

  private void reattachListener() {
    // With 1000 ms, a tap at t=0 is routed and the adapter has no listener until about t=1000.
    // Posting on recyclerView runs the restore on the view's message queue.
    recyclerView.postDelayed(new Runnable() {
      @Override public void run() {
        adapter.setListener(adapterListener);
      }
    }, 1000);
  }

  public void setBinder(MarketBinderContract binder) {
    this.binder = binder;
  }

  public void showMenu(ItemListHolder data) {
    // MarketConfig items stay null until an item is added, and in that case nothing is set up. The
    // layout manager follows the current orientation on every call.
    if (data.getItems() != null) {
      recyclerView.setLayoutManager(createLayoutManager(getResources().getConfiguration().orientation));
      recyclerView.setAdapter(adapter);
      adapter.setItems(data.getItems());
    }
  }

  public abstract RecyclerView.LayoutManager createLayoutManager(int orientation);

  @Override
  public void convertBack(Integer data) {
    handleFailure(data);
  }

  public MarketFragmentBase withUuid(String uuid) {
    this.uuid = uuid;
    return this;
  }

  @Override
  public void convert(ItemListHolder data) {
    showMenu(data);
  }

  public void handleFailure(Integer data) {

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  protected abstract A createAdapter();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // The cast throws if the host activity lacks MenuRouter, and the exception is rethrown with
      // a message naming the activity.
      router = (MenuRouter) getActivity();
    } catch (ClassCastException e) {
      throw new ClassCastException(getActivity().toString() + " must implement MenuRouterContract");
    }
    if (savedInstanceState != null) {
      uuid = savedInstanceState.getString("UUID");
    }
    // Created here, before onViewCreated, because attaching the store there calls showMenu, which
    // installs this adapter.
    adapter = createAdapter();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.menu_fragment, container, false);
    return root;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebinds the rows and sets the click listener each time the screen returns to the foreground.
    adapter.notifyDataSetChanged();
    adapter.setListener(adapterListener);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("UUID", uuid);
    super.onSaveInstanceState(outState);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    backgroundView = (ImageView) view.findViewById(R.id.iv_background);
    backgroundView.setImageResource(MarketConfig.INSTANCE.getBackgroundRes());
    // recyclerView must be found before store.attach, because attach dispatches straight into
    // showMenu.
    recyclerView = (RecyclerView) view.findViewById(R.id.menuList);
    // load takes the instance stored in the registry for this uuid, or makes a new one if none is
    // stored.
    store = MarketStore.load(uuid);
    store.attach(this);
  }
}
