/*
 * Shows a list of IconTextItems in a RecyclerView inside an AlertDialog and reports one outcome to
 * a ChooseListener: a picked position, the positive button, or a cancel. newInstance stores the
 * header, items and button text in the arguments, while the listener lives only in a field that
 * setRetainInstance keeps across activity recreation. Every path takes the listener and clears it
 * before calling it, so each listener that is set receives at most one callback.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class ChooseItemDialog extends DialogFragment {

    public interface ChooseListener
    {
        void onItemSelected(int position);
        void onPositive();
        void onCancel();
    }

    private ChooseListener listener = null;

    public ChooseItemDialog() {
    }

    public static ChooseItemDialog newInstance(
            @NonNull String header, @NonNull ArrayList<IconTextItem> data,
            ChooseListener listener, String cancelText) {

        // create new instance
        ChooseItemDialog instance = new ChooseItemDialog();
        // The listener is not put in the Bundle, which holds only parcelable or serializable
        // values, so it must be set on the instance.
        instance.setListener(listener);
        
        // put arguments into a bundle
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putSerializable("data", data);
        // Always true here, so onCreateDialog takes the branch that adds buttons and makes the
        // dialog cancelable.
        args.putBoolean("allow", true);
        args.putString("cancelText", cancelText);

        // set arguments to an instance and return
        instance.setArguments(args);
        return instance;
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if(listener != null) {
            // Clearing the field before the call means a second cancel, or a cancel after a
            // selection, finds null and reports nothing.
            ChooseListener listener = this.listener;
            this.listener = null;
            listener.onCancel();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, Resources2.StyleIds.Theme_AppTheme_Dialog);
        // Keeps this fragment object, and so its listener field, when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // prevent creation of dialog with no arguments
        if (getArguments() == null)
            dismiss();

        // get bundle
        Bundle bundle = getArguments();

        // create dialog builder
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        // set header
        if (bundle.containsKey("header"))
            dialogBuilder.setTitle(bundle.getString("header"));
        
        // The layout root must be a RecyclerView for this cast; it is inflated with no parent
        // because the dialog hosts it through setView.
        RecyclerView recyclerView = (RecyclerView) getActivity().getLayoutInflater().inflate(
                Resources2.LayoutIds.choose_item_dialog, null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false));

        recyclerView.setAdapter(new TextListAdapter(
                (ArrayList<IconTextItem>) getArguments().getSerializable("data"),
                new TextListAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(IconTextItem item, int position) {
                        if(listener != null)
                        {
                            ChooseListener callback = listener;
                            listener = null;
                            callback.onItemSelected(position);
                        }
                        // Uses dismiss, not cancel, so onCancel does not also report a cancel
                        // after a selection.
                        dismiss();
                    }
                }));

        dialogBuilder.setView(recyclerView);

        if(bundle.getBoolean("allow")) {
            // A missing or empty cancelText means no positive button is added.
            final String cancelText = bundle.getString("cancelText", "");

            // set buttons
            dialogBuilder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel reaches this fragment's onCancel, which delivers
                            // ChooseListener.onCancel.
                            dialog.cancel();
                        }
                    });

            if(!cancelText.isEmpty()) {
                // This button shows cancelText and reports onPositive; AlertDialog closes itself
                // after the click by dismissing, so onCancel is not called.
                dialogBuilder.setPositiveButton(cancelText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if(listener != null)
                                {
                                    ChooseListener callback = listener;
                                    listener = null;
                                    callback.onPositive();
                                }
                            }
                        });
            }

            // allow to cancel when clicked outside
            dialogBuilder.setCancelable(true);
            // The fragment flag is set too, since DialogFragment applies its own cancelable
            // setting to the dialog it shows.
            setCancelable(true);
        }
        else {
            // disallow to cancel when clicked outside
            dialogBuilder.setCancelable(false);
            setCancelable(false);
        }

        // display dialog
        AlertDialog alertDialog = dialogBuilder.create();
        // Asks the window to wrap its content so the dialog sizes to the list.
        alertDialog.getWindow().setLayout(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        return alertDialog;
    }

    @Override
    public void onDestroyView()
    {
        Dialog dialog = getDialog();

        // For a retained fragment, clearing the dismiss message keeps the view teardown during
        // recreation from being reported as a dismissal.
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }
}
