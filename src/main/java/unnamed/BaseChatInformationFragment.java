/*
 * Base dialog for a chat user's details. On its first creation it takes the user id and socket URI
 * from its arguments, and after that from the saved state. It gets a UserDetailsConfigurator keyed
 * by a UUID, attaches itself to it on resume, and passes the id and URI to the action listener.
 * The host Context must implement ChatInformationRouter, a UUID must be supplied through withUuid
 * before the first onCreate, and setListener must run before onResume. The instance is retained,
 * and the three strings also survive recreation through onSaveInstanceState.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public abstract class BaseChatInformationFragment extends DialogFragment implements ChatInformationView {
    private UserDetailsConfigurator sessionManager;
    private UserDetailsActionListener listener;
    private ChatInformationRouter router;
    private String userId;
    private String socketUri;
    private String uuid;

    public void setListener(UserDetailsActionListener listener) {
        this.listener = listener;
    }

    public UserDetailsActionListener getListener() {
        return this.listener;
    }

    public ChatInformationRouter getRouter() {
        return this.router;
    }

    public int getLayoutResId() {
        return AppResources.LayoutIds.chat_information;
    }

    public String getUserId() {
        return this.userId;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChatInformationRouter) {
            this.router = (ChatInformationRouter) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement ChatInformationRouterContract");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps these fields across configuration changes; onDestroyView
        // checks this flag before touching the dialog.
        this.setRetainInstance(true);
        // On a fresh start the UUID is not read from the arguments, so it can only come from
        // withUuid; without it the check below throws IllegalArgumentException.
        if (savedInstanceState == null) {
            this.userId = this.getArguments().getString("user_id");
            this.socketUri = this.getArguments().getString("socket_uri");
        } else {
            this.uuid = savedInstanceState.getString("UUID");
            this.userId = savedInstanceState.getString("user_id");
            this.socketUri = savedInstanceState.getString("socket_uri");
        }
        if (this.uuid != null && !this.uuid.isEmpty()) {
            this.sessionManager = UserDetailsConfigurator.getOrCreate(this.uuid);
        } else {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Releases the configurator obtained in onCreate, then drops the references so the host
        // and listener are no longer held.
        this.sessionManager.release();
        this.sessionManager = null;
        this.listener = null;
        this.router = null;
    }

    public void onDestroyView() {
        Dialog dialog = this.getDialog();
        // With a retained instance the dialog is torn down while the fragment lives on; clearing
        // its dismiss message stops that teardown from dismissing the fragment itself.
        if (dialog != null && this.getRetainInstance()) {
            dialog.setDismissMessage(null);
        }

        super.onDestroyView();
    }

    public void onPause() {
        super.onPause();
        this.sessionManager.bind(this.uuid);
    }

    public void onResume() {
        super.onResume();
        this.sessionManager.attach(this);
        // The listener is used without a null check, so setListener must have been called before
        // the fragment resumes.
        this.listener.bind(this.userId, this.socketUri);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Stored under the same keys that onCreate reads when restoring, so a recreated fragment
        // finds all three values.
        outState.putString("UUID", this.uuid);
        outState.putString("user_id", this.userId);
        outState.putString("socket_uri", this.socketUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns this so it can be chained right after construction, e.g.
     * newInstance(data).withUuid(id), before the fragment is added.
     */
    public BaseChatInformationFragment withUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }
}
