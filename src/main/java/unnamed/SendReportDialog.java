/*
 * Dialog that collects a comment about a user, shows a progress bar until the user is loaded, and
 * serves as the ReportView the report logic drives. Its presenter is looked up by a configuration
 * UUID that must be set before onCreate. The presenter is attached on view creation and on every
 * resume, parked on pause and released on destroy. Submit clicks go to the ReportActions the
 * presenter installs, while finishing and cancelling go to the host through SendReportRouter.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SendReportDialog extends DialogFragment implements ReportView {
    private SendReportRouter router;
    private SendReportPresenter presenter;
    private String configUuid;
    private String userId;
    private String serverUri;
    private ReportActions actions;
    private Button cancelButton;
    private ProgressBar progressBar;
    private TextView titleView;

    private TextInputLayout commentLayout;
    private EditText commentInput;
    private Button applyButton;

    /**
     * args is either "-1", stored as both user id and server URI, or "userId,serverUri": "42,srv"
     * gives userId "42" and serverUri "srv". Any other value without a comma makes temp[1] throw
     * ArrayIndexOutOfBoundsException.
     */
    public static SendReportDialog newInstance(String args) {
        Bundle bundle = new Bundle();
        if (args.equals("-1")) {
            bundle.putString("userId", args);
            bundle.putString("serverUri", args);
        } else {
            String[] temp = args.split(",");
            bundle.putString("userId", temp[0]);
            bundle.putString("serverUri", temp[1]);
        }
        SendReportDialog dialog = new SendReportDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        applyButton.setEnabled(isEnabled);
    }

    @Override
    public void setContentVisible(boolean isVisible) {
        // Content and progress bar are opposites: visible content hides the spinner, and hidden
        // content shows it.
        progressBar.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        commentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        applyButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setActions(ReportActions actions) {
        this.actions = actions;
    }

    /**
     * ROUTE_DONE hands the dialog to the router, and ROUTE_VALIDATION shows the route text as the
     * comment field's error; any other code is ignored.
     */
    public void handleRoute(ReportRouteData route) {
        switch (route.getRouteCode()) {
            case ReportStatePresenter.ROUTE_DONE:
                router.routeToDone(this);
                break;
            case ReportStatePresenter.ROUTE_VALIDATION:
                commentLayout.setError(route.getText());
                break;
        }
    }

    /**
     * Must be called before the dialog is created, because onCreate throws when no UUID is known.
     */
    public SendReportDialog withConfigUuid(String uuid) {
        configUuid = uuid;
        return this;
    }

    /**
     * Null texts are ignored, so a null convert leaves any current error in place.
     */
    public void showError(String errorText) {
        if (errorText != null) {
            commentLayout.setError(errorText);
        }
    }

    @Override
    public void convertBack(ReportRouteData result) {
        handleRoute(result);
    }

    @Override
    public void convert(String error) {
        showError(error);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SendReportRouter; any other host fails at attach with
        // ClassCastException.
        if (context instanceof SendReportRouter) {
            router = (SendReportRouter) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement SendReportRouterContract");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NO_TITLE, AppResources.StyleIds.Theme_AppTheme_Dialog);
        // Retained, so this fragment instance and its fields, presenter included, are kept across
        // activity recreation.
        setRetainInstance(true);
        // A fresh dialog reads the newInstance arguments; a restored one reads the UUID written in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            userId = getArguments().getString("userId");
            serverUri = getArguments().getString("serverUri");
        } else {
            configUuid = savedInstanceState.getString("UUID");
            userId = savedInstanceState.getString("userId");
            serverUri = savedInstanceState.getString("serverUri");
        }

        if (configUuid == null || configUuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }

        // Returns the presenter parked under this UUID by an earlier onPause, or a new one.
        presenter = SendReportPresenter.getInstance(configUuid);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(UiResources.LayoutIds.send_report_layout, container, false);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        titleView = (TextView) rootView.findViewById(UiResources.Ids.tv_title);
        titleView.setText(UiText.REPORT_ABUSE.getValue());

        commentInput = (EditText) rootView.findViewById(UiResources.Ids.tv_comment);
        commentLayout = (TextInputLayout) rootView.findViewById(UiResources.Ids.til_comment);
        commentLayout.setHint(UiText.ADD_COMMENT.getValue());

        applyButton = (Button) rootView.findViewById(UiResources.Ids.btn_apply);
        applyButton.setText(android.R.string.ok);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot resubmit; the state presenter enables it
                // again after a validation error.
                v.setEnabled(false);
                commentLayout.setError(null);
                actions.submitComment(commentInput.getText().toString());
            }
        });
        // Stays disabled until the presenter reports the user ready.
        applyButton.setEnabled(false);
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search action submits like a click, but only while the button is
                // enabled; the action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (applyButton.isEnabled()) {
                        applyButton.performClick();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        cancelButton = (Button) rootView.findViewById(UiResources.Ids.btn_cancel);
        cancelButton.setText(getResources().getString(android.R.string.cancel));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                router.routeToCancel(SendReportDialog.this);
            }
        });

        progressBar = (ProgressBar) rootView.findViewById(UiResources.Ids.pb_loading);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        presenter = null;
        actions = null;
        router = null;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained dialog the dismiss message is cleared, so destroying its view on a
        // configuration change does not dismiss it.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches this view and parks the presenter under the UUID for a recreated dialog to
        // retrieve.
        presenter.saveInstance(configUuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches again after a pause; attach reuses whatever parts already exist.
        presenter.attach(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", configUuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attach(this);
        // Only a fresh dialog starts loading; a restored one relies on the presenter's kept state,
        // which renderState replays.
        if (savedInstanceState == null) {
            actions.initialize(userId, serverUri);
        }
    }

}
