/*
 * Shows a list of users in a dialog and switches it between loading, list, empty and retry states
 * as a FollowersListView. A uuid must be supplied through withUuid or restored from saved state,
 * and onCreate uses it to get a shared FollowersCounterController. That controller is attached in
 * onResume, detached and stored under the uuid in onPause, and released in onDestroy. The host
 * context must implement FollowersListRouter. After layout, the dialog measures one list item and
 * the list area and passes both to setDialogBounds for subclasses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public abstract class BaseFollowersDialog extends DialogFragment implements FollowersListView {

	/**
	 * Key for the presenter; onCreate throws if it is still null or empty, so it must come from
	 * withUuid or from the "UUID" entry in saved state.
	 */
	private String uuid;

	/**
	 * Host activity, set in onAttach and cleared in onDestroy; also handed to the adapter.
	 */
	protected FollowersListRouter router;

	private View rootView;

	private RecyclerView recyclerView;

	private FollowersAdapter adapter;

	private View loadingView;

	private Button retryButton;

	private TextView emptyView;

	private TextView titleView;

	private FollowersCounterController presenter;

	/**
	 * Display density read in onAttach, used to scale the scroll-speed threshold in
	 * scrollListener.
	 */
	private float density;

	/**
	 * Fired when the retry button is clicked and when the fragment becomes visible to the user.
	 */
	private LoadTrigger refreshListener;

	/**
	 * Returns this so it can be chained before the dialog is shown; it must run before onCreate
	 * unless state is being restored.
	 */
	public BaseFollowersDialog withUuid(String uuid) {
		this.uuid = uuid;
		return this;
	}

	/**
	 * Subclasses override this to attach a layout manager to the list.
	 */
	protected RecyclerView findRecyclerView(View view) {
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_users_list);
		return recyclerView;
	}

	// Called after layout with the size of one list item and the space available for the list.
	protected abstract void setDialogBounds(int leftMargin, int topMargin, int width, int height);

	public void setRefreshListener(LoadTrigger refreshListener) {
		this.refreshListener = refreshListener;
	}

	protected TextView findEmptyView(View view) {
		return (TextView) view.findViewById(R.id.tv_empty);
	}

	protected TextView findTitleView(View view) {
		return (TextView) view.findViewById(R.id.tv_title);
	}

	/**
	 * Errors arriving here are ignored; the error state reaches this dialog only through
	 * showRetry.
	 */
	@Override
	public void convertBack(Object error) {
		// nop
	}

	/**
	 * Each call replaces the click listener; a click restores the default title and empty text,
	 * hides the button again and asks for a reload.
	 */
	@Override
	public void showRetry() {
		retryButton.setVisibility(View.VISIBLE);
		emptyView.setText(getString(R.string.no_network_error));
		titleView.setText(getString(R.string.error));
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				titleView.setText(UiText.NOW_CHATTING_WITH_YOU.getValue());
				emptyView.setText(UiText.NOT_FOUND.getValue());
				retryButton.setVisibility(View.GONE);
				refreshListener.fire();
			}
		});
	}

	/**
	 * The button found here is the one onCreateView wires to routeToDone; the retry button is
	 * looked up separately as btn_refresh.
	 */
	protected Button findRetryButton(View view) {
		return (Button) view.findViewById(R.id.btn_ok);
	}

	@Override
	public void convert(List<UserListItem> carrier) {
		setFollowers((List<UserListItem>) carrier);
	}

	protected View findLoadingView(View view) {
		return view.findViewById(R.id.pb_loading);
	}

	@LayoutRes
	protected int getLayoutId() {
		return R.layout.followers_list;
	}

	/**
	 * After the items are swapped, a synthetic idle scroll event is posted so the adapter's
	 * visibility flag is set back to true once the new rows are laid out.
	 */
	public void setFollowers(List<UserListItem> followers) {
		adapter.replaceItems(followers);
		recyclerView.post(new Runnable() {
			@Override
			public void run() {
				scrollListener.onScrollStateChanged(null, RecyclerView.SCROLL_STATE_IDLE);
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
	public void onAttach(Context context) {
		// Density is captured before super.onAttach; a context that is not a FollowersListRouter
		// makes attaching fail with ClassCastException.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		super.onAttach(context);
		if (context instanceof FollowersListRouter) {
			router = (FollowersListRouter) context;
		} else {
			throw new ClassCastException(context.toString() + " must implement FollowersListRouterContract");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int styleId = Resources2.StyleIds.Theme_AppTheme_Dialog;
		setStyle(STYLE_NO_TITLE, styleId);
		// Retaining the instance keeps uuid and presenter across configuration changes.
		setRetainInstance(true);
		// A restored value overrides any uuid set through withUuid.
		if (savedInstanceState != null) {
			this.uuid = savedInstanceState.getString("UUID");
		}
		if (uuid == null || uuid.isEmpty()) {
			throw new IllegalArgumentException("Configurator UUID is empty");
		}
		// Dialogs with the same uuid share one controller.
		presenter = FollowersCounterController.getOrCreate(uuid);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		recyclerView = findRecyclerView(rootView);
		loadingView = findLoadingView(rootView);
		emptyView = findEmptyView(rootView);
		emptyView.setText(UiText.NOT_FOUND.getValue());
		titleView = findTitleView(rootView);
		titleView.setText(UiText.NOW_CHATTING_WITH_YOU.getValue());
		Button buttonOk = findRetryButton(rootView);
		// The done button is optional in the layout, so a null lookup is skipped.
		if (buttonOk != null) {
			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					router.routeToDone(BaseFollowersDialog.this);
				}
			});
		}
		retryButton = (Button) rootView.findViewById(R.id.btn_refresh);
		// The retry button stays hidden until showRetry makes it visible.
		retryButton.setVisibility(View.GONE);
		retryButton.setText(getString(R.string.retry));
		adapter = new FollowersAdapter();
		adapter.setRouter(router);
		recyclerView.setAdapter(adapter);
		// The item is inflated against rootView without being attached, so its MarginLayoutParams
		// can be read; it is never added to the hierarchy.
		View singleItemView = inflater.inflate(ChatUiConfig.INSTANCE.getFollowersListItemLayout(), (ViewGroup) rootView, false);
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) singleItemView.getLayoutParams();
		int leftMargin = layoutParams.leftMargin;
		int rightMargin = layoutParams.rightMargin;
		int topMargin = layoutParams.topMargin;
		int bottomMargin = layoutParams.bottomMargin;
		int measuredWidth = singleItemView.getMinimumWidth();
		int measuredHeight = singleItemView.getMinimumHeight();
		// Only an explicit positive size overrides the minimum size, since MATCH_PARENT and
		// WRAP_CONTENT are negative.
		if (layoutParams.width > 0) {
			measuredWidth = layoutParams.width;
		}
		if (layoutParams.height > 0) {
			measuredHeight = layoutParams.height;
		}
		// Example: height 72 with top and bottom margins of 4 gives 4 + 72 + 4 = 80.
		measuredWidth = leftMargin + measuredWidth + rightMargin;
		measuredHeight = topMargin + measuredHeight + bottomMargin;
		int widthPixels = measuredWidth;
		int heightPixels = measuredHeight;
		final View view;
		// With a MATCH_PARENT list height, the parent container is measured instead of the list
		// itself.
		if (recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT || recyclerView.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
			view = (View) recyclerView.getParent();
		} else {
			view = recyclerView;
		}
		// Posting waits for layout, so getWidth and getHeight are real; the list's padding is
		// subtracted to give the space left for items.
		view.post(new Runnable() {
			@Override
			public void run() {
				setDialogBounds(widthPixels, heightPixels, view.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight(), view.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom());
			}
		});
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The presenter is released here, not in onPause, so it survives pause and resume.
		presenter.release();
		presenter = null;
		refreshListener = null;
		router = null;
	}

	@Override
	public void onDestroyView() {
		final Dialog dialog = getDialog();

		// Keeps the retained dialog from being dismissed together with the view
		if (dialog != null && getRetainInstance()) {
			dialog.setDismissMessage(null);
		}

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener and detaching the presenter with the uuid lets onResume reattach
		// the same state.
		recyclerView.removeOnScrollListener(scrollListener);
		presenter.detachAndStore(uuid);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The presenter is attached before scroll events are listened to again.
		presenter.attach(this);
		recyclerView.addOnScrollListener(scrollListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored so that onCreate finds the uuid again after the fragment is recreated.
		outState.putString("UUID", uuid);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setListVisible(boolean visible) {
		recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible triggers a reload only when a listener was set.
		if (refreshListener != null && isVisibleToUser) {
			refreshListener.fire();
		}
	}

	/**
	 * Item visibility stays enabled only while scrolling slowly, under 2 dp per event on each
	 * axis; at density 3 the limit is 6 px, so dy = 5 keeps it on and dy = 10 turns it off until
	 * the list is idle.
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

}
