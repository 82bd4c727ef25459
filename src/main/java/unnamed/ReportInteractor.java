/*
 * Holds the user being reported and turns report actions into ReportService calls and state
 * callbacks. initialize must finish before submitComment, which reads the stored user. The user id
 * "-1" skips both the lookup and the sending.
 */
package unnamed;

class ReportInteractor implements ReportActions {
    private User reportUser;
    private ReportStateListener view;
    private ReportService reportService;

    public void setService(ReportService reportService) {
        this.reportService = reportService;
    }

    public void setView(ReportStateListener view) {
        this.view = view;
    }

    @Override
    public void submitComment(String comment) {
        // Only the empty string is rejected; a comment made only of spaces passes.
        if (!(comment.isEmpty())) {
            if (reportUser.getUserId().equals("-1")) {
                view.onDone();
            } else {
                reportService.sendReport(reportUser, comment);
                // The reported user is blocked through ContactManager unless it is the session's
                // current user.
                if (!(reportUser.equals(Session.INSTANCE.getCurrentUser()))) {
                    ContactManager.INSTANCE.block(reportUser);
                }
                view.onDone();
            }
        } else {
            view.onValidationError();
        }

    }

    @Override
    public void initialize(String userId, String serverUri) {
        if (userId.equals("-1")) {
            // A placeholder user with id "-1" lets submitComment finish without sending anything.
            reportUser = new User().withUserId("-1");
            ReportInteractor.this.view.onReady();
        } else {
            reportService.loadUser(userId, new BidirectionalCallbacks.Callback2<User, Integer>() {
                @Override
                public void onSecond(Integer value) {
                    handleError(value);
                }

                @Override
                public void onFirst(User value) {
                    handleUser(value);
                }

                void handleUser(User user) {
                    reportUser = user;
                    ReportInteractor.this.view.onReady();
                }

                // A failed lookup closes the screen through onDone instead of showing an error.
                void handleError(Integer error) {
                    ReportInteractor.this.view.onDone();
                }

            });
        }
    }

    public void destroy() {
        view = null;
        reportService = null;
    }

}
