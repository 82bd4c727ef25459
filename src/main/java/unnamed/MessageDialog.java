/*
 * Alert dialog fragment with an optional title, message and up to three buttons, reporting the
 * outcome once to a MessageListener. The create overloads chain to the five-argument one, which
 * stores only the non-null texts in the arguments, and onCreateDialog adds a button for each
 * stored text. The listener is a field kept across recreation by setRetainInstance, and every path
 * clears it before calling it.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;

public class MessageDialog extends DialogFragment
{
    public interface MessageListener
    {
        void onPositive();
        void onCancelled();
        void onNeutral();
    }

    private MessageListener listener = null;

    public static MessageDialog create(String title, String message, String positiveBtnText,
                                       String negativeBtnText)
    {
        return create(title, message, positiveBtnText, negativeBtnText, null);
    }

    public static MessageDialog create(String title, String message, String positiveBtnText)
    {
        // Shortest form: a single positive button, which also leaves the dialog cancelable.
        return create(title, message, positiveBtnText, null);
    }



    public static MessageDialog create(String title, String message, String positiveBtnText,
                                       String negativeBtnText, String neutralBtnText)
    {
        Bundle arguments = new Bundle();
        if(title != null)
            arguments.putString("title", title);
        if(message != null)
            arguments.putString("message", message);
        if(positiveBtnText != null) {
            arguments.putString("ok", positiveBtnText);
            // Later puts overwrite this flag, so only a dialog whose sole button is the positive
            // one is cancelable: create(t, m, "OK") stores true, while adding a negative or
            // neutral text stores false.
            arguments.putBoolean("cancebel", true);
        }
        if(negativeBtnText != null) {
            arguments.putString("cancel", negativeBtnText);
            arguments.putBoolean("cancebel", false);
        }
        if(neutralBtnText != null) {
            arguments.putString("neutral", neutralBtnText);
            arguments.putBoolean("cancebel", false);
        }

        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setArguments(arguments);
        return messageDialog;
    }

    /**
     * Returns this so it can be chained after create.
     */
    public MessageDialog setListener(MessageListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added after the activity saved its state, without
     * the IllegalStateException that commit would throw; such an add may be lost when that state
     * is restored.
     */
    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag)
    {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is cleared before onCancelled so a repeated cancel reports nothing.
        if(listener != null) {
            MessageListener listener = this.listener;
            this.listener = null;
            listener.onCancelled();
        }
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, Resources2.StyleIds.Theme_AppTheme_Dialog);
        // Keeps the fragment object, and so its listener, through activity recreation.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // prevent creation of dialog with no arguments
        if (getArguments() == null)
            dismiss();

        // get bundle
        Bundle bundle = getArguments();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(bundle.getString("title"))
                .setMessage(bundle.getString("message"));

        // With no buttons the flag is absent and the fragment keeps its default cancelable state.
        if(bundle.containsKey("cancebel"))
            setCancelable(bundle.getBoolean("cancebel"));

        if(bundle.containsKey("ok"))
            dialogBuilder.setPositiveButton(bundle.getString("ok"),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener != null) {
                            MessageListener listener = MessageDialog.this.listener;
                            MessageDialog.this.listener = null;
                            listener.onPositive();
                        }
                        // dismiss does not pass through onCancel, so the positive result is the
                        // only callback.
                        MessageDialog.this.dismiss();
                    }
                });
        if(bundle.containsKey("neutral"))
            dialogBuilder.setNeutralButton(bundle.getString("neutral"),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(listener != null) {
                                MessageListener listener = MessageDialog.this.listener;
                                MessageDialog.this.listener = null;
                                listener.onNeutral();
                            }
                            MessageDialog.this.dismiss();
                        }
                    });
        if(bundle.containsKey("cancel"))
            dialogBuilder.setNegativeButton(bundle.getString("cancel"),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel runs onCancel above and so onCancelled, even when the dialog is
                        // not cancelable, since that flag only governs back presses and outside
                        // taps.
                        dialog.cancel();
                    }
                });

        // display dialog
        AlertDialog alertDialog = dialogBuilder.create();
        // Asks the window to wrap its content instead of a fixed dialog width.
        alertDialog.getWindow().setLayout(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        return alertDialog;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        // For a retained fragment, clearing the dismiss message keeps view teardown during
        // recreation from being reported as a dismissal.
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }
}
