/*
 * Dialog base whose lifecycle drives a SearchFilterManager looked up by UUID. The UUID must be set
 * through withUuid before the view is created, or be restored from saved state. onViewCreated then
 * fetches or builds the manager and attaches the dialog. onDestroyView releases the manager to the
 * registry so that a recreated dialog reuses it, while a cancel or route code 0 destroys it for
 * good.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public abstract class SearchFilterDialogFragment extends DialogFragment implements SearchFilterStateListener {
    private SearchFilterManager manager;
    private SearchFilterPresenter presenter;
    private SearchFilterRouter router;
    private String uuid;

    public void setPresenter(SearchFilterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Route code 0 ends the flow. The manager is destroyed and cleared before the router is told,
     * so the later onDestroyView has nothing to release. Other codes are ignored.
     */
    public void handleEvent(SearchFilterRouteData data) {
        switch (data.getRouteCode()) {
            case 0:
                this.manager.destroy();
                this.manager = null;
                this.router.routeToDone(this);
                return;
            default:
                return;
        }
    }

    public SearchFilterDialogFragment withUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    @Override
    public void convertBack(SearchFilterRouteData sender) {
        handleEvent((SearchFilterRouteData) sender);
    }

    public SearchFilterPresenter getPresenter() {
        return this.presenter;
    }

    public SearchFilterManager getManager() {
        return this.manager;
    }

    public SearchFilterRouter getRouter() {
        return this.router;
    }

    public void setManager(SearchFilterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SearchFilterRouter, and any other context fails at attach time.
        if (context instanceof SearchFilterRouter) {
            this.router = (SearchFilterRouter) context;
            return;
        }
        throw new ClassCastException(context.toString() + " must implement SearchFilterRouterContract");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The manager is null after an earlier destroy, so this check prevents a second teardown.
        if (this.manager != null) {
            this.manager.destroy();
            this.manager = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Style 1 is DialogFragment.STYLE_NO_TITLE.
        setStyle(1, CoreResources.style.Theme_AppTheme_Dialog);
        if (savedInstance != null) {
            this.uuid = savedInstance.getString("UUID");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.manager != null) {
            // Skipped once the manager is destroyed, so a finished filter is not registered again.
            this.manager.release(this.uuid);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("UUID", this.uuid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        if (this.uuid == null || this.uuid.isEmpty()) {
            throw new IllegalArgumentException("Configurator UUID is empty");
        }
        this.manager = SearchFilterManager.forUuid(this.uuid);
        this.manager.attach(this);
    }
}
