/*
 * Dialog fragment that shows a paged user list and implements UsersListView for a presenter
 * reached through a ProfileController stored under a UUID. onAttach needs a router host. onCreate
 * restores the controller from the UUID. onCreateView builds the views and posts a measurement to
 * the subclass's onLayoutMeasured. onResume attaches to the controller, sets the page size and
 * loads the first page when there was no presenter. onPause stores the controller again. A scroll
 * listener asks the subclass whether to page and calls loadPage with the current count. Connection
 * errors open a dialog offering retry, settings and cancel or exit.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public abstract class UsersListDialogFragment extends DialogFragment implements UsersListView {
    protected UsersListRouter router;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private String configuratorUuid;
    private View loadingView;
    private ProfileController configurator;
    private PagingListener presenter;
    private UsersListAdapter adapter;
    /**
     * Pixels per dp, read in onAttach; sets the 2 dp scroll threshold.
     */
    private float density;
    private View rootView;
    /**
     * Created once per fragment and added or removed by setLoadMoreEnabled.
     */
    private LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener();
    /** Set on the return from wireless settings: onResume retries once attach has set the presenter's listener again. */
    private boolean retryOnResume;

    /**
     * Turns adapter visibility on when the list is idle or a scroll step is under 2 dp. Example:
     * with density 3, dy 5 px keeps it on and dy 6 px turns it off. Added in onResume and removed
     * in onPause.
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
            adapter.setVisibilityEnabled(Math.abs(dx) < 2 * density && Math.abs(dy) < 2 * density);
        }
    };

    private void showServerErrorDialog() {
        MessageDialog.create(getString(AppResources.string.error),
                getString(AppResources.string.server_connection_error),
                getString(AppResources.string.retry),
                getString(android.R.string.cancel),
                getString(AppResources.string.settings))
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onPositive() {
                        // Retry requests from the current item count, which is the next page's
                        // offset.
                        requestPage(adapter.getItemCount());
                    }

                    @Override
                    public void onCancelled() {

                    }

                    @Override
                    public void onNeutral() {
                        openWirelessSettings();
                    }
                })
                .show(getFragmentManager(), "confirm");
    }

    private void showNoNetworkDialog() {
        MessageDialog.create(getString(AppResources.string.error),
                getString(AppResources.string.no_network_error),
                getString(AppResources.string.retry),
                getString(AppResources.string.exit),
                getString(AppResources.string.settings))
                .setListener(new MessageDialog.MessageListener() {
                    @Override
                    public void onPositive() {
                        requestPage(adapter.getItemCount());
                    }

                    @Override
                    public void onCancelled() {
                        exit();
                    }

                    @Override
                    public void onNeutral() {
                        openWirelessSettings();
                    }
                })
                .show(getFragmentManager(), "confirm");
    }

    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Time in ms of the last page request; 0 lets the first check pass.
         */
        private long timeStamp = 0;

        private LoadMoreScrollListener() {
        }

        void resetTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int total = adapter.getItemCount();
            long ts = System.currentTimeMillis();
            // Throttles to one request per second. Example: after a request at 10000 ms, a check
            // at 10800 is skipped and one at 11001 passes. Runs on scroll-state changes only, not
            // on every scroll offset.
            if (isLoadMoreRequired(total) && ts > timeStamp + 1000) {
                timeStamp = ts;
                requestPage(total);
            }
        }
    }

    protected abstract boolean isLoadMoreRequired(int total);

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        if (enabled) {
            // Reset so the first check after enabling is not held back by an older request.
            loadMoreListener.resetTimeStamp(0);
            recyclerView.addOnScrollListener(loadMoreListener);
        } else {
            recyclerView.removeOnScrollListener(loadMoreListener);
        }
    }

    protected void requestPage(int total) {
        // total is used as the start offset of the page to load.
        presenter.loadPage(total);
    }

    protected RecyclerView findRecyclerView(View root) {
        // Called once from onCreateView; subclasses wrap it to install a layout manager.
        return (RecyclerView) root.findViewById(AppResources.id.rv_users_list);
    }

    @Override
    public void convertBack(Object error) {

    }

    protected abstract void onLayoutMeasured(int itemWidth,
                                             int itemHeight,
                                             int listWidth,
                                             int listHeight);

    public void setPresenter(PagingListener presenter) {
        this.presenter = presenter;
    }

    public UsersListDialogFragment withUuid(String configuratorUuid) {
        this.configuratorUuid = configuratorUuid;
        return this;
    }

    protected TextView findEmptyView(View root) {
        return (TextView) root.findViewById(AppResources.id.tv_empty);
    }

    protected void setPageSize(int pageSize) {
        // Does nothing before a presenter is set; onResume sets the size again from getPageSize.
        if (presenter != null) {
            presenter.setPageSize(pageSize);
        }
    }

    protected void openWirelessSettings() {
        // Request code 1010 is matched in onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),
                1010);
    }

    @Override
    public void showConnectionError() {
        // Connected but failing means a server error; not connected means no network.
        NetworkChecker checker = new NetworkChecker(getContext());
        if (checker.isConnected()) {
            showServerErrorDialog();
        } else {
            showNoNetworkDialog();
        }
    }

    @Override
    public void convert(List<UserListItem> items) {
        setItems((List<UserListItem>) items);
    }

    protected abstract int getPageSize();

    protected View findLoadingView(View view) {
        return view.findViewById(AppResources.id.pb_loading);
    }

    protected void exit() {
        // router is cleared in onDestroy, so this must run before then.
        router.routeToExit();
    }

    @LayoutRes
    protected int getLayoutId() {
        return AppResources.LayoutIds.users_list;
    }

    public void setItems(List<UserListItem> items) {
        // The idle handling is posted so it runs after the list has processed the new items.
        adapter.replaceItems(items);
        // run the idle-state handling once the new items are laid out
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // 0 is SCROLL_STATE_IDLE, so adapter visibility is switched back on. The listener
                // does not use its RecyclerView argument, which is why null is accepted here.
                scrollListener.onScrollStateChanged(null, 0);
            }
        });
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Settings answers RESULT_CANCELED, so any result for 1010 retries, from onResume, since
        // store has unset the presenter's listener until then.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != 1010) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                case 1010:
                    retryOnResume = true;
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Read before super so density is set even if the router check below throws.
        density = context.getResources().getDisplayMetrics().density;
        super.onAttach(context);
        // A host that is not a UsersListRouter fails at once with ClassCastException.
        if (context instanceof UsersListRouter) {
            router = (UsersListRouter) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement UsersListRouterContract");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,
                Resources2.StyleIds.Theme_AppTheme_Dialog);
        // The retained fragment keeps its fields, such as presenter and retryOnResume, across
        // activity recreation. The UUID is also saved to the Bundle for when the fragment is
        // recreated.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            configuratorUuid = savedInstanceState.getString("UUID");
        }
        // A UUID is required, either from withUuid or from saved state. Without it the
        // ProfileController cannot be restored.
        if (configuratorUuid == null || configuratorUuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        } else {
            configurator = ProfileController.restore(configuratorUuid);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        recyclerView = findRecyclerView(rootView);
        loadingView = findLoadingView(rootView);
        emptyView = findEmptyView(rootView);
        emptyView.setText(UiText.NOT_FOUND.getValue());
        adapter = new UsersListAdapter();
        adapter.setRouter(router);
        recyclerView.setAdapter(adapter);
        // measure list item
        View item = inflater.inflate(ChatUiConfig.INSTANCE.getUsersListItemLayout(), (ViewGroup) rootView, false);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
        // Example: margins 8 + width 300 + 8 give 316 px. A non-positive width, as with
        // MATCH_PARENT or WRAP_CONTENT, falls back to the minimum width.
        int itemWidth = params.leftMargin;
        itemWidth += (params.width > 0) ? params.width : item.getMinimumWidth();
        itemWidth += params.rightMargin;
        int itemHeight = params.topMargin;
        itemHeight += (params.height > 0) ? params.height : item.getMinimumHeight();
        itemHeight += params.bottomMargin;
        final int finalItemWidth = itemWidth;
        final int finalItemHeight = itemHeight;
        // A MATCH_PARENT list is measured through its parent. The list's own padding is subtracted
        // in both cases.
        final View measureTarget = (recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT)
                ? (View) recyclerView.getParent() : recyclerView;
        // Posted so the sizes are read after layout; before layout, getWidth and getHeight return
        // 0.
        measureTarget.post(new Runnable() {
            @Override
            public void run() {
                onLayoutMeasured(finalItemWidth,
                        finalItemHeight,
                        measureTarget.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(),
                        measureTarget.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom()
                );
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        configurator.release();
        configurator = null;
        presenter = null;
        router = null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // keep a retained dialog from being dismissed when its view is destroyed
        if ((dialog != null) && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        recyclerView.removeOnScrollListener(scrollListener);
        // Saves the controller under the same UUID that onCreate restores from.
        configurator.store(configuratorUuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // True only when no presenter existed before attach, such as on the first resume. A
        // retained instance keeps its presenter, so later resumes do not reload from 0.
        boolean shouldLoadData = presenter == null;
        configurator.attach(this);
        // presenter must be non-null after attach. getPageSize can still be 0 here if measuring
        // has not run; onLayoutMeasured then sets the size later.
        presenter.setPageSize(getPageSize());
        if (shouldLoadData) {
            requestPage(0);
        }
        if (retryOnResume) {
            retryOnResume = false;
            // Retry queued by onActivityResult, run now that attach has happened.
            requestPage(adapter.getItemCount());
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", configuratorUuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setListVisible(boolean visible) {
        recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void appendItems(List<UserListItem> items) {
        // Only the newly loaded items are passed here, unlike setItems, which replaces the whole
        // list.
        adapter.setItems(items);
    }
}
