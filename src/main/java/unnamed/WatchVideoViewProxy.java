package unnamed;

/**
 * Posts each call to the main thread. The target is read when the runnable runs, so items
 * still queued after destroy or before attach are dropped.
 */
public class WatchVideoViewProxy implements WatchVideoView {

    private WatchVideoView view;

    public WatchVideoViewProxy() {

    }

    public void postRouteData(final WatchVideoRouteData routeData) {

        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {

            @Override
            public void run() {
                if(view != null) {
                    view.convertBack(routeData);
                }
            }
        });
    }

    public void postViewState(final WatchVideoViewState viewState) {

        WorkerThreadHelper.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    view.convert(viewState);
                }
            }
        });
    }

    public void attachTarget(WatchVideoView view) {
        this.view = view;
    }

    @Override
    public void convertBack(Object o) {
        postRouteData((WatchVideoRouteData)o);
    }

    @Override
    public void convert(Object o) {
        postViewState((WatchVideoViewState)o);
    }

    public void destroy() {
        view = null;
    }
}
