/*
 * Splash screen of the registration flow. It shows the configured splash image and an animated
 * spinner, ignores progress values, and reveals an error panel on failure. The panel's text and
 * buttons depend on the failure: a server error offers retry, a network error offers retry and
 * wireless settings, and a storage error hides both. Retry hides the panel and hands control to
 * the navigator; exit leaves through the base class's exit.
 */
package unnamed;

import android.os.Bundle;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashDialogFragment extends RegistrationDialogFragment {

    /**
     * All view fields are set in onCreateView, and the error methods rely on it having run.
     */
    private View errorView;
    private TextView errorText;
    private Button exitButton;
    private Button configureButton;
    private Button retryButton;

    /**
     * Progress values are not shown on this screen.
     */
    @Override
    public void onStateChanged(RegistrationState state) {

    }

    @Override
    protected void showServerErrorUi() {

        // A server error offers retry but no settings button, since the network is up.
        errorText.setText(Resources.Ids.server_connection_error);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        configureButton.setVisibility(View.GONE);

    }

    @Override
    protected void showNetworkErrorUi() {

        errorText.setText(Resources.Ids.no_network_error);
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        configureButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void convert(Object state) {

        onStateChanged((RegistrationState) state);
    }

    @Override
    protected void showStorageErrorUi() {

        // Neither retry nor settings is offered, and the text comes from ErrorCode rather than a
        // resource id.
        errorText.setText(ErrorCode.STORAGE_ERROR.getValue());
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        configureButton.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Resources.Layout.splash_custom_animation_centered, container, false);

        ImageView splash = (ImageView) view.findViewById(Resources.View.iv_splash);
        splash.setImageResource(SplashConfig.INSTANCE.getSplashRes());

        // The spinner drawable is built from the configured animation resource and started once
        // for each new view.
        AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(getContext(), SplashConfig.INSTANCE.getProgressAnimRes());
        ImageView spinner = (ImageView) view.findViewById(Resources.View.iv_spinner);
        spinner.setImageDrawable(avd);
        avd.start();

        errorView = view.findViewById(Resources.View.rl_error);
        errorText = (TextView) view.findViewById(Resources.View.tv_error);
        exitButton = (Button) view.findViewById(Resources.View.b_exit);
        configureButton = (Button) view.findViewById(Resources.View.b_configure);
        retryButton = (Button) view.findViewById(Resources.View.b_rertry);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });

        configureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Returns under request code 1010, which the base class turns into proceedToNext.
               openWirelessSettings();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before restarting, and a new failure shows it again.
                errorView.setVisibility(View.GONE);
                proceedToNext();
            }
        });

        return view;
    }
}
