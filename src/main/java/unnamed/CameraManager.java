/*
 * Owns the object graph behind one camera screen and keeps it alive while the fragment is rebuilt.
 * attach binds a StreamFragment in two stages. The view wrapper, presenter proxy and permission
 * holder are built on the calling thread. The presenter, camera source, backend and presence sink
 * are then built and wired on the worker thread. saveTo unbinds the fragment and parks the
 * instance in CallbackRegistry under a key, so fromCache can hand the same graph to the next
 * attach. detach destroys the graph.
 */
package unnamed;

public class CameraManager implements Attachable<StreamFragment> {
    private CameraStateMachine cameraBridge;
    private CameraSourceImpl cameraSourceImpl;
    private SipControllerImpl cameraStorage;
    private CameraPresenter cameraPresenter;
    private SipPermissions appContextHolder;
    private PresenterProxy presenterProxy;
    private UiStreamView cameraSettings;
    private boolean attached;
    private PresenceSinkImpl<VStreamPresence> streamPresences;

    /**
     * Returns the manager that saveTo parked under the key, or a new empty one when the registry
     * yields null.
     */
    public static CameraManager fromCache(String cameraStateMachineKey) {
        CameraManager cm = (CameraManager) CallbackRegistry.INSTANCE.take(cameraStateMachineKey);
        if (cm == null) {
            cm = new CameraManager();
        }
        return cm;
    }

    /**
     * Each part is built only while its field is null. A parked manager therefore keeps its graph,
     * and only the fragment binding is renewed.
     */
    public void attach(final StreamFragment fragment) {
        attached = true;
        if (cameraSettings == null) {
            cameraSettings = new UiStreamView();
        }
        cameraSettings.setTarget(fragment);
        if (presenterProxy == null) {
            presenterProxy = new PresenterProxy();
        }
        fragment.setPresenter(presenterProxy);
        if (appContextHolder == null) {
            appContextHolder = new SipPermissions();
            appContextHolder.setContext(fragment.getContext().getApplicationContext());
        }
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                if (cameraBridge == null) {
                    cameraBridge = new CameraStateMachine();
                }
                cameraBridge.setView(cameraSettings);
                // The backend must exist before the camera source, since setBackend registers a
                // listener on it at once.
                if (cameraStorage == null) {
                    cameraStorage = new SipControllerImpl();
                }
                if (cameraSourceImpl == null) {
                    cameraSourceImpl = new CameraSourceImpl();
                    cameraSourceImpl.setBackend(cameraStorage);
                    cameraSourceImpl.setPermissionChecker(appContextHolder);
                }
                if (streamPresences == null) {
                    streamPresences = new PresenceSinkImpl<>();
                    streamPresences.setStore(ConnectionHolder.INSTANCE.getConnectionManager());
                }
                if (cameraPresenter == null) {
                    cameraPresenter = new CameraPresenter();
                    cameraPresenter.setView(cameraBridge);
                    cameraPresenter.setCameraSource(cameraSourceImpl);
                    cameraPresenter.setStreamPresenceStore(streamPresences);
                }
                // Read once into a local because detach may null the field from another thread.
                // The presenter is handed to the proxy only after it is fully wired.
                PresenterProxy proxy = presenterProxy;
                if (proxy != null) {
                    proxy.setDelegate(cameraPresenter);
                }
                cameraBridge.refreshView();
            }
        });
    }

    public void detach() {
        // Teardown runs only after saveTo has cleared the attached flag. A call made while
        // attached is ignored.
        if (!attached) {
            if (cameraSettings != null) {
                cameraSettings.destroy();
                cameraSettings = null;
            }
            if (presenterProxy != null) {
                presenterProxy.destroy();
                presenterProxy = null;
            }
            WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
                @Override
                public void run() {
                    // The presenter goes first because its destroy retracts a presence through the
                    // sink, which is destroyed last. The camera source goes before the backend, so
                    // late backend events find its backend field null.
                    if (cameraPresenter != null) {
                        cameraPresenter.destroy();
                        cameraPresenter = null;
                    }
                    if (cameraBridge != null) {
                        cameraBridge.destroy();
                        cameraBridge = null;
                    }
                    if (appContextHolder != null) {
                        appContextHolder.destroy();
                        appContextHolder = null;
                    }
                    if (cameraSourceImpl != null) {
                        cameraSourceImpl.destroy();
                        cameraSourceImpl = null;
                    }
                    if (cameraStorage != null) {
                        cameraStorage.destroy();
                        cameraStorage = null;
                    }
                    if (streamPresences != null) {
                        streamPresences.destroy();
                        streamPresences = null;
                    }
                }
            });
        }
    }

    /**
     * After this, calls posted through the proxy are dropped until the next attach sets the
     * delegate again.
     */
    public void saveTo(String key) {
        attached = false;
        if (cameraSettings != null) {
            cameraSettings.setTarget(null);
        }
        if (presenterProxy != null) {
            presenterProxy.setDelegate(null);
        }
        CallbackRegistry.INSTANCE.register(key, this);
    }
}
