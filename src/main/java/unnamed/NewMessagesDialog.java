package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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

/**
 * Base dialog for the new messages list. Subclasses place the list through positionList. The
 * dialog is also the NewMessagesView that the presenter store attaches to in onResume.
 */
public abstract class NewMessagesDialog extends DialogFragment implements NewMessagesView {

    private NewMessagesAdapter adapter;

    private String uuid;

    private ConversationPresenter messageStore;

    protected NewMessagesRouter2 router;

    private ConversationRefreshable listener;

    private Button deleteAllButton;

    private View rootView;

    private RecyclerView messagesList;

    private TextView emptyView;

    private float density;

    /**
     * While the list is scrolling, items are hidden on any step of 2dp or more. They are shown
     * again once scrolling goes idle.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setAllVisible(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Threshold in pixels is 2 * density. At density 3.0 a 5 px step keeps items visible,
            // while a 6 px or 10 px step hides them.
            boolean visible = Math.abs(dx) < 2 * density && Math.abs(dy) < 2 * density;
            adapter.setAllVisible(visible);
        }
    };

    @Override
    public void setDeleteEnabled(final boolean value) {
        deleteAllButton.setEnabled(value);
    }

    protected RecyclerView findMessagesList(View rootView) {
        return (RecyclerView) rootView.findViewById(AppResources.Ids.rv_users_list);
    }

    /**
     * left and top are one item's full size in pixels, margins included. width and height are the
     * list's inner size without padding. This runs once, after the first layout pass.
     */
    protected abstract void positionList(int emptyLeft, int emptyTop, int width, int height);

    public void setListener(ConversationRefreshable listener) {
        this.listener = listener;
    }

    /**
     * Must be called before the first onCreate unless a saved UUID exists, because onCreate throws
     * when no UUID is set.
     */
    public NewMessagesDialog withUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    protected TextView findEmptyView(View rootView) {
        return (TextView) rootView.findViewById(AppResources.Ids.tv_empty);
    }

    /**
     * Items are removed before routing away, so the adapter is empty when the router closes the
     * dialog.
     */
    @Override
    public void onCleared() {
        adapter.removeAll();
        router.routeToDone(this);
    }

    protected TextView findTitleView(View rootView) {
        return (TextView) rootView.findViewById(AppResources.Ids.tv_title);
    }

    /**
     * Inserts at index 0 to match MessageListPresenter, which adds new conversations at the front.
     */
    @Override
    public void onItemInserted(ConversationController item) {
        adapter.addItem(0, item);
    }

    @Override
    public void convertBack(Object data) {
    }

    protected Button findOkButton(View rootView) {
        return (Button) rootView.findViewById(AppResources.Ids.btn_ok);
    }

    @Override
    public void convert(List<ConversationController> data) {
        showMessages((List<ConversationController>) data);
    }

    protected Button findClearButton(View rootView) {
        return (Button) rootView.findViewById(AppResources.Ids.btn_clear);
    }

    @LayoutRes
    protected int getLayoutId() {
        return AppResources.LayoutIds.new_messages_list;
    }

    public void showMessages(List<ConversationController> items) {
        adapter.setItems(items);
    }

    @Override
    public void setEmptyVisible(final boolean value) {
        emptyView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * The density must be known before any scroll callback. The host Activity has to implement
     * NewMessagesRouter2, otherwise attaching fails.
     */
    @Override
    public void onAttach(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics display = resources.getDisplayMetrics();
        density = display.density;
        super.onAttach(context);

        if (context instanceof NewMessagesRouter2) {
            router = (NewMessagesRouter2) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement NewMessagesListRouterContract");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, Resources2.StyleIds.Theme_AppTheme_Dialog);
        // The retained instance keeps its fields across configuration changes, and the UUID is
        // still saved for process recreation.
        setRetainInstance(true);

        // A saved UUID overrides the one given by withUuid.
        if (savedInstanceState != null) {
            uuid = savedInstanceState.getString("UUID");
        }

        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }

        // The store restored here is detached in onDestroy, so both must stay paired.
        messageStore = ConversationPresenter.restore(uuid);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        messagesList = findMessagesList(rootView);
        emptyView = findEmptyView(rootView);
        emptyView.setText(UiText.NOT_FOUND.getValue());

        TextView titleView = findTitleView(rootView);

        if (titleView != null) {
            titleView.setText(UiText.NEW_MESSAGES.getValue());
        }

        Button okButton = findOkButton(rootView);
        if (okButton != null) {
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    router.routeToDone(NewMessagesDialog.this);
                }
            });
        }

        // The clear button must exist in every layout, because it is used without a null check,
        // unlike the title and OK buttons.
        deleteAllButton = findClearButton(rootView);
        deleteAllButton.setText(UiText.DELETE_ALL_MESSAGES.getValue());
        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button first blocks a second press while the clear request is
                // running. Removing the listener stops visibility toggling while items go away.
                deleteAllButton.setEnabled(false);
                messagesList.removeOnScrollListener(scrollListener);
                listener.deleteAllMessages();
            }
        });

        adapter = new NewMessagesAdapter();
        adapter.setRouter(router);
        messagesList.setAdapter(adapter);

        int itemLayoutId = ChatUiConfig.INSTANCE.getNewMessagesListItemLayout();
        // This view is inflated only to read its size and margins, and it is never attached. The
        // root view must be a ViewGroup for the cast.
        View mock = inflater.inflate(itemLayoutId, (ViewGroup) rootView, false);

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mock.getLayoutParams();

        // Example: margins 8 and 8 with width 100 give 116. A width of zero or less (match_parent
        // or wrap_content) falls back to the minimum width.
        final int left = layoutParams.leftMargin + (
                layoutParams.width > 0 ? layoutParams.width : mock.getMinimumWidth()
        ) + layoutParams.rightMargin;

        final int top = layoutParams.topMargin + (
                layoutParams.height > 0 ? layoutParams.height : mock.getMinimumHeight()
        ) + layoutParams.bottomMargin;

        // When the list fills its parent, its own size is not set yet, so the parent is measured
        // instead. FILL_PARENT and MATCH_PARENT share one value.
        final View anchor = (messagesList.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT
                && messagesList.getLayoutParams().height != ViewGroup.LayoutParams.FILL_PARENT)
                ? messagesList : (View) messagesList.getParent();

        // Posting delays the call until after layout, when getWidth and getHeight return real
        // sizes.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                positionList(
                        left,
                        top,
                        anchor.getWidth()
                                - messagesList.getPaddingLeft()
                                - messagesList.getPaddingRight(),
                        anchor.getHeight()
                                - messagesList.getPaddingTop()
                                - messagesList.getPaddingBottom()
                );
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageStore.detach();
        messageStore = null;
        listener = null;
        router = null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // For a retained dialog, clearing the dismiss message keeps the dialog from dismissing the
        // fragment when the view is destroyed on a configuration change.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume in reverse, so no scroll callbacks or store updates arrive while
        // paused.
        messagesList.removeOnScrollListener(scrollListener);
        messageStore.pause(uuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button stays disabled until the presenter publishes whether there is anything to
        // delete. setListener must be called before the first resume.
        deleteAllButton.setEnabled(false);
        messageStore.attach(this);
        listener.refresh();
        messagesList.addOnScrollListener(scrollListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setListVisible(final boolean value) {
        messagesList.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void removeItem(final int position) {
        adapter.remove(position);
    }

}
