package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Button backed by a {@link DialogFragment}.
 * Used to display new messages button.
 */
public abstract class NewMessagesButtonFragment extends DialogFragment implements CounterView {
    private String configUuid;
    private TextView labelView;
    NewMessagesPresenter presenter;
    NewMessagesRouter router;
    private TextView counterView;
    Refreshable2 refreshable;

    /**
     * After each click, clicks are off for one second, so quick repeated taps route only once.
     */
    View.OnClickListener bubbleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            v.setOnClickListener(null);
            router.routeToNewMessages();
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setOnClickListener(bubbleClickListener);
                }
            }, 1000L);
        }
    };

    public void showCountFromModel(CounterModel model) {
        // A count of zero or less hides the badge. A count of 3 shows "3".
        if (model.getCount() <= 0) {
            counterView.setVisibility(View.GONE);
        }
        else {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText(String.valueOf(model.getCount()));
        }
    }

    public void setRefreshable(Refreshable2 refreshable) {
        this.refreshable = refreshable;
    }

    @Override
    public void showCount(final int count) {
        if (count <= 0) {
            counterView.setVisibility(View.GONE);
        }
        else {
            counterView.setVisibility(View.VISIBLE);
            counterView.setText(String.valueOf(count));
        }
    }

    @Override
    public void convertBack(Void aVoid) {
        onCountNotified(aVoid);
    }

    @Override
    public void convert(CounterModel convertible) {
        showCountFromModel(convertible);
    }

    /**
     * Does nothing here. Subclasses may override it.
     */
    public void onCountNotified(Void aVoid) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must act as the router, or the fragment refuses to attach.
        if (context instanceof FollowersRouter) {
            router = (NewMessagesRouter) context;
        }
        else {
            throw new ClassCastException(context.toString() + " must implement NewMessagesButtonRouterContract");
        }
    }

    public NewMessagesButtonFragment setConfigUuid(String configUuid) {
        this.configUuid = configUuid;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The UUID is restored so that onViewCreated can take the same presenter from
        // CallbackRegistry.
        if (savedInstanceState != null) {
            configUuid = savedInstanceState.getString("UUID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // detach runs before the reference is dropped. It frees resources only if pause came last.
        if (presenter != null) {
            presenter.detach();
            presenter = null;
            refreshable = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Precondition: onViewCreated has set presenter.
        presenter.pause(configUuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // attach must come first, since it supplies refreshable through setRefreshable.
        presenter.attach(this);
        refreshable.refresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same key that onCreate reads.
        outState.putString("UUID", configUuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        counterView = (TextView) view.findViewById(AppResources.Ids.tv_counter);
        view.setOnClickListener(bubbleClickListener);
        ImageView imageView = (ImageView) view.findViewById(AppResources.Ids.iv_icon);
        imageView.setImageDrawable(VectorDrawableCompat.create(getResources(), ChatUiConfig.INSTANCE.getNewMessageButtonIcon(), null));
        // setConfigUuid must be called before the view is created. Without it there is no registry
        // key.
        if (configUuid == null || configUuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
        this.presenter = NewMessagesPresenter.restore(configUuid);
        labelView = (TextView) view.findViewById(AppResources.Ids.tv_label);
        // The label is optional, and layouts without tv_label skip it.
        if (labelView != null) {
            labelView.setText(UiText.NEW_MESSAGES.getValue());
        }
    }
}
