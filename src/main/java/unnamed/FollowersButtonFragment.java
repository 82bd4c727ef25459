/*
 * Base fragment for a follower-count button: it shows the count in a badge, routes taps to the
 * host activity, and hands its lifecycle to a FollowersButtonController looked up by uuid. The
 * uuid must come from withUuid before creation or from saved state, and onCreate throws without
 * one. onResume attaches the controller, onPause detaches it and stores it under the uuid, and
 * onDestroy releases it, so the count chain survives recreation of the activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Provider - FollowersButtonController
 * <-provider of count data
 */

public abstract class FollowersButtonFragment extends DialogFragment implements FollowersCountView {
    private TextView labelView;
    private TextView countView;
    private String uuid;
    FollowersRouter router;
    FollowersButtonController controller;
    FollowersButtonListener counterListener;
    /**
     * A tap removes the listener and re-arms it after 1000 ms, so a burst of touches routes only
     * once.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            //defense from multiple touches
            v.setOnClickListener(null);
            // router is set in onAttach, which runs before the view exists to be tapped.
            router.routeToFollowers();
            //setup again in second
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setOnClickListener(clickListener);
                }
            }, 1000);
        }
    };

    /**
     * Builder-style setter that returns this; it must be called before onCreate unless saved state
     * supplies the uuid.
     */
    public FollowersButtonFragment withUuid(final String uuid) {
        this.uuid = uuid;
        return this;
    }

    public void setCounterListener(final FollowersButtonListener counterListener) {
        this.counterListener = counterListener;
    }

    /**
     * A count of zero or below hides the badge: 0 leaves it GONE, while 5 shows the text "5".
     */
    public void bindCount(final CountModel model) {
        if(model.getCount() <= 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(model.getCount()));
        }
    }

    public void handleVoid(final Void nothing) {
        //nothing to handle
    }

    @Override
    public void convertBack(final Void nothing) {
        handleVoid(nothing);
    }

    @Override
    public void convert(final CountModel countModel) {
        bindCount(countModel);
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        // The host must implement FollowersRouter; any other context throws ClassCastException at
        // attach time.
        if(activity instanceof FollowersRouter) {
            router = (FollowersRouter) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implement FollowersButtonRouterContract");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment instance survives configuration changes, so fields such as uuid and
        // controller survive with it.
        setRetainInstance(true);
        // A uuid from saved state replaces one set through withUuid.
        if(savedInstanceState != null) {
            uuid = savedInstanceState.getString("UUID");
        }
        if(uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
        // Returns the controller stored under this uuid, or a fresh one.
        controller = FollowersButtonController.getOrCreate(uuid);
    }

    @Override
    public void onDestroy() {
        if(controller != null) {
            controller.release();
            controller = null;
            counterListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the controller so that a fragment recreated with the same uuid can resume it.
        controller.detachAndStore(uuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.attach(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countView = (TextView) view.findViewById(AppResources.Ids.tv_counter);
        view.setOnClickListener(clickListener);
        final ImageView iconView = (ImageView) view.findViewById(AppResources.Ids.iv_icon);
        // The icon resource comes from the shared UI config and is loaded as a vector drawable.
        final VectorDrawableCompat iconDrawable = VectorDrawableCompat.create(getResources(), ChatUiConfig.INSTANCE.getFollowerButtonIcon(), null);
        iconView.setImageDrawable(iconDrawable);
        if(uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
        labelView = (TextView) view.findViewById(AppResources.Ids.tv_label);
        // The label is optional; layouts without tv_label skip it.
        if(labelView != null) {
            labelView.setText(UiText.NOW_CHATTING_WITH_YOU.getValue());
        }
    }

    @Override
    public void showCount(final int count) {
        // Same visibility rule as bindCount, fed by a plain int instead of a model.
        if(count <= 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(count));
        }
    }
}
