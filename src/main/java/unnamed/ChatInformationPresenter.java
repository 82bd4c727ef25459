/*
 * Turns ChatInformationListener callbacks into a ChatInformationState and numbered
 * ChatInformationRouteData events for a ChatInformationView. A flag travels as an event whose data
 * is "" for true and null for false. Profile and abuse requests carry "userId,socketUri". Each
 * method that keeps its event sets pendingEvent first and clears it once delivered, so it stays
 * set only while no view is present.
 */
package unnamed;

/**
 * Holds the latest state and replays it to the view. When no view is set, only the last event is
 * kept in pendingEvent, and flushPendingState() sends it. Events from onLevelChanged and
 * showDone are not kept.
 */
public class ChatInformationPresenter implements ChatInformationListener {
    /**
     * Null while no view is set; every delivery checks it before calling.
     */
    private ChatInformationView view;
    private ChatInformationState userData;
    private ChatInformationRouteData pendingEvent;

    public ChatInformationPresenter() {
        this.userData = new ChatInformationState();
    }

    @Override
    public void onUserLoaded(User user) {
        // A new state object is built, so flags and the status icon stored on the previous one are
        // not carried into it.
        this.userData = new ChatInformationState();
        this.userData.setName(user.getUserName());
        this.userData.setAge(user.getAge());
        this.userData.setAvatarUrl(user.getAvatarUrl());
        this.userData.setCity(user.getCity());
        // A value of "0" is replaced by "--"; e.g. country code "0" and language code "0" appear
        // in the fragment as "-- / --".
        this.userData.setCountry(!user.getCountry().equals("0") ? user.getCountry() : "--");
        this.userData.setCountryShort(!user.getCountryIso3().equals("0") ? user.getCountryIso3() : "--");
        this.userData.setLanguage(!user.getLanguage().equals("0") ? user.getLanguage() : "--");
        this.userData.setLanguageShort(!user.getLanguage6391().equals("0") ? user.getLanguage6391() : "--");
        this.userData.setLevel(user.getUserLevel());
        // Gender 0, 1 and 2 each pick an icon; any other value leaves the new state's gender icon
        // as constructed.
        switch (user.getGender()) {
            case 0:
                this.userData.setGenderIcon(ChatUiConfig.INSTANCE.getGenderIcon());
                break;
            case 1:
                this.userData.setGenderIcon(ChatUiConfig.INSTANCE.getFemaleIcon());
                break;
            case 2:
                this.userData.setGenderIcon(ChatUiConfig.INSTANCE.getMaleIcon());
        }

        if (this.view != null) {
            this.view.convert(this.userData);
        }

    }

    @Override
    public void onProfileRequested(User user) {
        // The payload joins id and socket URI with a comma; e.g. id "42" and URI "s" give "42,s",
        // which ChatInformationFragment.newInstance splits back.
        this.pendingEvent = new ChatInformationRouteData(5, user.getUserId().concat(",").concat(user.getSocketServerUri()));
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    @Override
    public void onAbuseReportRequested(User user) {
        this.pendingEvent = new ChatInformationRouteData(6, user.getUserId().concat(",").concat(user.getSocketServerUri()));
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    public void setView(ChatInformationView view) {
        this.view = view;
    }

    @Override
    public void onLevelChanged(UsersListPresence presence) {
        int status = 0;
        // Levels 2 and 3 share the online icon. Level 6 prefers RTMP video, then web video, then
        // video chat. Any other level leaves status at 0, which bindUser skips when the full state
        // is replayed.
        switch (presence.getLevel()) {
            case 0:
                status = ChatUiConfig.INSTANCE.getStatusOfflineIcon();
                break;
            case 1:
                status = ChatUiConfig.INSTANCE.getStatusAwayIcon();
                break;
            case 2:
                status = ChatUiConfig.INSTANCE.getStatusOnlineIcon();
                break;
            case 3:
                status = ChatUiConfig.INSTANCE.getStatusOnlineIcon();
                break;
            case 4:
                status = ChatUiConfig.INSTANCE.getStatusAudioIcon();
                break;
            case 5:
                status = ChatUiConfig.INSTANCE.getStatusPhotoIcon();
                break;
            case 6:
                if (presence.getRtmpVideoUri() != null) {
                    status = ChatUiConfig.INSTANCE.getStatusTvIcon();
                } else if (presence.getWebVideoUrl() != null) {
                    status = ChatUiConfig.INSTANCE.getStatusVideoIcon();
                } else {
                    status = ChatUiConfig.INSTANCE.getStatusVideoChatIcon();
                }
        }

        this.userData.setStatusIcon(status);
        if (this.view != null) {
            // Code 4 uses the drawable-id constructor, so the event's data is null.
            this.view.convertBack(new ChatInformationRouteData(4, status));
        }

    }

    /**
     * Call after setView: it sends the whole state first, then the one buffered event, if any.
     */
    public void flushPendingState() {
        if (this.view != null) {
            this.view.convert(this.userData);
            if (this.pendingEvent != null) {
                this.view.convertBack(this.pendingEvent);
                this.pendingEvent = null;
            }
        }

    }

    @Override
    public void markNoMessages() {
        this.userData.setHasMessages(false);
        this.pendingEvent = new ChatInformationRouteData(3, null);
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    @Override
    public void markHasMessages() {
        this.userData.setHasMessages(true);
        // An empty string rather than null marks true, because the fragment only tests data for
        // non-null.
        this.pendingEvent = new ChatInformationRouteData(3, "");
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    @Override
    public void showDone() {
        if (this.view != null) {
            // The fragment shows the DONE text as a Snackbar.
            this.view.convertBack(new ChatInformationRouteData(8, UiText.DONE.getValue()));
        }

    }

    @Override
    public void showOptionsMenu() {
        this.pendingEvent = new ChatInformationRouteData(9, null);
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    /**
     * Clears every reference, userData included, so no listener callback may follow this call.
     */
    public void destroy() {
        this.view = null;
        this.userData = null;
        this.pendingEvent = null;
    }

    @Override
    public void setBlocked(boolean blocked) {
        this.userData.setBlocked(blocked);
        // e.g. setBlocked(true) stores true and sends code 1 with data "", which the fragment
        // reads as blocked and uses to show the block icon.
        this.pendingEvent = new ChatInformationRouteData(1, blocked ? "" : null);
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    @Override
    public void setFriend(boolean friend) {
        this.userData.setFriend(friend);
        this.pendingEvent = new ChatInformationRouteData(2, friend ? "" : null);
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    @Override
    public void setWrongGender(boolean wrong) {
        this.userData.setWrongGender(wrong);
        this.pendingEvent = new ChatInformationRouteData(10, wrong ? "" : null);
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }

    @Override
    public void showError(int reason) {
        // The reason argument is not forwarded; the event carries only its code.
        this.pendingEvent = new ChatInformationRouteData(7, null);
        if (this.view != null) {
            this.view.convertBack(this.pendingEvent);
            this.pendingEvent = null;
        }

    }
}
