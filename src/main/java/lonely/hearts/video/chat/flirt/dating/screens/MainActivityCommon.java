/*
 * Abstract base for the main screens that routes profile, chat, followers, messages, report and
 * block-list requests to dialogs or activities, choosing tablet or phone forms from R.bool.tablet.
 * onCreate sends the user to SplashScreenActivity until FinishedState reports finished. Otherwise
 * it wires the top menu and, on a fresh start, arms a flag that onResumeFragments consumes once to
 * add the subclass's fragments, the bubble, stream and banner fragments and, when the subclass
 * allows it, an interstitial dialog. attachBaseContext and onCreate together pin the font scale at
 * 1.0. Subclasses supply isInterstitialAllowed and startLocalFragments.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import lonely.hearts.video.chat.flirt.dating.R;

import org.apache.view.SettingsActivity;

import unnamed.AdIdHolder;
import unnamed.AdFragment;
import unnamed.AdLoadingDialog;
import unnamed.BlackListRouter;
import unnamed.BottomBubbleFragment;
import unnamed.FinishedState;
import unnamed.FollowersBubbleFragment;
import unnamed.FollowersListRouter;
import unnamed.FollowersRouter;
import unnamed.FriendsListRouterContract;
import unnamed.HeadAvatarFragment;
import unnamed.LinearBlackListDialogFragment;
import unnamed.LinearFollowersDialog;
import unnamed.LinearFriendsListFragment;
import unnamed.LinearNewMessagesDialog;
import unnamed.NewMessagesRouter;
import unnamed.NewMessagesRouter2;
import unnamed.ProfileFullScreenDialog;
import unnamed.ProfileRouter3;
import unnamed.SendReportDialog;
import unnamed.SendReportRouter;
import unnamed.StreamFragment;
import unnamed.UiText;
import unnamed.UploadDialogFragment;

public abstract class MainActivityCommon extends AppCompatActivity implements BlackListRouter, FollowersRouter,
        FollowersListRouter, FriendsListRouterContract, NewMessagesRouter, NewMessagesRouter2, SendReportRouter, ProfileRouter3 {
    /**
     * Set only on API levels below 17, where createConfigurationContext is unavailable, so
     * onCreate applies the font scale to the base resources instead.
     */
    private boolean needToScaleFont = false;
    /**
     * True only after a creation with no saved state; onResumeFragments clears it, so the
     * fragments are added once and a recreated activity keeps the restored ones.
     */
    private boolean mFragmentsStart = false;
    /**
     * Armed when the interstitial dialog is shown and cleared by onStop or the first ad callback,
     * so the about screen opens at most once and not after the activity has stopped.
     */
    private boolean mShowAdvert = false;

    /**
     * Each view is looked up by id and skipped when absent, so layouts may include any subset of
     * the buttons and the options menu.
     */
    private void initTopMenu() {
        ImageView friendsButton = (ImageView) findViewById(R.id.friends_button);
        if (friendsButton != null) {
            friendsButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.btn_friends, null));
            friendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LinearFriendsListFragment is shown under tag and uuid "friends"; the menu's
                    // friends entry opens the same dialog.
                    LinearFriendsListFragment linearFriendsListFragment = new LinearFriendsListFragment();
                    linearFriendsListFragment.setUuid("friends").show(getSupportFragmentManager(), "friends");
                }
            });
        }

        ImageView profileButton = (ImageView) findViewById(R.id.profile_button);
        if (profileButton != null) {
            profileButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_account, null));
            profileButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    routeToEditProfile();
                }
            });
        }

        ImageView blackListButton = (ImageView) findViewById(R.id.black_list_button);
        if (blackListButton != null) {
            blackListButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_black_listed, null));
            blackListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearBlackListDialogFragment linearBlackListDialogFragment = new LinearBlackListDialogFragment();
                    linearBlackListDialogFragment.withUuid("black_list").show(getSupportFragmentManager(), "black_list");
                }
            });
        }

        ImageView settingsButton = (ImageView) findViewById(R.id.settings_button);
        if (settingsButton != null) {
            settingsButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_settings, null));
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplication(), SettingsActivity.class));
                }
            });
        }
        ActionMenuView topMenu = (ActionMenuView) findViewById(R.id.topMenu);
        if (topMenu != null) {
            final MenuInflater inflater = new MenuInflater(this);
            topMenu.setOverflowIcon(VectorDrawableCompat.create(getResources(), R.drawable.btn_options, null));
            inflater.inflate(R.menu.top_menu, topMenu.getMenu());
            // Handles the four menu ids and returns false for each, including unmatched ones.
            topMenu.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_profile:
                            routeToEditProfile();
                            break;
                        case R.id.item_block_list:
                            LinearBlackListDialogFragment linearBlackListDialogFragment = new LinearBlackListDialogFragment();
                            linearBlackListDialogFragment.withUuid("black_list").show(getSupportFragmentManager(), "black_list");
                            break;
                        case R.id.item_friends:
                            LinearFriendsListFragment linearFriendsListFragment = new LinearFriendsListFragment();
                            linearFriendsListFragment.setUuid("friends").show(getSupportFragmentManager(), "friends");
                            break;
                        case R.id.item_settings:
                            startActivity(new Intent(getApplication(), SettingsActivity.class));

                    }
                    return false;
                }
            });
            // Icons and titles are set after inflation; the settings entry gets only an icon, so
            // it keeps the title from R.menu.top_menu.
            MenuItem profileItem = topMenu.getMenu().findItem(R.id.item_profile);
            if (profileItem != null) {
                profileItem.setIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_account, null));
                profileItem.setTitle(UiText.PROFILE.getValue());
            }
            MenuItem blockItem = topMenu.getMenu().findItem(R.id.item_block_list);
            if (blockItem != null) {
                blockItem.setIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_black_listed, null));
                blockItem.setTitle(UiText.BLOCKED_LIST.getValue());
            }
            MenuItem friendsItem = topMenu.getMenu().findItem(R.id.item_friends);
            if (friendsItem != null) {
                friendsItem.setIcon(VectorDrawableCompat.create(getResources(), R.drawable.btn_friends, null));
                friendsItem.setTitle(UiText.ONLY_FRIENDS.getValue());
            }
            MenuItem settingsItem = topMenu.getMenu().findItem(R.id.item_settings);
            if (settingsItem != null) {
                settingsItem.setIcon(VectorDrawableCompat.create(getResources(), R.drawable.ic_settings, null));
            }
        }
    }

    /**
     * Adds followers, new-messages, stream and banner fragments only into containers the layout
     * has, each under its own tag; replace drops whatever the container already held.
     */
    private void startTopMenuFragments() {
        if (findViewById(R.id.fl_followers) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_followers,
                    new FollowersBubbleFragment().withUuid("followers"), "followers").commit();
        }
        if (findViewById(R.id.fl_new_messages) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_new_messages,
                    new BottomBubbleFragment().setConfigUuid("new_messages_button"), "new_messages_button").commit();
        }
        if (findViewById(R.id.fl_stream) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_stream, new StreamFragment().setUuid("btn_stream"), "btn_stream").commit();
        }
        if (findViewById(R.id.banner) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.banner, new AdFragment(), "banner").commit();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // From API 17 the base context is wrapped in a configuration with fontScale 1.0, so the
        // system font size setting does not enlarge text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = base.getResources().getConfiguration();
            configuration.fontScale = (float) 1.0;
            super.attachBaseContext(base.createConfigurationContext(configuration));
        } else {
            needToScaleFont = true;
            super.attachBaseContext(base);
        }
    }

    @Override
    public void avatarClick() {
        // Opens the photo upload dialog only on tablets; on phones this callback does nothing.
        if (getResources().getBoolean(R.bool.tablet)) {
            UploadDialogFragment uploadDialogFragment = new UploadDialogFragment();
            uploadDialogFragment.withUuid("photo").show(getSupportFragmentManager(), "photo");
        }
    }

    /**
     * Asked once, on the first resume after a fresh creation, to decide whether the interstitial
     * dialog is shown.
     */
    protected abstract boolean isInterstitialAllowed();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // finish() only schedules the close, so the splash check below still runs for an EXIT
        // intent.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        // Before FinishedState is set, super.onCreate gets null so no saved fragments are
        // restored, the intent's extras are passed to SplashScreenActivity, and this activity
        // finishes.
        if(!FinishedState.INSTANCE.isFinished()){
            super.onCreate(null);
            android.content.Intent intent = new android.content.Intent(this, SplashScreenActivity.class);
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            finish();
        }
        else{
            initTopMenu();
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                mFragmentsStart = true;
            }
        }
        // Below API 17, resets fontScale and sets scaledDensity equal to density, for example
        // density 2.0 gives scaledDensity 2.0 whatever the user's font size.
        if (needToScaleFont) {
            Configuration configuration = getBaseContext().getResources().getConfiguration();
            configuration.fontScale = (float) 1.0;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    @Override
    protected void onResumeFragments() {
        // Fragments are committed here, after state restoration, and only once per fresh creation;
        // startLocalFragments runs before the top-menu fragments.
        if (mFragmentsStart) {
            mFragmentsStart = false;
            startLocalFragments();
            startTopMenuFragments();
            if (isInterstitialAllowed()) {
                mShowAdvert = true;
                AdLoadingDialog interstitialLoadingDialog = AdLoadingDialog.newInstance(false);
                // The listener opens AboutActivityWithButton for the advertised id only while
                // mShowAdvert is still set, then clears it.
                interstitialLoadingDialog.setAdListener(new AdLoadingDialog.AdListener2() {
                    @Override
                    public void showYourAdvert(AdIdHolder holder) {
                        if (mShowAdvert) {
                            // holder.getAdvId() is passed through Long.valueOf to become the long
                            // id AboutActivityWithButton expects.
                            AboutActivityWithButton.showInfoActivityIntent(MainActivityCommon.this, Long.valueOf(holder.getAdvId()));
                        }
                        mShowAdvert = false;
                    }
                });
                interstitialLoadingDialog.show(getSupportFragmentManager(), "interstitial");
            }
        }
        super.onResumeFragments();
    }

    @Override
    protected void onStop() {
        // Clears the flag so an ad callback arriving after the screen stops does not open the
        // about screen.
        mShowAdvert = false;
        super.onStop();
    }

    @Override
    public void routeToAbuse(String userId) {
        // The config uuid and tag both use "report" plus the user id, giving one dialog per
        // reported user.
        SendReportDialog.newInstance(userId)
                .withConfigUuid("report" + userId)
                .show(getSupportFragmentManager(), "report" + userId);
    }

    @Override
    public void routeToCancel(DialogFragment fragment) {
        fragment.dismiss();
    }

    @Override
    public void routeToChat(String userId) {
        // Tablets open the combined users list and chat screen, phones the single chat; both pass
        // the user id as "conversation_id".
        if (getResources().getBoolean(R.bool.tablet)) {
            Intent intent = new Intent(this, UsersListAndPrivateChatActivity.class);
            intent.putExtra("conversation_id", userId);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PrivateChatActivity.class);
            intent.putExtra("conversation_id", userId);
            startActivity(intent);
        }
    }

    @Override
    public void routeToDone(DialogFragment fragment) {
        // Dismisses only a fragment that is attached and not already being removed, so repeated
        // done events do not dismiss twice.
        if (fragment.isAdded() && !fragment.isRemoving()) {
            fragment.dismiss();
        }
    }

    public void routeToEditProfile() {
        // Tablets get a full-screen profile dialog, phones ProfileActivity.
        if (getResources().getBoolean(R.bool.tablet)) {
            ProfileFullScreenDialog profileFragment = new ProfileFullScreenDialog();
            profileFragment.withUuid("profile").show(getSupportFragmentManager(), "profile");
        } else {
            startActivity(new Intent(getApplication(), ProfileActivity.class));
        }
    }

    @Override
    public void routeToFollowers() {
        LinearFollowersDialog linearFollowersDialog = new LinearFollowersDialog();
        // Followers and new-messages dialogs use fixed tags, "followers_list" and "new_messages".
        linearFollowersDialog.withUuid("followers_list").show(getSupportFragmentManager(), "followers_list");
    }

    @Override
    public void routeToNewMessages() {
        LinearNewMessagesDialog linearNewMessagesDialog = new LinearNewMessagesDialog();
        linearNewMessagesDialog.withUuid("new_messages").show(getSupportFragmentManager(), "new_messages");
    }

    @Override
    public void routeToProfile(String userId) {
        // The tag includes the user id, so profiles of different users get separate dialogs.
        String tag = "profile" + userId;
        HeadAvatarFragment profileFragment = HeadAvatarFragment.newInstance(userId);
        profileFragment.setUuid(tag).show(getSupportFragmentManager(), tag);

    }

    /**
     * Called once per fresh creation from onResumeFragments, before the top-menu fragments are
     * added.
     */
    protected abstract void startLocalFragments();
}
