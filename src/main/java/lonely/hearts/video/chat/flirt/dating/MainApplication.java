/*
 * Configures the app's libraries once per process, before any activity starts. onCreate reads the
 * language code from resources and hands the API address, site key and that code to a series of
 * initializers. It fills singleton configuration objects with drawables, sounds, ad unit ids and
 * timings, and registers several activity lifecycle callbacks. Two jobs added to Session build the
 * menu items from device info and start a photo upload for the current user. When that upload
 * reports completion, uploadNewPhotoComplete puts the new photo address on the session's current
 * user.
 */
package lonely.hearts.video.chat.flirt.dating;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import lonely.hearts.video.chat.flirt.dating.screens.MenuActivity;

import unnamed.AppRecommendation;
import unnamed.ApiClient;
import unnamed.ApiInitializer;
import unnamed.AppInitializer;
import unnamed.AppStartup;
import unnamed.AppStarter;
import unnamed.Bootstrap;
import unnamed.ButtonLabel;
import unnamed.CameraSettings;
import unnamed.ChatBootstrap;
import unnamed.ChatPreferences;
import unnamed.ChatSdk;
import unnamed.ChatUiConfig;
import unnamed.DrawableConfig;
import unnamed.EventTracker;
import unnamed.InterstitialAdManager;
import unnamed.JobRunner;
import unnamed.MarketBuilder;
import unnamed.MarketConfig;
import unnamed.MarketItem;
import unnamed.Photo;
import unnamed.PhotoConfig;
import unnamed.PhotoUiText;
import unnamed.PhotoUploader;
import unnamed.PresenceStarter;
import unnamed.PresenceState;
import unnamed.ProfileConfigurator;
import unnamed.ResourceProvider;
import unnamed.RewardedVideoManager;
import unnamed.SdkStarter;
import unnamed.Session;
import unnamed.SplashConfig;
import unnamed.TextBinder;
import unnamed.TextBinderRegistry;
import unnamed.TimeoutConfig;
import unnamed.TransformSettings;
import unnamed.TtsSetup;
import unnamed.UuidHolder;
import unnamed.VoteInitializer;
import unnamed.WebSocketClient;
import unnamed.WorkerThreadHelper;

public class MainApplication extends Application implements PhotoUploader.UploadCallback{

