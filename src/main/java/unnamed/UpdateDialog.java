/*
 * Concrete update dialog that draws the three view modes on one layout. The layout holds a splash
 * background, a spinning progress ring with an animated logo, error texts and three buttons. The
 * retry and configure buttons change role with the mode: in new-version mode they start the direct
 * download and the store install, and in error mode they retry the direct download and open
 * wireless settings. Each draw method sets the visibility of every view, plus the label and
 * listener of each button it shows, so nothing carries over from the previous mode. The draw
 * methods rely on onCreateView having bound the views.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.view.DonutChart;

public class UpdateDialog extends BaseUpdateDialog {
    /**
     * The listeners are built once and reassigned to buttons as the mode changes.
     */
    View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startDirectDownload();
        }
    };
    View.OnClickListener installGoogleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startGoogleInstall();
        }
    };
    View.OnClickListener configureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openWirelessSettings();
        }
    };
    View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            exit();
        }
    };
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            cancelDownload();
        }
    };
    private DonutChart progressChart;
    private Button retryButton;
    private Button exitButton;
    private Button configureButton;
    private TextView errorTitle;
    private TextView errorText;
    private ImageView logoImage;
    /**
     * The exit button's label as inflated; the draw methods restore it after showLoading relabels
     * the button as cancel.
     */
    private CharSequence exitLabel;

    @Override
    public void handleViewState(final UpdateViewState viewState) {
        // The superclass redraws only on a mode change, while the block below runs for every
        // state.
        super.handleViewState(viewState);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is set for every state, so the ring follows percent changes that the
                // base class's mode check ignores.
                progressChart.setValue(viewState.getProgressValue());
                // Redrawn for every new-version state so changed link flags take effect without a
                // mode change; after a mode change this draws the same screen a second time.
                if (viewState.getViewMode() == UpdateViewState.VIEW_MODE_NEW_VERSION) {
                    showNewVersion(viewState.isGoogleLinkAvailable(), viewState.isDirectLinkAvailable());
                }
            }
        });
    }

    @Override
    protected void showError(boolean connected, @StringRes int error) {
        errorTitle.setVisibility(View.VISIBLE);
        errorTitle.setText(ErrorCode.ERROR.getValue());
        errorText.setVisibility(View.VISIBLE);
        // error is a string resource id, so the resource overload of setText is used.
        errorText.setText(error);
        progressChart.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        // With a connection the error shown is a server error and the settings button is hidden;
        // without one, the button opens wireless settings.
        if (connected) {
            configureButton.setVisibility(View.GONE);
        } else {
            configureButton.setVisibility(View.VISIBLE);
            configureButton.setOnClickListener(configureListener);
            configureButton.setText(Resources.Ids.settings);
        }

        retryButton.setText(Resources.Ids.retry);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(retryListener);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setText(exitLabel);
        exitButton.setOnClickListener(exitListener);
    }

    @Override
    protected void showNewVersion(boolean google, boolean direct) {
        errorTitle.setVisibility(View.VISIBLE);
        errorTitle.setText(ErrorCode.NEW_VERSION_AVAILABLE.getValue());
        errorText.setVisibility(View.GONE);
        progressChart.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        configureButton.setText(ErrorCode.INSTALL_GOOGLE.getValue());
        // Each install button appears only when its link is available; if both are hidden, only
        // exit remains.
        configureButton.setVisibility(google ? View.VISIBLE : View.GONE);
        configureButton.setOnClickListener(installGoogleListener);
        retryButton.setText(ErrorCode.INSTALL_DIRECT.getValue());
        retryButton.setVisibility(direct ? View.VISIBLE : View.GONE);
        retryButton.setOnClickListener(retryListener);
        exitButton.setVisibility(View.VISIBLE);
        exitButton.setText(exitLabel);
        exitButton.setOnClickListener(exitListener);
    }

    @Override
    public void onViewState(final Object message) {
        handleViewState((UpdateViewState) message);
    }

    @Override
    protected void showLoading() {
        errorTitle.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        configureButton.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        exitButton.setVisibility(View.VISIBLE);
        // While loading, the exit button cancels the download instead of leaving.
        exitButton.setText(android.R.string.cancel);
        exitButton.setOnClickListener(cancelListener);
        progressChart.setVisibility(View.VISIBLE);
        logoImage.setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Resources.Layouts.update_image_inside_spinner_centered, container, false);
        ImageView background = (ImageView) view.findViewById(Resources.Views.iv_splash);
        background.setImageResource(SplashConfig.INSTANCE.getSplashRes());

        exitButton = (Button) view.findViewById(Resources.Views.b_exit);
        // Captured here, before any draw method can relabel the button.
        exitLabel = exitButton.getText();
        configureButton = (Button) view.findViewById(Resources.Views.b_configure);
        retryButton = (Button) view.findViewById(Resources.Views.b_retry);
        errorText = (TextView) view.findViewById(Resources.Views.tv_error);
        errorTitle = (TextView) view.findViewById(Resources.Views.tv_error_title);
        progressChart = (DonutChart) view.findViewById(Resources.Views.dc_loading);
        logoImage = (ImageView) view.findViewById(Resources.Views.iv_logo);

        AnimatedVectorDrawableCompat res = AnimatedVectorDrawableCompat.create(getContext(), SplashConfig.INSTANCE.getProgressAnimRes());
        logoImage.setImageDrawable(res);
        res.start();

        // The ring makes one full turn every 2000 ms, repeated forever at constant speed.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(progressChart, "rotation", 0, 360);
        rotate.setDuration(2000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.start();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving is left to the superclass, which stores the UUID.
        super.onSaveInstanceState(outState);
    }
}
