/*
 * Dialog fragment that lists users in a RecyclerView. It has an empty-state text, an optional
 * title and OK button, and a button that clears the whole list through the listener. The router
 * comes from the host context, and a FollowersScreenController is looked up by a uuid kept in
 * saved state. The controller is attached in onResume and detached in onPause. On resume the clear
 * button is disabled and listener.refresh runs; showFriends enables the button only when the
 * adapter has rows. Subclasses choose the layout manager and receive the measured item and list
 * sizes through updateListSize.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public abstract class FriendsListFragment extends DialogFragment implements FriendsListView {

    private Button clearButton;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private FriendsListAdapter adapter;
    protected FriendsListRouterContract router;
    private View rootView;
    private float density;

    private String uuid;
    private FollowersRefreshable listener;
    private FollowersScreenController configurator;

    /**
     * Turns adapter visibility off while scrolling fast and back on when scrolling goes idle.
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
            // Enabled only when both steps are under 2dp. At density 3 the threshold is 6 px, so a
            // dy of 5 keeps visibility on and a dy of 6 turns it off.
            adapter.setVisibilityEnabled(Math.abs(dx) < 2f * density && Math.abs(dy) < 2f * density);
        }
    };

    /**
     * Must be called before onCreate on first creation, because onCreate throws without a uuid.
     * Returns this so calls can be chained.
     */
    public FriendsListFragment setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public void onAttach(Context context) {
        // Kept for the scroll listener's 2dp threshold.
        density = context.getResources().getDisplayMetrics().density;
        super.onAttach(context);

        // A host that does not implement the router contract fails here at attach time.
        if (context instanceof FriendsListRouterContract) {
            router = ((FriendsListRouterContract) context);
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement FriendsListRouterContract");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.Theme_AppTheme_Dialog);
        // The instance is retained across configuration changes. The uuid is also saved so it
        // survives recreation.
        setRetainInstance(true);

        // A restored uuid overrides one set through setUuid.
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("UUID");
        }
        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
        configurator = FollowersScreenController.forUuid(uuid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        recyclerView = findRecyclerView(rootView);

        emptyView = findEmptyView(rootView);
        // The empty view must exist in the layout. The title and OK button are optional and are
        // null-checked.
        emptyView.setText(UiText.NOT_FOUND.getValue());

        TextView titleView = findTitleView(rootView);
        if (titleView != null) {
            titleView.setText(UiText.ONLY_FRIENDS.getValue());
        }

        Button okButton = findOkButton(rootView);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    router.routeToDone(FriendsListFragment.this);
                }
            });
        }

        // Not null-checked, so every layout used must provide a clear button.
        clearButton = findClearButton(rootView);
        clearButton.setText(UiText.DELETE_ALL_FRIENDS.getValue());
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button and removing the scroll listener stops repeat presses
                // during clearing. onResume disables the button again and re-adds the listener.
                clearButton.setEnabled(false);
                recyclerView.removeOnScrollListener(scrollListener);
                listener.clearFriends();
            }
        });

        adapter = new FriendsListAdapter();
        adapter.setRouter(router);
        recyclerView.setAdapter(adapter);

        // Throwaway row inflated only to read its layout params. The cast needs rootView to
        // produce margin-capable params.
        View dummyListItem = inflater.inflate(ChatUiConfig.INSTANCE.getFriendsListItemLayout(), (ViewGroup) rootView, false);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dummyListItem.getLayoutParams();
        final int minWidth = lp.leftMargin;
        final int minHeight = lp.topMargin;
        // Footprint is the margins plus the explicit size, or plus the minimum size when the size
        // is wrap or match (not positive). With left 8, width 100 and right 8 it is 116; with
        // wrap_content and a minimum width of 80 it is 96.
        int marginSizeX = minWidth;
        if (lp.width > 0) {
            marginSizeX += lp.width;
        } else {
            marginSizeX += dummyListItem.getMinimumWidth();
        }
        marginSizeX += lp.rightMargin;
        int marginSizeY = minHeight;
        if (lp.height > 0) {
            marginSizeY += lp.height;
        } else {
            marginSizeY += dummyListItem.getMinimumHeight();
        }
        marginSizeY += lp.bottomMargin;

        final int finalMarginSizeX = marginSizeX;
        final int finalMarginSizeY = marginSizeY;
        // When the list's height is MATCH_PARENT, the parent is measured instead of the list.
        final View container1 = (recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT || recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) ?
                ((View) recyclerView.getParent()) : recyclerView;
        // Posted so that it runs after layout, when getWidth and getHeight hold real sizes. The
        // list's padding is subtracted from the container size.
        container1.post(new Runnable() {
            @Override
            public void run() {
                updateListSize(finalMarginSizeX, finalMarginSizeY,  container1.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(), container1.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom());
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released here and not in onDestroyView, because a retained instance outlives its views.
        configurator.release();
        configurator = null;
        listener = null;
        router = null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained dialog, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down during a configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the scroll listener and the controller attachment exist only while the
        // fragment is resumed.
        recyclerView.removeOnScrollListener(scrollListener);
        configurator.detachView(uuid);
    }

    public void setListener(FollowersRefreshable listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays disabled until showFriends reports at least one row.
        clearButton.setEnabled(false);
        configurator.attach(this);
        // setListener must have been called before the first resume.
        listener.refresh();
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * After replacing the rows, the adapter's count decides between the list and the empty text,
     * and whether clearing is allowed.
     */
    public void showFriends(List<UserListItem> list) {
        adapter.replaceItems(list);
        if (adapter.getItemCount() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            clearButton.setEnabled(true);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            clearButton.setEnabled(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in onCreate so that the same controller is looked up after recreation.
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showMessage(String message) {
        // Anchored to rootView, so the Snackbar can only be shown once onCreateView has run.
        Snackbar snackBar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        snackBar.show();
    }

    @LayoutRes
    protected int getLayoutId() {
        return LayoutIds.friends_list;
    }

    protected RecyclerView findRecyclerView(View view) {
        return (RecyclerView) view.findViewById(ViewIds.rv_users_list);
    }

    /**
     * Receives the item footprint, including margins, and the usable list area in pixels, once
     * layout has run.
     */
    protected abstract void updateListSize(int itemWidth, int itemHeight, int width, int height);

    protected TextView findEmptyView(View view) {
        return (TextView) view.findViewById(ViewIds.tv_empty);
    }

    protected TextView findTitleView(View view) {
        return (TextView) view.findViewById(ViewIds.tv_title);
    }

    protected Button findOkButton(View view) {
        return (Button) view.findViewById(ViewIds.btn_ok);
    }

    protected Button findClearButton(View view) {
        return (Button) view.findViewById(ViewIds.btn_clear);
    }

    @Override
    public void addFriend(int index, UserListItem user) {
        adapter.insertItem(index, user);
    }

    @Override
    public void removeItem(int adapterIndex) {
        adapter.remove(adapterIndex);
    }

    /**
     * Empties the adapter and then closes through the router.
     */
    @Override
    public void onAllFriendsDeleted() {
        adapter.removeAll();
        router.routeToDone(this);
    }

    /**
     * Delivering the full row list replaces what is shown.
     */
    @Override
    public void convert(List<UserListItem> prl) {
        showFriends((List<UserListItem>) prl);
    }

    @Override
    public void convertBack(Object self) {

    }
}
