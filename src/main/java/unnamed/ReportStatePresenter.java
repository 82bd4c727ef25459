/*
 * Keeps the report screen's state (content visibility, whether submit is enabled, a pending route)
 * and pushes it to a ReportView that may come and go. Each callback updates the fields first, then
 * the view if one is set. A route produced while no view is attached waits in pendingRoute until
 * renderState.
 */
package unnamed;

public class ReportStatePresenter implements ReportStateListener {

    public static final int ROUTE_DONE = 0;
    public static final int ROUTE_VALIDATION = 1;

    private ReportView view;
    private String userId;
    private ReportRouteData pendingRoute;
    private boolean userLoaded;
    private boolean submitEnabled;

    public void setView(ReportView view) {
        this.view = view;
    }

    /**
     * Replays the whole state to a newly set view; the pending route is delivered once and then
     * cleared.
     */
    public void renderState() {
        if (view != null) {
            view.convert(userId);
            view.setContentVisible(userLoaded);
            view.setSubmitEnabled(submitEnabled);
            if (pendingRoute != null) {
                view.convertBack(pendingRoute);
                pendingRoute = null;
            }
        }
    }

    @Override
    public void onReady() {
        userLoaded = true;
        submitEnabled = true;
        if (view != null) {
            view.setContentVisible(true);
            view.setSubmitEnabled(submitEnabled);
        }
    }

    @Override
    public void onDone() {
        userId = null;
        pendingRoute = new ReportRouteData(ROUTE_DONE, null);
        submitEnabled = false;
        if (view != null) {
            view.setSubmitEnabled(submitEnabled);
            view.convertBack(pendingRoute);
            pendingRoute = null;
        }
    }

    @Override
    public void onValidationError() {
        // Submit is enabled again so the user can correct the comment and resend.
        pendingRoute = new ReportRouteData(ROUTE_VALIDATION, UiText.ADD_COMMENT.getValue());
        submitEnabled = true;
        if (view != null) {
            view.setSubmitEnabled(submitEnabled);
            view.convertBack(pendingRoute);
            pendingRoute = null;
        }
    }

    public void destroy() {
        pendingRoute = null;
        view = null;
    }
}
