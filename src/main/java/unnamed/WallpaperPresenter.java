package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Owns the video pane's player across fragment instances, as CameraManager does for the camera:
 * saveToCache parks it in CallbackRegistry and restoreFromCache takes it back out.
 */
public class WallpaperPresenter implements Attachable<WatchVideoFragment> {
    private WatchVideoViewProxy viewProxy;
    private WatchVideoPresenter presenter;
    private WallpaperEngine engine;
    private SinglePresenceSubscriber<VStreamPresence> presences;
    private StreamControllerImpl streamController;
    private SipPermissions permissions;
    private MediaRenderer webVideo;
    private MediaRenderer photos;
    private boolean attached;

    /**
     * Returns the presenter parked under the key, or a new one when none is stored.
     */
    public static WallpaperPresenter restoreFromCache(String uuid) {
        WallpaperPresenter presenter = (WallpaperPresenter) CallbackRegistry.INSTANCE.take(uuid);
        return presenter == null ? new WallpaperPresenter() : presenter;
    }

    /**
     * Hands the fragment its player at once, since the fragment calls it right after this.
     */
    @Override
    public void attach(WatchVideoFragment fragment) {
        attached = true;
        if (viewProxy == null) {
            viewProxy = new WatchVideoViewProxy();
        }
        viewProxy.attachTarget(fragment);
        if (engine == null) {
            Context context = fragment.getContext().getApplicationContext();
            presenter = new WatchVideoPresenter();
            presenter.attachView(viewProxy);
            presences = new SinglePresenceSubscriber<>(VStreamPresence.class);
            presences.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
            permissions = new SipPermissions();
            permissions.setContext(context);
            streamController = new StreamControllerImpl();
            SipStreamRenderer sip = new SipStreamRenderer();
            sip.setPermissionChecker(permissions);
            sip.setBackend(streamController);
            webVideo = new WebVideoRenderer();
            photos = new PhotoSlideshow(context);
            engine = new WallpaperEngine();
            engine.setDisplay(presenter);
            // The fragment calls the engine on the main thread, while PresenceManager, like the
            // other presenters' subscriptions, is kept on the worker thread.
            final SinglePresenceSubscriber<VStreamPresence> subscriber = presences;
            engine.setStateStore(new PresenceSubscription<VStreamPresence>() {
                @Override
                public void subscribe(String id, String serverUri, Callback2<VStreamPresence, Integer> callback) {
                    WorkerThreadHelper.INSTANCE.postToWorker(() -> subscriber.subscribe(id, serverUri, callback));
                }

                @Override
                public void unsubscribe(String id, String serverUri) {
                    WorkerThreadHelper.INSTANCE.postToWorker(() -> subscriber.unsubscribe(id, serverUri));
                }

                @Override
                public void refresh(String id, String serverUri) {
                    WorkerThreadHelper.INSTANCE.postToWorker(() -> subscriber.refresh(id, serverUri));
                }
            });
            engine.setHelper(new StreamHelper() {
                // Tells the server that the web video is being watched; the answer is not read.
                @Override
                public void releaseStream(@NonNull String streamId) {
                    ApiManager.INSTANCE.getApiService().getStream(streamId).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                        }
                    });
                }
            });
            engine.setPrimarySource(sip);
            engine.setSecondarySource(webVideo);
            engine.setTertiarySource(photos);
        }
        fragment.setPlayer(engine);
        presenter.dispatchState();
    }

    /**
     * Tears down only while not attached, that is after saveToCache or before any attach.
     */
    public void detach() {
        if (!attached && engine != null) {
            viewProxy.destroy();
            engine.destroy();
            presenter.destroy();
            WorkerThreadHelper.INSTANCE.postToWorker(presences::destroy);
            streamController.destroy();
            webVideo.pause();
            photos.pause();
            permissions.destroy();
            viewProxy = null;
            engine = null;
        }
    }

    /**
     * Unhooks the fragment so the parked presenter holds no reference to it, then registers under
     * the key.
     */
    public void saveToCache(String uuid) {
        attached = false;
        if (viewProxy != null) {
            viewProxy.attachTarget(null);
        }
        CallbackRegistry.INSTANCE.register(uuid, this);
    }
}
