/*
 * Presenter logic for the camera screen, reached on the worker thread through the proxy. Each
 * action calls the CameraSource and turns its callback into view calls. Success values become
 * camera lists, preview geometry or opened and closed states. Status codes become a permission
 * request or showStatus, and each action chooses which codes it shows. Video presences are
 * published to the sink when a camera opens and retracted when it closes. The three setters must
 * run before any action, loadCameraList must succeed before selectCamera has a list to index, and
 * selectCamera logs in once before opening.
 */
package unnamed;

import java.util.List;

class CameraPresenter implements PresenterListener {
    private CameraView view;
    private CameraSource cameraSource;
    private PresenceSink<VStreamPresence> streamPresenceStore;
    /**
     * True once login has succeeded. Cleared when the source reports status 4 or when the camera
     * is found or made closed, so the next selectCamera logs in again.
     */
    private boolean sourceOpened;
    /**
     * Latest list from loadCameraList; selectCamera indexes it by position.
     */
    private List<CameraModel> cameraModels;

    /**
     * Shared by both paths of selectCamera: the already-logged-in path and the login success path.
     */
    private void openCamera(CameraModel cameraModel, final int activeRotation) {
        cameraSource.openCamera(cameraModel, activeRotation, new BidirectionalCallbacks.Callback2<VStreamPresence, Integer>() {
            @Override
            public void onFirst(VStreamPresence vStreamPresence) {
                handlePresence(vStreamPresence);
            }

            // Example: a camera rotation of 90 that equals a source rotation of 90 becomes 270,
            // and a flipped stream then adds 180 to give 90. A rotation that matches neither test,
            // such as 0 with source -1, passes through unchanged unless flipped.
            public void handlePresence(VStreamPresence vStreamPresence) {
                vStreamPresence.setLevel(6);
                streamPresenceStore.publish(vStreamPresence);
                int rotation = vStreamPresence.getCameraRotation();
                if (rotation == vStreamPresence.getSourceRotation() || rotation == 360 - vStreamPresence.getCameraRotation()) {
                    rotation = 360 - rotation;
                }
                if (vStreamPresence.isFlipped()) {
                    rotation += 180;
                    rotation %= 360;
                }
                view.setPreview(vStreamPresence.getAspectRatio(), rotation);
            }

            @Override
            public void onSecond(Integer status) {
                handleStatus(status);
            }

            // Only codes 0, 2 and 3 reach the view. Any other code, including 1, produces no view
            // call.
            public void handleStatus(Integer status) {
                switch (status) {
                    // 0: permissions are missing, the view asks for them
                    case 0:
                        view.requestPermissions(cameraSource.getRequiredPermissions());
                        break;
                    case 2:
                        view.showStatus(status);
                        break;
                    case 3:
                        view.showStatus(status);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    void setCameraSource(CameraSource source) {
        this.cameraSource = source;
    }

    void setView(CameraView view) {
        this.view = view;
    }

    void setStreamPresenceStore(PresenceSink<VStreamPresence> streamPresenceStore) {
        this.streamPresenceStore = streamPresenceStore;
    }

    /**
     * Re-reads geometry for the open camera at a new rotation. Publishing and rotation work as in
     * openCamera, but every status goes to showStatus, including 1 when the backend has no video
     * spec yet.
     */
    @Override
    public void requestStreamPresence(int rotation) {
        cameraSource.getStreamPresence(rotation, new BidirectionalCallbacks.Callback2<VStreamPresence, Integer>() {
            @Override
            public void onFirst(VStreamPresence vStreamPresence) {
                handlePresence(vStreamPresence);
            }

            public void handlePresence(VStreamPresence vStreamPresence) {
                vStreamPresence.setLevel(6);
                streamPresenceStore.publish(vStreamPresence);
                int rotation = vStreamPresence.getCameraRotation();
                if (rotation == vStreamPresence.getSourceRotation() || rotation == 360 - vStreamPresence.getCameraRotation()) {
                    rotation = 360 - rotation;
                }
                if (vStreamPresence.isFlipped()) {
                    rotation += 180;
                    rotation %= 360;
                }
                view.setPreview(vStreamPresence.getAspectRatio(), rotation);
            }

            @Override
            public void onSecond(Integer integer) {
                handleStatus(integer);
            }

            public void handleStatus(Integer status) {
                view.showStatus(status);
            }
        });
    }

    @Override
    public void selectCamera(final int cameraNumber, final int activeRotation) {
        // A null list or an out-of-range index returns before showProgress, so the view gets no
        // update.
        if (cameraModels == null || cameraNumber < 0 || cameraNumber >= cameraModels.size()) {
            return;
        }
        view.showProgress();
        if (sourceOpened) {
            openCamera(cameraModels.get(cameraNumber), activeRotation);
        } else {
            // The camera source keeps this callback and may fire it again on later backend events,
            // reopening the camera chosen in this call.
            cameraSource.login(Session.INSTANCE.getCurrentUser(), new BidirectionalCallbacks.Callback2<Object, Integer>() {
                @Override
                public void onFirst(Object o) {
                    // Marked before opening so later selections skip the login.
                    sourceOpened = true;
                    openCamera(cameraModels.get(cameraNumber), activeRotation);
                }

                @Override
                public void onSecond(Integer status) {
                    handleStatus(status);
                }

                public void handleStatus(Integer status) {
                    switch (status) {
                        case 0:
                            view.requestPermissions(cameraSource.getRequiredPermissions());
                            break;
                        case 1:
                            view.showStatus(status);
                            break;
                        case 2:
                            view.showStatus(status);
                            break;
                        case 3:
                            view.showStatus(status);
                            break;
                        // The source sends status 4 when backend state 3 arrives with nothing
                        // pending. Login state is reset and the presence retracted before the view
                        // hears of it.
                        case 4:
                            sourceOpened = false;
                            streamPresenceStore.retract(new VStreamPresence());
                            view.showStatus(status);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Retracts through the sink while it still exists, then drops every reference. The manager
     * destroys the sink afterwards.
     */
    public void destroy() {
        streamPresenceStore.retract(new VStreamPresence(6));
        cameraSource = null;
        streamPresenceStore = null;
        view = null;
        cameraModels = null;
    }

    @Override
    public void loadCameraList() {
        view.showProgress();
        // Each success replaces the stored list, and the view also learns whether a login has
        // already happened.
        cameraSource.loadCameraList(new BidirectionalCallbacks.Callback2<List<CameraModel>, Integer>() {
            @Override
            public void onFirst(List<CameraModel> cameraModels) {
                handleCameraList(cameraModels);
            }

            public void handleCameraList(List<CameraModel> cameraModels) {
                CameraPresenter.this.cameraModels = cameraModels;
                view.showCameraList(CameraPresenter.this.cameraModels, sourceOpened);
            }

            @Override
            public void onSecond(Integer integer) {
                handleStatus(integer);
            }

            public void handleStatus(Integer status) {
                switch (status) {
                    case 0:
                        view.requestPermissions(cameraSource.getRequiredPermissions());
                        break;
                    case 3:
                        view.showStatus(status);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void checkCameraStatus() {
        cameraSource.checkStatusPending(new BidirectionalCallbacks.Callback2<Object, Integer>() {
            @Override
            public void onFirst(Object o) {
                // The source answers non-null at once when pausing succeeds, then null later when
                // the backend reports state 3. One call can therefore reach showOpened and then
                // showClosed.
                if (o == null) {
                    sourceOpened = false;
                    streamPresenceStore.retract(new VStreamPresence(6));
                    view.showClosed();
                } else {
                    view.showOpened();
                }
            }

            @Override
            public void onSecond(Integer integer) {
                handleStatus(integer);
            }

            public void handleStatus(Integer status) {
                switch (status) {
                    case 0:
                        view.requestPermissions(cameraSource.getRequiredPermissions());
                        break;
                    case 1:
                        view.showStatus(status);
                        break;
                    case 3:
                        view.showStatus(status);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void releaseCamera() {
        view.showProgress();
        // onFirst arrives later from the backend listener, once pause and resume both succeed and
        // the backend reports state 3. Error codes come back at once through onSecond.
        cameraSource.checkStatus(new BidirectionalCallbacks.Callback2<Object, Integer>() {
            @Override
            public void onFirst(Object o) {
                sourceOpened = false;
                streamPresenceStore.retract(new VStreamPresence(6));
                view.showClosed();
            }

            @Override
            public void onSecond(Integer integer) {
                handleStatus(integer);
            }

            public void handleStatus(Integer status) {
                switch (status) {
                    case 0:
                        view.requestPermissions(cameraSource.getRequiredPermissions());
                        break;
                    case 1:
                        view.showStatus(status);
                        break;
                    case 3:
                        view.showStatus(status);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void openStream(Object surface) {
        // A null surface is ignored and the view hears nothing.
        if (surface != null) {
            cameraSource.connectStream(surface, new BidirectionalCallbacks.Callback2<Object, Integer>() {
                // A success needs no view update, so onFirst is empty.
                @Override
                public void onFirst(Object o) {
                }

                @Override
                public void onSecond(Integer errorCode) {
                    handleStatus(errorCode);
                }

                public void handleStatus(Integer status) {
                    // Status 2 here is what the source sends after resuming the backend for a
                    // surface it could not take yet. Status 1 from the source is not shown.
                    switch (status) {
                        case 0:
                            view.requestPermissions(cameraSource.getRequiredPermissions());
                            break;
                        case 2:
                            view.showStatus(status);
                            break;
                        case 3:
                            view.showStatus(status);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }
}
