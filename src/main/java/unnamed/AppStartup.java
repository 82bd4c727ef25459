/*
 * Wires up startup work for a signed-in session and returns a handle whose only method passes user
 * details to the service holder. initialize adds two jobs to Session. One fetches SIP settings for
 * the current user's gender, stores them in SipSettings and registers with the call engine. The
 * other reads the stored two-character "camera_flags" string and mirrors it into SipSettings and
 * into the default preferences, under the same keys that CameraSettings reads. Each job reports
 * its outcome through the listener it is given, and initialize also registers a text binder for
 * the UiText2 texts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Size;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppStartup {
    public static AppStartup initialize(Context context) {
        // Default preferences are fetched once here and captured by the camera job, which writes
        // through them later when it runs.
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Nothing is sent during initialize; the request starts only when the job's run method is
        // called.
        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(final JobRunner.JobListener listener) {
                // The call is asynchronous, and the gender of the user who is current when the job
                // runs is the only request parameter.
                ServiceHolder.INSTANCE.getApi().getSipSettings(Session.INSTANCE.getCurrentUser().getGender())
                        .enqueue(new Callback<SipConfig>() {
                            @Override
                            public void onFailure(Call<SipConfig> call, Throwable t) {
                                // Every failure before registration ends the job with
                                // onFailure(1).
                                listener.onFailure(1);
                            }

                            @Override
                            public void onResponse(Call<SipConfig> call, Response<SipConfig> response) {
                                // Retrofit leaves the body null for an unsuccessful response, so a
                                // non-2xx status also fails the job before anything is stored.
                                SipConfig config = response.body();
                                if (config == null) {
                                    listener.onFailure(1);
                                    return;
                                }

                                // The config is stored before the engine check, so SipSettings
                                // holds it even when registration is skipped because the engine is
                                // not ready.
                                SipSettings.INSTANCE.setConfig(config);
                                if (!EngineHolder.INSTANCE.getEngine().isReady()) {
                                    listener.onFailure(1);
                                    return;
                                }

                                // The SIP user name is "u" followed by the user id; for example,
                                // id 42 gives "u42".
                                String username = "u" + Session.INSTANCE.getCurrentUser().getUserId();
                                String domain = config.getHost();
                                int port = config.getPort();
                                String transport = config.getTransport();
                                String password = config.getPassword();
                                try {
                                    // register takes the password before the domain, so keep this
                                    // argument order when changing the call.
                                    EngineHolder.INSTANCE.getEngine()
                                            .register(username, password, domain, port, transport,
                                                    new SipAccount.RegistrationListener() {
                                                        // All three registration outcomes end the job with
                                                        // onSuccess, including both failure kinds. Once
                                                        // register is reached, the job reports failure only
                                                        // if register throws.
                                                        @Override
                                                        public void onPermanentFailure(String message) {
                                                            listener.onSuccess();
                                                        }

                                                        @Override
                                                        public void onTemporaryFailure(String message) {
                                                            listener.onSuccess();
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            listener.onSuccess();
                                                        }
                                                    }
                                            );
                                } catch (IllegalArgumentException e) {
                                    // Bad arguments from register end the job with onFailure(1).
                                    e.printStackTrace();
                                    listener.onFailure(1);
                                }
                            }
                        });
            }
        });

        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(JobRunner.JobListener listener) {
                try {
                    // First character holds the front camera flag, the second the back camera flag
                    String value = AppDataStorage.readString("camera_flags", SplashConfig.INSTANCE.getSalt());
                    if (value != null) {
                        if (value.length() > 0) {
                            // Any character other than '1' or '0' leaves both the SipSettings
                            // value and the preference as they were.
                            if (value.charAt(0) == '1') {
                                SipSettings.INSTANCE.setVideoEnabled(true);
                                // Mirroring into default preferences keeps the settings switches
                                // and CameraSettings.init in step with the stored flags.
                                prefs.edit().putBoolean("camera_rotate_front", true).apply();
                            } else if (value.charAt(0) == '0') {
                                SipSettings.INSTANCE.setVideoEnabled(false);
                                prefs.edit().putBoolean("camera_rotate_front", false).apply();
                            }
                        }

                        // A one-character value updates only the first flag; for example, "1"
                        // turns video on and leaves audio alone.
                        if (value.length() > 1) {
                            if (value.charAt(1) == '1') {
                                SipSettings.INSTANCE.setAudioEnabled(true);
                                prefs.edit().putBoolean("camera_rotate_back", true).apply();
                            } else if (value.charAt(1) == '0') {
                                SipSettings.INSTANCE.setAudioEnabled(false);
                                prefs.edit().putBoolean("camera_rotate_back", false).apply();
                            }
                        }
                    }

                    // A null or empty value still ends the job with onSuccess.
                    listener.onSuccess();
                } catch (IOException e) {
                    // A read failure ends the job with onFailure(5).
                    e.printStackTrace();
                    listener.onFailure(5);
                }
            }
        });

        // Registers UiText2 as the enum this binder serves; CameraSettings takes its titles from
        // the same enum.
        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return UiText2.class;
            }
        });

        return new AppStartup();
    }

    /**
     * Posts the service holder's init to the worker thread, so the caller returns at once. The
     * country argument is annotated to be exactly two characters.
     */
    public void sendUserInfo(final String id, final String name, @Size(2) final String country) {
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ServiceHolder.INSTANCE.init(id, name, country);
            }
        });
    }
}
