/*
 * The page keeps its data in an AppList that outlives the view. onCreateView takes a parked
 * AppList or starts a new load and attaches the page; onDestroyView detaches the page and parks
 * the list again. AppList requests on the worker and applies results on the main thread, where
 * attach shows any loaded list and retries a failed call. The arguments must hold both category_id
 * and key, so pages are built with forCategory and then withKey.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One market tab: the apps of one category (GET MarketAppsByCategory). A tap hands the app to the
 * activity, an AppInfoListener. While the pager has dropped the page's view, the loaded list is
 * parked in CallbackRegistry under the page's key.
 */
public class CategoryPages extends Fragment {
  private AppList apps;
  private final List<AppSummary> items = new ArrayList<>();
  private final RecyclerView.Adapter<Row> adapter = new RecyclerView.Adapter<Row>() {
    @Override public Row onCreateViewHolder(ViewGroup parent, int viewType) {
      return new Row(new LinearLayout(parent.getContext()));
    }

    @Override public void onBindViewHolder(Row row, int position) {
      final AppSummary app = items.get(position);
      row.title.setText(app.getTitle());
      // Picasso cancels any earlier load into the same recycled ImageView, so a reused row shows
      // only its new logo.
      Picasso.with(getContext()).load(app.getLogoUrl()).into(row.logo);
      row.itemView.setOnClickListener(new View.OnClickListener() {
        // Throws ClassCastException if the host activity is not an AppInfoListener.
        @Override public void onClick(View v) {
          ((AppInfoListener) getActivity()).showAppInfo(app);
        }
      });
    }

    @Override public int getItemCount() {
      return items.size();
    }
  };

  public static CategoryPages forCategory(long categoryId) {
    Bundle args = new Bundle();
    args.putLong("category_id", categoryId);
    CategoryPages page = new CategoryPages();
    page.setArguments(args);
    return page;
  }

  public CategoryPages withKey(String key) {
    // Needs the Bundle set by forCategory; on a page built any other way getArguments is null and
    // this throws.
    getArguments().putString("key", key);
    return this;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    RecyclerView list = new RecyclerView(getContext());
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    list.setAdapter(adapter);
    // Null means nothing is parked under this key, so a fresh load starts. Pages that share a key
    // would share one AppList.
    apps = (AppList) CallbackRegistry.INSTANCE.take(getArguments().getString("key"));
    if (apps == null) {
      apps = new AppList(getArguments().getLong("category_id"));
    }
    apps.attach(this);
    return list;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Detached first so no callback reaches the destroyed view, then parked for the next
    // onCreateView.
    apps.attach(null);
    CallbackRegistry.INSTANCE.register(getArguments().getString("key"), apps);
  }

  void showApps(List<AppSummary> loaded) {
    items.clear();
    items.addAll(loaded);
    adapter.notifyDataSetChanged();
  }

  static class Row extends RecyclerView.ViewHolder {
    final ImageView logo;
    final TextView title;

    Row(LinearLayout view) {
      super(view);
      // 64 dp in pixels, so at density 2.0 the logo is 128x128 px.
      int size = (int) (64 * view.getResources().getDisplayMetrics().density);
      logo = new ImageView(view.getContext());
      title = new TextView(view.getContext());
      view.addView(logo, new LinearLayout.LayoutParams(size, size));
      view.addView(title);
    }
  }

  /**
   * Loads on the worker, where the market API answers; shows on the main thread.
   */
  static class AppList implements Attachable<CategoryPages>, Callback<List<AppSummary>> {
    private CategoryPages page;
    private List<AppSummary> loaded;
    private Call<List<AppSummary>> failed;

    AppList(final long categoryId) {
      // The request starts on the worker as soon as the list is built; the null second argument is
      // passed as is.
      WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
        @Override public void run() {
          ApiServiceHolder.INSTANCE.getService().getAppsByCategory(categoryId, null)
              .enqueue(AppList.this);
        }
      });
    }

    @Override public void attach(CategoryPages page) {
      this.page = page;
      if (page != null && loaded != null) {
        page.showApps(loaded);
      }
      if (page != null && failed != null) {
        // A Retrofit Call runs only once, so the failed call is cloned. failed is cleared first so
        // a second attach cannot queue another retry.
        final Call<List<AppSummary>> retry = failed.clone();
        failed = null;
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
          @Override public void run() {
            retry.enqueue(AppList.this);
          }
        });
      }
    }

    @Override public void onResponse(Call<List<AppSummary>> call, final Response<List<AppSummary>> response) {
      // A null body, as for an error status, is dropped: no list, no retry and no toast.
      if (response.body() != null) {
        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
          @Override public void run() {
            // Assigned on the main thread, as failed is and as the page's lifecycle calls to
            // attach are.
            loaded = response.body();
            attach(page);
          }
        });
      }
    }

    @Override public void onFailure(final Call<List<AppSummary>> call, Throwable t) {
      WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
        @Override public void run() {
          // Kept for the next attach to retry. While a page is attached, only the toast shows and
          // no retry happens until the page re-attaches.
          failed = call;
          if (page != null) {
            Toast.makeText(page.getContext(), ResourceIds.string.server_connection_error, Toast.LENGTH_SHORT).show();
          }
        }
      });
    }
  }
}
