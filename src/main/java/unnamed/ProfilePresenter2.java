package unnamed;

/**
 * Presents the session user. Results of a change request reload the session before the view is
 * notified.
 */
public class ProfilePresenter2 implements ProfileView3 {
    VoterInfo profile = new VoterInfo();
    VoteView view;

    private void loadProfileFromSession() {
        final User currentUser = Session.INSTANCE.getCurrentUser();
        profile.setName(currentUser.getUserName());
        profile.setGender(currentUser.getGender());
        // The birthday goes in idNumber, the avatar URL in mobile and the user id in email.
        // bindProfile reads the first two back from the same fields.
        profile.setIdNumber(currentUser.getUserBirthday());
        profile.setMobile(currentUser.getAvatarUrl());
        profile.setCity(currentUser.getCity());
        profile.setCountry(currentUser.getCountry());

        profile.setEmail(currentUser.getUserId());
    }

    public void setView(VoteView view) {
        this.view = view;
    }

    public void start() {
        loadProfileFromSession();

        if (view != null) {
            view.convert(profile);
        }
    }

    @Override
    public void onNameChanged() {
        loadProfileFromSession();
        if (view != null) {
            // Closes the dialog through routeToDone in ProfileFullScreenDialog.
            view.onSaved();
        }
    }

    @Override
    public void onError(int code) {
        loadProfileFromSession();
        if (view != null) {
            // Shows the network error snackbar; the code itself is not used.
            view.showNetworkError();
        }
    }
}
