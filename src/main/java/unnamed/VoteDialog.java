/*
 * Shows the vote prompt as a retained dialog fragment and turns its Yes, No and Later buttons into
 * VoteEvents calls, receiving results back as VoteAction values through ActionListener. A
 * VoteManager looked up by uuid wires both directions in attach(), which onResume calls. onPause
 * binds the manager back under the uuid so that a recreated dialog finds it. The uuid must be set
 * with setUuid before the fragment is created, or come back from the saved state.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

public class VoteDialog extends DialogFragment implements ActionListener {

    /**
     * Set by the first button press, so later presses of any of the three buttons do nothing;
     * onDismiss also reads it.
     */
    private boolean responded = false;
    private VoteEvents events;
    private VoteManager presenter;
    private String uuid;

    private Context context;

    public void setEvents(VoteEvents events) {
        this.events = events;
    }

    /**
     * Type 1 opens the action's url in an app chooser; every type then dismisses the dialog, so a
     * type 0 result only closes it.
     */
    public void handleAction(VoteAction action) {
        switch (action.getType()) {
            case 1: {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.getUrl()));
                getContext().startActivity(Intent.createChooser(intent, ""));
                break;
            }
        }
        dismiss();
    }

    public VoteDialog setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public void convertBack(VoteAction action) {
        handleAction((VoteAction) action);
    }

    @Override
    public void convert(Object action) {

    }

    @Override
    public Context getContext() {
        // Falls back to the context stored in onAttach when the fragment reports none, so
        // handleAction and VoteManager.attach still get a context.
        if (super.getContext() == null)
            return context;
        return super.getContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, DialogResources.StyleIds.Theme_AppTheme_Dialog);
        setRetainInstance(true);

        // A restored instance takes the uuid saved by onSaveInstanceState; a missing or empty uuid
        // fails fast.
        if (savedInstanceState != null)
            uuid = savedInstanceState.getString("UUID");

        if (uuid == null || uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }

        presenter = VoteManager.forUuid(uuid);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Yes and No hand the answer to events, which saves the vote and reports a result back
        // through the manager; Later only dismisses and saves nothing.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(ProfileTexts.LIKE_VOTE.getValue())
                .setPositiveButton(ProfileTexts.YES.getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!responded) {
                            responded = true;
                            if (events != null) {
                                events.onVoteYes();
                            }
                        }
                    }
                })
                .setNeutralButton(ProfileTexts.NO.getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!responded) {
                            responded = true;
                            if (events != null) {
                                events.onVoteNo();
                            }
                        }
                    }
                })
                .setNegativeButton(ProfileTexts.LATER.getValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!responded) {
                            responded = true;
                            dismiss();
                        }
                    }
                }).create();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        presenter = null;
        events = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A button closes the window at once; after an answer the fragment stays until its result.
        if (!responded)
            super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clear the dismiss message of a retained dialog before its view goes
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unhooks the dialog from the manager and registers the manager under uuid, so forUuid can
        // return the same one on recreation.
        if (presenter != null)
            presenter.bind(uuid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume there are no events yet: attach sets them through setEvents, and
        // checkVote then starts the flow. Later resumes only re-attach, so the check runs once per
        // events instance.
        if (events == null) {
            presenter.attach(this);
            events.checkVote();
        } else
            presenter.attach(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }
}
