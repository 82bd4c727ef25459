/*
 * Runs startup as a chain: load the texts, find or create the device session, resolve location,
 * load the user profile, then run the queued JobRunner jobs one after another. Each stage begins
 * only from the previous stage's success callback, so stages never overlap. Four stage flags and
 * the shrinking job list set the progress fraction sent to the view. The destroyed flag is the
 * shared stop signal: errors, permission requests and destroy set it, the stages check it, and
 * only start clears it. Code 2 from most sources throws, code 3 from login switches to
 * registration, and other codes reach the view through abort.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

public class StartupPresenter implements Startable {

    private LocalSource localSource;
    private PermissionHelper permissions;
    private RemoteSource remoteSource;
    /**
     * Pending jobs; the head is removed after each success, so the list shrinks as progress grows.
     */
    private ArrayList<JobRunner> tasks;
    private StartupView view;
    /**
     * The four stage flags below each add one progress step once they are true.
     */
    private boolean dataLoaded;
    private boolean locationDone;
    private boolean profileLoaded;
    private boolean authenticated;
    /**
     * Also set after a permission request, which halts the chain until start runs again.
     */
    private boolean destroyed;
    /**
     * Jobs at start plus four stages; the denominator of the progress fraction.
     */
    private int totalSteps;
    /**
     * Set on the first location denial and never reset, not even by start.
     */
    private boolean retried;

    public StartupPresenter(@NonNull ArrayList<JobRunner> tasks) {
        setTasks(tasks);
    }

    private void authenticate(final DeviceProfile profile) {
        if (destroyed) {
            return;
        }
        // The login result decides the path: success continues to location, and code 3 falls back
        // to registration with the same profile.
        remoteSource.login(new LoginRequest(profile), new BidirectionalCallbacks.Callback2<Device, Integer>() {

            @Override
            public void onSecond(Integer code) {
                switch (code) {
                    case 2:
                        throw new IllegalArgumentException("Неверные данные пришли вместо логина");
                    case 3:
                        // unknown device: register it instead
                        registerDevice(profile);
                        break;
                    default:
                        abort(code);
                        break;
                }
            }

            @Override
            public void onFirst(Device deviceInfo) {

                // The session is stored before the new-version and destroyed checks. A later start()
                // can then reuse it through the cached branch of register().
                Session.INSTANCE.setDeviceInfo(deviceInfo);
                localSource.saveSession(deviceInfo);

                if (deviceInfo.isNewVersionAvailable()) {

                    // A device that needs a new version uses error 4 (the update route), the same code as the cached-device branch in
                    // register().
                    abort(4);

                } else if (!destroyed) {

                    // The device's R values configure both ad managers; only this login path also
                    // sets the interval and the maximum number of loads.
                    InterstitialAdManager.INSTANCE.setMaxFailures(deviceInfo.getRNum());
                    InterstitialAdManager.INSTANCE.setLoadRetryDelay(deviceInfo.getRTime());
                    InterstitialAdManager.INSTANCE.setIntervalSeconds(deviceInfo.getRNext());
                    InterstitialAdManager.INSTANCE.setMaxLoads(deviceInfo.getRChange());

                    RewardedVideoManager.INSTANCE.setMaxRetries(deviceInfo.getRNum());
                    RewardedVideoManager.INSTANCE.setReloadDelaySeconds(deviceInfo.getRTime());

                    view.saveSession(deviceInfo);
                    authenticated = true;
                    updateProgress();
                    fetchLocation();

                }
            }
        });
    }

    /**
     * Shows at most one error: the first call sets destroyed, and later calls, or calls made after
     * a permission request or destroy, show nothing.
     */
    private void abort(int error) {

        if (!destroyed) {
            view.showError(error);
            destroyed = true;
        }
    }

    /**
     * Creates the device on the server from the profile; on success it follows the same path as a
     * login, but without the new-version check.
     */
    private void registerDevice(final DeviceProfile profile) {

        if (destroyed) {
            return;
        }

        remoteSource.registerDevice(profile, new BidirectionalCallbacks.Callback2<Device, Integer>() {

            @Override
            public void onSecond(Integer code) {
                switch (code) {
                    case 2:
                        throw new IllegalArgumentException("Неверные данные пришли вместо регистрации");
                    default:
                        abort(code);
                        return;
                }
            }

            @Override
            public void onFirst(final Device deviceInfo) {

                Session.INSTANCE.setDeviceInfo(deviceInfo);

                localSource.saveSession(deviceInfo);

                if (!destroyed) {

                    InterstitialAdManager.INSTANCE.setMaxFailures(deviceInfo.getRNum());

                    InterstitialAdManager.INSTANCE.setLoadRetryDelay(deviceInfo.getRTime());

                    RewardedVideoManager.INSTANCE.setMaxRetries(deviceInfo.getRNum());

                    RewardedVideoManager.INSTANCE.setReloadDelaySeconds(deviceInfo.getRTime());

                    view.saveSession(deviceInfo);

                    authenticated = true;
                    updateProgress();
                    fetchLocation();
                }
            }
        });
    }

    private void startTasks() {
        if (!destroyed) {
            runTasks();
        }
    }

    /**
     * Runs only the head job. Its success removes it and recurses, so jobs run strictly in order,
     * and a failure leaves the failed job at the head.
     */
    private void runTasks() {
        if (tasks.isEmpty() || destroyed) {
            return;
        }

        tasks.get(0).run(new JobRunner.JobListener() {
            @Override
            public void onSuccess() {

                if (!destroyed) {
                    // The job is removed before updateProgress so it counts as done: with 2 jobs
                    // and totalSteps 6, the first success gives (6-1)/6.
                    tasks.remove(0);
                    updateProgress();
                    runTasks();
                }
            }

            @Override
            public void onFailure(int error) {

                switch (error) {

                    case 2:
                        throw new IllegalArgumentException("Неверные данные для внешнего таска");

                    default:
                        abort(error);
                        return;
                }
            }
        });
    }

    private void fetchLocation() {

        if (destroyed) {
            return;
        }

        // Location is optional: every outcome except the first permission denial ends in
        // loadProfile.
        permissions.requestLocation(new BidirectionalCallbacks.Callback2<LocationInfo, Integer>() {

            @Override
            public void onSecond(Integer code) {
                permissions.unsubscribe();
                if (code == 1) {
                    // first failure asks the view for the permissions, a second one is skipped
                    if (retried) {
                        locationDone = true;
                        updateProgress();
                        loadProfile();

                    } else {
                        retried = true;
                        view.requestPermissions(permissions.getRequiredPermissions(), false);
                        // Stops the chain here; a later start begins again from the texts, which
                        // then come from Session.
                        destroyed = true;
                    }
                } else {
                    locationDone = true;
                    updateProgress();
                    loadProfile();

                }
            }

            @Override
            public void onFirst(LocationInfo location) {

                permissions.unsubscribe();

                remoteSource.fetchLocation(location, new BidirectionalCallbacks.Callback2<LocationResponse, Integer>() {

                    @Override
                    public void onSecond(Integer code) {
                        // A server error on the location request is ignored; only the stage flag
                        // is set.
                        locationDone = true;
                        updateProgress();
                        loadProfile();

                    }

                    @Override
                    public void onFirst(LocationResponse r) {

                        // The device stored in Session before this stage gets the user level and
                        // market from the server.
                        Device current = Session.INSTANCE.getDeviceInfo();
                        current.setUserLevel(r.getUserLevel());
                        current.setMarket(r.getMarket());

                        Session.INSTANCE.setDeviceInfo(current);

                        locationDone = true;
                        updateProgress();
                        loadProfile();
                    }
                });
            }
        });
    }

    private void loadProfile() {
        if (destroyed) {
            return;
        }

        // A user already in Session skips the request, as on a restart.
        if (Session.INSTANCE.getCurrentUser() == null) {
            remoteSource.fetchProfile(Session.INSTANCE.getDeviceInfo(), new BidirectionalCallbacks.Callback2<User, Integer>() {

                @Override
                public void onSecond(Integer code) {
                    switch (code) {
                        case 2:
                            throw new IllegalArgumentException("Неверные данные пришли вместо регистрации");
                        default:
                            abort(code);
                            return;
                    }
                }

                @Override
                public void onFirst(User user) {

                    Session.INSTANCE.setCurrentUser(user);

                    if (!destroyed) {

                        profileLoaded = true;
                        updateProgress();
                        startTasks();
                    }
                }
            });
        } else {
            profileLoaded = true;
            updateProgress();
            startTasks();
        }
    }

    /**
     * With 2 jobs, totalSteps is 6: after the texts load, progress is 6-2-3 = 1, that is 1/6.
     * After all four stages it is 4/6, and each finished job adds 1/6 up to 6/6.
     */
    private void updateProgress() {
        // one step per remaining task and per unfinished startup stage
        double progress = totalSteps - tasks.size();

        if (!dataLoaded) {
            progress--;
        }

        if (!authenticated) {
            progress--;
        }

        if (!locationDone) {
            progress--;
        }

        if (!profileLoaded) {
            progress--;
        }

        view.setProgress(progress / totalSteps);
    }

    /**
     * Uses the device already in Session if there is one. Otherwise the local profile decides: an
     * empty or null app user id leads to registration, and any other id leads to login.
     */
    private void register() {

        if (destroyed) {
            return;
        }

        if (Session.INSTANCE.getDeviceInfo() == null) {
            localSource.checkLocalSession(new BidirectionalCallbacks.Callback2<DeviceProfile, Integer>() {

                @Override
                public void onSecond(Integer code) {
                    // Code 0 asks the view for the local source's required permissions, with
                    // fallback true, and stops the chain.
                    if (code == 2) {
                        throw new IllegalArgumentException("Локальный гейтвей гонит");
                    } else if (code == 0) {
                        if (!destroyed) {
                            view.requestPermissions(localSource.getRequiredPermissions(), true);
                            destroyed = true;
                        }
                    } else {
                        abort(code);
                    }
                }

                @Override
                public void onFirst(final DeviceProfile profile) {
                    if (profile.getAppUserId() == null || profile.getAppUserId().isEmpty()) {
                        registerDevice(profile);
                    } else {
                        authenticate(profile);
                    }
                }
            });
        } else {
            if (Session.INSTANCE.getDeviceInfo().isNewVersionAvailable()) {
                abort(4);
            } else if (!destroyed) {
                view.saveSession(Session.INSTANCE.getDeviceInfo());
                authenticated = true;
                updateProgress();
                fetchLocation();
            }
        }
    }

    public void setPermissions(PermissionHelper permissions) {
        this.permissions = permissions;
    }

    public void setRemoteSource(RemoteSource remoteSource) {
        this.remoteSource = remoteSource;
    }

    public void setLocalSource(LocalSource localSource) {
        this.localSource = localSource;
    }

    public void setView(StartupView view) {
        this.view = view;
    }

    public void setTasks(@NonNull ArrayList<JobRunner> tasks) {
        this.tasks = tasks;
    }

    /**
     * Sets destroyed first, so callbacks that check it return before they reach the fields nulled
     * here.
     */
    public void destroy() {
        destroyed = true;
        view = null;
        remoteSource = null;
        localSource = null;
        tasks = null;
    }

    @Override
    public void start() {
        // Resets the stage flags and, below, destroyed, so start can rerun the chain after an
        // abort or a permission request. The view and remoteSource must be set before this call.
        dataLoaded = false;
        authenticated = false;
        locationDone = false;
        profileLoaded = false;

        view.resetProgress();
        // Fixed from the jobs still queued, so a restart counts only the jobs that have not
        // finished.
        totalSteps = tasks.size() + 4;

        destroyed = false;

        // Texts cached in Session skip the network request, as on a restart after a permission
        // request.
        if (Session.INSTANCE.getTexts() == null) {
            remoteSource.fetchProperties(new BidirectionalCallbacks.Callback2<HashMap<String, String>, Integer>() {

                @Override
                public void onSecond(Integer code) {
                    switch (code) {
                        case 2:
                            throw new IllegalArgumentException("Неверные данные пришли вместо текстов");
                        default:
                            abort(code);
                            return;
                    }
                }

                @Override
                public void onFirst(HashMap<String, String> properties) {
                    onDataReturned(properties);
                }

                public void onDataReturned(HashMap<String, String> properties) {

                    Session.INSTANCE.setTexts(properties);
                    view.saveProperties(properties);

                    dataLoaded = true;
                    updateProgress();
                    register();

                }
            });
        } else {
            view.saveProperties(Session.INSTANCE.getTexts());
            dataLoaded = true;
            updateProgress();
            register();
        }
    }
}
