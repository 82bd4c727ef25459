/*
 * Copies the Session's current user into one reused VoterInfo and reports to a VoteView. start
 * pushes the profile to the view through convert; the ProfileView3 callbacks onNameChanged and
 * onError reload the profile from the Session, so it reflects what ChangeNamePresenter stored,
 * then call onSaved or showNetworkError. A null view skips only the view call.
 */
package unnamed;

public class ProfilePresenter2 implements ProfileView3 {
    VoterInfo profile = new VoterInfo();
    VoteView view;

    private void loadProfileFromSession() {
        final User currentUser = Session.INSTANCE.getCurrentUser();
        profile.setName(currentUser.getUserName());
        profile.setGender(currentUser.getGender());
        profile.setBirthday(currentUser.getUserBirthday());
        profile.setAvatarUrl(currentUser.getAvatarUrl());
        profile.setCity(currentUser.getCity());
        profile.setCountry(currentUser.getCountry());

        profile.setUserId(currentUser.getUserId());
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
            view.onSaved();
        }
    }

    @Override
    public void onError(int code) {
        loadProfileFromSession();
        if (view != null) {
            view.showNetworkError();
        }
    }
}
