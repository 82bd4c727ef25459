/*
 * Connects the chat module to the host app. create registers UiText as the text source and adds
 * three asynchronous jobs to Session, each reporting through its JobListener.
 * createLifecycleCallbacks returns the notification tracker and supplies the context the bootstrap
 * job uses. reportEvent sends an event without blocking the caller. create itself makes no
 * request; each job starts its call only when its run method is invoked.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Size;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatSdk {
    /**
     * Registers the text binder and three session jobs: countries, languages and chat bootstrap.
     * Each job calls onSuccess on a usable result, and onFailure(1) on a null body, a network
     * failure or a denial.
     */
    public static ChatSdk create() {
        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return UiText.class;
            }
        });

        // Country list job: stores the list as ContactManager categories.
        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(final JobListener listener) {
                ApiHolder.INSTANCE.getUserApi().getUsersByCountry().enqueue(new Callback<List<Country>>() {
                    @Override
                    public void onResponse(Call<List<Country>> call, Response<List<Country>> response) {
                        // Retrofit also gives a null body for non-2xx responses, so an HTTP error
                        // and an empty payload both become failure code 1.
                        if (response.body() == null) {
                            listener.onFailure(1);
                        } else {
                            ContactManager.INSTANCE.setCategories(response.body());
                            listener.onSuccess();
                        }
                    }
                    @Override
                    public void onFailure(Call<List<Country>> call, Throwable t) {
                        listener.onFailure(1);
                    }
                });
            }
        });

        // Language list job: stores the list as ContactManager search options.
        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(final JobListener listener) {
                ApiHolder.INSTANCE.getUserApi().getUsersByLanguages().enqueue(new Callback<List<Language>>() {
                    @Override
                    public void onResponse(Call<List<Language>> call, Response<List<Language>> response) {
                        if (response.body() == null) {
                            listener.onFailure(1);
                        } else {
                            ContactManager.INSTANCE.setSearchOptions(response.body());
                            listener.onSuccess();
                        }
                    }
                    @Override
                    public void onFailure(Call<List<Language>> call, Throwable t) {
                        listener.onFailure(1);
                    }
                });
            }
        });

        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(final JobListener listener) {
                // Any denial from the bootstrap, including a failed database load, becomes failure
                // code 1; the callback comes back on the thread that ran this job.
                ChatBootstrap.INSTANCE.initialize(new ChatBootstrap.InitCallback() {
                            @Override
                            public void onDenied() {
                                listener.onFailure(1);
                            }

                            @Override
                            public void onSuccess() {
                                listener.onSuccess();
                            }
                        }
                );
            }
        });

        return new ChatSdk();
    }

    /**
     * Also stores the application context that the bootstrap job later uses for its permission
     * check and database setup.
     */
    public Application.ActivityLifecycleCallbacks createLifecycleCallbacks(Context appContext) {
        return ChatBootstrap.INSTANCE.attachLifecycleTracker(appContext);
    }

    public void reportEvent(final String eventCategory, final String eventName,
                            @Size(2) final String eventData) {
        // Runs on the worker thread so the caller is not blocked; the three values reach
        // ApiHolder.init unchanged.
        WorkerThreadHelper.INSTANCE.postToWorker(new Runnable() {
            @Override
            public void run() {
                ApiHolder.INSTANCE.init(eventCategory, eventName, eventData);
            }
        });
    }
}
