/*
 * Holds the video screen state and turns playback callbacks into view updates. Each ConfigListener
 * callback edits currentState, builds a WatchVideoRouteData for the host, and pushes both to the
 * attached view through convert and convertBack. While no view is attached, the route waits in
 * pendingRoute, and dispatchState later replays the state, that route and the surface and
 * fullscreen routes. showLoading copies the state into previousState, so the error callbacks and
 * onUrls can return to it.
 */
package unnamed;

public class WatchVideoPresenter implements ConfigListener {

    private WatchVideoView view;

    /**
     * Holds a route built while no view was attached, until dispatchState sends and clears it; a
     * newer route overwrites one that was never delivered.
     */
    private WatchVideoRouteData pendingRoute;

    private WatchVideoViewState currentState;
    /**
     * Copy taken by showLoading; error paths and onUrls make it the current state again.
     */
    private WatchVideoViewState previousState;

    public WatchVideoPresenter() {

        currentState = new WatchVideoViewState();
        previousState = new WatchVideoViewState();

    }

    public void attachView(WatchVideoView view) {
        this.view = view;
    }

    @Override
    public void setAspectRatio(float aspectRatio, int rotation) {

        currentState.setAspectRatio(aspectRatio).setRotation(rotation);

        if(view != null) {

            view.convert(currentState);
        }
    }

    /**
     * Replays everything to a newly attached view: the state first, then any pending route, then
     * route 3 when the surface is shown, and route 4 or 5 to match the fullscreen mode.
     */
    public void dispatchState() {

        if(view != null) {
            view.convert(currentState);

            if(pendingRoute != null) {

                view.convertBack(pendingRoute);

                pendingRoute = null;
            }

            if(currentState.isTransformSurface()) {
                view.convertBack(new WatchVideoRouteData(3, null));
            }

            if(currentState.isModeFullscreen()) {
                view.convertBack(new WatchVideoRouteData(4, null));
            }
            else {
                view.convertBack(new WatchVideoRouteData(5, null));
            }
        }
    }

    @Override
    public void showLoading() {

        // Copies before the edit, so a failure can restore the buttons as they were before
        // loading.
        previousState = new WatchVideoViewState(currentState);

        currentState.setLoading(true)
                .setShowPlayButton(false)
                .setShowStopButton(false)
                .setShowFullscreenButton(false)
                .setShowFullscreenExitButton(false);

        if(view != null) {

            view.convert(currentState);
        }
    }

    public void destroy() {
        view = null;

        currentState = null;

        pendingRoute = null;
    }

    @Override
    public void onUrls(String[] result) {

        // Reverts to the pre-loading state, then passes the strings in result as route 2, which
        // the fragment treats as permissions to request.
        currentState = previousState;

        pendingRoute = new WatchVideoRouteData(2, result);

        if(view != null) {

            view.convert(currentState);

            view.convertBack(pendingRoute);

            pendingRoute = null;
        }

    }

    @Override
    public void onPlay() {

        currentState.setLoading(false)
                .setShowPlayButton(true)
                .setShowStopButton(false)
                .setTransformSurface(false)
                .setModeFullscreen(false)
                .setShowFullscreenButton(false)
                .setShowFullscreenExitButton(false);

        // Route 7 reports the user as not watching; in this method the route goes to the view
        // before the state.
        pendingRoute = new WatchVideoRouteData(7, null);

        if(view != null) {

            view.convertBack(pendingRoute);

            view.convert(currentState);

            pendingRoute = null;
        }
    }

    @Override
    public void onPauseRequest() {
        // Same as onPlay, except that the play button also stays hidden.
        currentState.setLoading(false)
                .setShowPlayButton(false)
                .setShowStopButton(false)
                .setTransformSurface(false)
                .setModeFullscreen(false)
                .setShowFullscreenButton(false)
                .setShowFullscreenExitButton(false);

        pendingRoute = new WatchVideoRouteData(7, null);

        if(view != null) {

            view.convertBack(pendingRoute);

            view.convert(currentState);

            pendingRoute = null;
        }
    }

