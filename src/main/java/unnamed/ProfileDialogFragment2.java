/*
 * Base dialog that ties a ProfileController2 to the fragment's view lifecycle, keyed by a uuid.
 * The uuid comes from withUuid or, after recreation, from saved state; onViewCreated restores the
 * controller for it and attaches, and onDestroyView detaches so the controller is stored under the
 * same uuid. The host activity must implement ProfileRouter3.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class ProfileDialogFragment2 extends DialogFragment implements VoteView{
    protected ProfileController2 controller;
    protected ChangeNameListener listener;
    private String uuid;
    protected ProfileRouter3 router;

    public void setListener(ChangeNameListener listener) {
        this.listener = listener;
    }

    public ProfileDialogFragment2 withUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public DialogFragment createYearPicker() {
        return YearPickerDialog.newInstance();
    }

    public int getYearRequestCode() {
        // Shared by showYearPicker's target fragment and the result check in onActivityResult.
        return 2;
    }

    @Override
    public void showNetworkError() {
        // The third argument is the display duration in milliseconds, here 2 seconds.
        Snackbar.make(getView(), getString(R.string.no_network_error), 2000).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ProfileRouter3) {
            router = (ProfileRouter3) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement ProfileRouterContract");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppTheme_Dialog);

        // Only a recreated fragment has saved state; a fresh one relies on withUuid having been
        // called.
        if(savedInstanceState != null){
            uuid = savedInstanceState.getString("UUID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(controller != null){
            controller.detach(uuid);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a uuid the controller could not be stored or found again, so the view fails at
        // once.
        if(uuid == null || uuid.isEmpty()) throw new IllegalArgumentException("Configurator UUID is empty");
        controller = ProfileController2.restore(uuid);
        controller.attach(this);
    }
}
