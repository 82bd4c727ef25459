/*
 * Turns a submitted profile edit into a service request and maps its two outcomes onto a
 * ProfileView3: a response leads to onNameChanged, an error code to onError. When the response's
 * save result equals 1, the new name, gender and birthday are first written into the Session user.
 * setService and setView must both be called before submitChange, since neither field is checked
 * for null.
 */
package unnamed;

public class ChangeNamePresenter implements ChangeNameListener {
    private ChangeNameService service;
    private ProfileView3 view;

    public void setService(ChangeNameService service) {
        this.service = service;
    }

    void setView(ProfileView3 view) {
        this.view = view;
    }

    @Override
    public void submitChange(final String name, final Integer birthday, final Integer gender) {
        service.requestChange(name, birthday, gender, new BidirectionalCallbacks.Callback2<ChangeNameResponse, Integer>() {
            @Override
            public void onFirst(ChangeNameResponse changeNameResponse) {
                handleResponse(changeNameResponse);
            }

            private void handleResponse(ChangeNameResponse response) {
                // Any missing level or a save result other than 1 leaves the Session user
                // untouched, yet onNameChanged below still runs.
                if (response != null) {
                    if(response.getResult() != null){
                        if(response.getResult().getSaveResult() == 1){
                            final User user = Session.INSTANCE
                                    .getCurrentUser()
                                    .withGender(gender)
                                    .withUserName(name);
                            // A null birthday keeps the stored value; otherwise 1990 is stored as
                            // the string "1990".
                            if(birthday != null) {
                               user.setUserBirthday(birthday.toString());
                            }
                            Session.INSTANCE.setCurrentUser(user);
                        }
                    }
                }
                view.onNameChanged();
            }

            @Override
            public void onSecond(Integer errorCode) {
                reportError(errorCode);
            }

            private void reportError(Integer errorCode){
                view.onError(errorCode);
            }
        });
    }
}