    @Override
    public void enterFullscreen() {

        // Skipped only when the state is already fully fullscreen (mode on, enter button hidden,
        // exit button shown), so repeated calls send nothing.
        if(!currentState.isModeFullscreen() || currentState.isShowFullscreenButton() || !currentState.isShowFullscreenExitButton()) {

            pendingRoute = new WatchVideoRouteData(4, null);

            currentState.setModeFullscreen(true).setShowFullscreenButton(false).setShowFullscreenExitButton(true);

            if (view != null) {

                view.convertBack(pendingRoute);

                view.convert(currentState);

                pendingRoute = null;
            }
        }
    }

    @Override
    public void exitFullscreen() {

        // Skipped only when fullscreen is already fully off, with the enter button shown and the
        // exit button hidden.
        if(currentState.isModeFullscreen() || !currentState.isShowFullscreenButton() || currentState.isShowFullscreenExitButton()) {

            pendingRoute = new WatchVideoRouteData(5, null);

            currentState.setModeFullscreen(false).setShowFullscreenButton(true).setShowFullscreenExitButton(false);

            if (view != null) {

                view.convertBack(pendingRoute);

                view.convert(currentState);

                pendingRoute = null;
            }
        }
    }

    @Override
    public void showPlaying() {

        // The buttons follow the stored fullscreen mode: the enter button while windowed, the exit
        // button while fullscreen.
        currentState.setLoading(false)
                .setShowPlayButton(false)
                .setShowStopButton(true)
                .setTransformSurface(true)
                .setShowFullscreenButton(!currentState.isModeFullscreen())
                .setShowFullscreenExitButton(currentState.isModeFullscreen());

        // Route 6 reports the user as watching.
        pendingRoute = new WatchVideoRouteData(6, null);

        if(view != null) {

            view.convertBack(pendingRoute);

            view.convert(currentState);

            pendingRoute = null;
        }
    }

    @Override
    public void onState(int stateResult) {

        // Codes 1 to 3 revert to the pre-loading state and show an error. Code 4 clears everything
        // and also sends an information route, which is lost when no view is attached. Any other
        // code is ignored.
        switch (stateResult) {
            case 1 : // connection error

                currentState = previousState;

                pendingRoute = new WatchVideoRouteData(0, new String[]{MessageKey.CONNECTION_ERROR.getValue()});

                if(view != null) {

                    view.convert(currentState);

                    view.convertBack(pendingRoute);

                    pendingRoute = null;
                }
                break;

            case 3 : // service busy

                currentState = previousState;

                pendingRoute = new WatchVideoRouteData(0, new String[]{MessageKey.SERVICE_BUSY.getValue()});

                if(view != null) {

                    view.convert(currentState);

                    view.convertBack(pendingRoute);

                    pendingRoute = null;
                }
                break;

            case 2 : // start failed

                currentState = previousState;

                pendingRoute = new WatchVideoRouteData(0, new String[]{MessageKey.FAILED_TO_START_VIDEO.getValue()});

                if(view != null) {

                    view.convert(currentState);

                    view.convertBack(pendingRoute);

                    pendingRoute = null;
                }
                break;

            case 4 : // partner stopped streaming

                currentState.setLoading(false);
                currentState.setShowPlayButton(false);
                currentState.setShowStopButton(false);
                currentState.setTransformSurface(false);
                currentState.setModeFullscreen(false);
                currentState.setShowFullscreenExitButton(false);
                currentState.setShowFullscreenButton(false);

                pendingRoute = new WatchVideoRouteData(7, null);

                if(view != null) {

                    view.convertBack(pendingRoute);

                    view.convert(currentState);

                    view.convertBack(new WatchVideoRouteData(1, new String[]{MessageKey.PARTNER_STOPPED_STREAMING.getValue()}));

                    pendingRoute = null;
                }
                break;

            default:

                break;
        }
    }
}