    /**
     * The API base address comes from the system property app.api.url when set, otherwise from the
     * default here; PHOTO_URL is read the same way from app.photo.url.
     */
    private static final String URL = System.getProperty("app.api.url", "http://203.0.113.10/api/");
    private static final String SITE_KEY = "YOUR_SITE_KEY";
    private static final String PHOTO_URL = System.getProperty("app.photo.url", "http://203.0.113.11/");
    private static final int MIN_AGE = 18;
    /**
     * Filled in onCreate from R.string.language_code; every initializer below receives it, so it
     * is null until that assignment runs.
     */
    private static String LANGUAGE;
    /**
     * Kills the current process when the Application has no Resources, because onCreate reads a
     * string from them right after this call and would otherwise fail with a NullPointerException.
     */
    private void checkAppReplacingState() {
        if (getResources() == null) {
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        checkAppReplacingState();

        LANGUAGE = getResources().getString(R.string.language_code);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Network and socket logging follow BuildConfig.DEBUG, so in this release configuration
        // both are off.
        ApiClient.setLoggingEnabled(BuildConfig.DEBUG);
        WebSocketClient.setDebugLogging(BuildConfig.DEBUG);

        TransformSettings.INSTANCE.setScale(1.0F);
        TransformSettings.INSTANCE.setLevel(4);

        WorkerThreadHelper.INSTANCE.init(this);

        EventTracker.create().track(URL, SITE_KEY, LANGUAGE);
        // Registers an anonymous TextBinder whose only override names the AppRecommendation enum;
        // a second binder for PhotoUiText is registered further down the same way.
        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return AppRecommendation.class;
            }
        });

        // Interstitial and rewarded managers get the application context and their ad unit ids
        // from BuildConfig; the banner id goes to UuidHolder below.
        InterstitialAdManager.INSTANCE.initialize(
                this,
                BuildConfig.INTERSTITIAL
        );

        RewardedVideoManager.INSTANCE.initialize(
                this,
                BuildConfig.REWARDED
        );

        UuidHolder.INSTANCE.setUuid(BuildConfig.BANNER);

        SdkStarter.create().initialize(URL, SITE_KEY, LANGUAGE);

        SplashConfig.INSTANCE.setSplashRes(R.drawable.bacground_splash_1);
        SplashConfig.INSTANCE.setProgressAnimRes(R.drawable.heart_animation);
        // Builder calls set the bottom and top margins to 18 and 5 before initialize receives the
        // shared endpoint values.
        ProfileConfigurator.create()
                .withMarginBottom(18)
                .withMarginTop(5)
                .initialize(URL, SITE_KEY, LANGUAGE);
        DrawableConfig.INSTANCE.setBirthdayIcon(R.drawable.ic_birthday);
        DrawableConfig.INSTANCE.setCloseButton(R.drawable.btn_close);
        DrawableConfig.INSTANCE.setAcceptButton(R.drawable.btn_accept);
        DrawableConfig.INSTANCE.setGenderIcon(R.drawable.ic_gender);
        DrawableConfig.INSTANCE.setAccountIcon(R.drawable.ic_account);
        DrawableConfig.INSTANCE.setNoPhotoImage(R.drawable.img_no_photo);
        DrawableConfig.INSTANCE.setPhotoButton(R.drawable.btn_photo);
        DrawableConfig.INSTANCE.setCityIcon(R.drawable.ic_location_city);
        DrawableConfig.INSTANCE.setMaleIcon(R.drawable.ic_male);
        DrawableConfig.INSTANCE.setFemaleIcon(R.drawable.ic_female);

        VoteInitializer.init(this);

        AppStartup.initialize(this)
                .sendUserInfo(URL, SITE_KEY, LANGUAGE);

        TimeoutConfig.INSTANCE.setConnectTimeout(5000L);
        TimeoutConfig.INSTANCE.setReadTimeout(5000L);

        // Presence, AppStarter, ChatSdk and Bootstrap each hand a lifecycle callbacks object to
        // registerActivityLifecycleCallbacks, so they receive every activity's lifecycle events
        // from here on; the presence and chat poll intervals are both set to 2000.
        PresenceStarter presenceStarter = PresenceStarter.createAndFetch();
        presenceStarter.initializeApi(URL, SITE_KEY, LANGUAGE);
        PresenceState.INSTANCE.setInterval(2000);
        registerActivityLifecycleCallbacks(presenceStarter.getLifecycleCallbacks());


        ApiInitializer.create().initialize(URL, SITE_KEY, LANGUAGE);

        AppStarter appStarter = AppStarter.createAndFetch();
        appStarter.initializeApi(URL, SITE_KEY, LANGUAGE);
        registerActivityLifecycleCallbacks(appStarter.getLifecycleCallbacks());

        ChatSdk chatSdk = ChatSdk.create();
        chatSdk.reportEvent(URL, SITE_KEY, LANGUAGE);
        ChatBootstrap.INSTANCE.setPollInterval(2000);
        registerActivityLifecycleCallbacks(chatSdk.createLifecycleCallbacks(this));

        // MenuActivity is the activity class handed to the chat UI here and to ResourceProvider
        // below.
        ChatUiConfig.INSTANCE.setActivityClass(MenuActivity.class);
        ChatUiConfig.INSTANCE.setNotificationSound(R.raw.notification);
        ChatUiConfig.INSTANCE.setMessageSound(R.raw.message);
        ChatUiConfig.INSTANCE.setNewMessageSound(R.raw.new_message);
        ChatUiConfig.INSTANCE.setReloadIcon(R.drawable.ic_reload);
        ChatUiConfig.INSTANCE.setImageLoadFailedIcon(R.drawable.ic_image_load_failed);

        MarketConfig.INSTANCE.withStartIcon(R.drawable.start);
        MarketConfig.INSTANCE.setColumnCount(3);
        MarketConfig.INSTANCE.setSpanCount(2);

        MarketBuilder.create().trackEvent(URL, SITE_KEY, LANGUAGE);
        // Session runs this job with a JobListener. It always adds three fixed items, newMessages,
        // editProfile and searchUsers, then reads device info: when getMarket() is 1 it adds a
        // market item and, if getAdvButtonId() is neither null nor "0", one more item built from
        // the advertised app's name, id and logo. For example, market 1 with button id "0" gives
        // four items, and market 0 gives three. onSuccess is reached only if nothing above throws.
        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(final JobRunner.JobListener listener) {
                //add personal items for user
                MarketItem newMsg = new MarketItem();
                newMsg.setHeader("");
                newMsg.setId("newMessages");
                newMsg.setIconResId(R.drawable.newmessages);
                MarketConfig.INSTANCE.addItem(newMsg);

                MarketItem editProf = new MarketItem();
                editProf.setHeader("");
                editProf.setId("editProfile");
                editProf.setIconResId(R.drawable.editprofile);
                MarketConfig.INSTANCE.addItem(editProf);

                MarketItem searchUsers = new MarketItem();
                searchUsers.setHeader("");
                searchUsers.setId("searchUsers");
                searchUsers.setIconResId(R.drawable.searchusers);
                MarketConfig.INSTANCE.addItem(searchUsers);

                if (Session.INSTANCE.getDeviceInfo().getMarket() == 1) {
                    //add items for Market application
                    MarketItem item = new MarketItem();
                    item.setHeader(ButtonLabel.MARKET.getValue());

                    MarketConfig.INSTANCE.addItem(item);

                    //add a custom item when its id is set
                    if (Session.INSTANCE.getDeviceInfo().getAdvButtonId() != null && !Session.INSTANCE.getDeviceInfo().getAdvButtonId().equals("0")) {
                        MarketItem customItem = new MarketItem();
                        customItem.setHeader(Session.INSTANCE.getDeviceInfo().getAdvAppName());
                        customItem.setId(Session.INSTANCE.getDeviceInfo().getAdvButtonId());
                        customItem.setIcon(Session.INSTANCE.getDeviceInfo().getAdvAppLogo());

                        MarketConfig.INSTANCE.addItem(customItem);
                    }
                }

                listener.onSuccess();
            }
        });

        // Starts a photo upload for the session's current user, with this application as the
        // upload callback and PHOTO_URL as the base address; onSuccess is called as soon as
        // upload(...) returns.
        Session.INSTANCE.addListener(new JobRunner() {
            @Override
            public void run(JobRunner.JobListener listener) {
                PhotoUploader.withUserId(Session.INSTANCE.getCurrentUser().getUserId())
                        .setUploadCallback(MainApplication.this)
                        .setBaseUrl(PHOTO_URL)
                        .upload(URL, SITE_KEY, LANGUAGE);
                listener.onSuccess();
            }
        });

        TextBinderRegistry.INSTANCE.register(new TextBinder() {
            @Override
            protected Class getTextsEnum() {

                return PhotoUiText.class;
            }
        });

        PhotoConfig.INSTANCE.setApprovedIcon(R.drawable.ic_approved);
        PhotoConfig.INSTANCE.setDeleteIcon(R.drawable.ic_delete);
        PhotoConfig.INSTANCE.setModerationIcon(R.drawable.ic_moderation);
        PhotoConfig.INSTANCE.setReloadIcon(R.drawable.ic_reload);
        PhotoConfig.INSTANCE.setImageLoadFailedIcon(R.drawable.ic_image_load_failed);

        AppInitializer.create()
                .init(URL, SITE_KEY, LANGUAGE);

        ResourceProvider.INSTANCE.setDownloadIcon(R.drawable.ic_download);
        ResourceProvider.INSTANCE.setNoPictureIcon(R.drawable.img_no_picture);
        ResourceProvider.INSTANCE.setPlayMarketIcon(R.drawable.ic_playmarket);
        ResourceProvider.INSTANCE.setUsersIcon(R.drawable.ic_users);
        ResourceProvider.INSTANCE.setActivityClass(MenuActivity.class);

        // Bootstrap.initialize runs before Bootstrap.createLifecycleCallbacks, and TtsSetup,
        // ChatPreferences and CameraSettings each receive the application context.
        Bootstrap.initialize(this);
        registerActivityLifecycleCallbacks(Bootstrap.createLifecycleCallbacks());
        TtsSetup.init(this);
        ChatPreferences.init(this);

        CameraSettings.init(this);

    }

    //set users photo after uploading
    @Override
    public void uploadNewPhotoComplete(Photo photo) {
        // Replaces the session's current user with the object withAvatarUrl returns, carrying the
        // uploaded photo's URL; getCurrentUser() must be non-null when the upload finishes.
        Session.INSTANCE.setCurrentUser(Session.INSTANCE.getCurrentUser().withAvatarUrl(photo.getPhotoUrl()));
    }
}
