/*
 * Two-pane screen that shows the user grid and a chat side by side, used when R.bool.tablet is
 * true. startLocalFragments always fills the list, then fills the chat side either with an empty
 * placeholder or with the header, chat and video fragments for the conversation_id extra. Picking
 * a user in routeToChat replaces those chat fragments in place instead of starting a new screen.
 * Full-screen hides the list, the header card and the chat, leaving the video. The attachment
 * picker, upload dialog, watching tags, market item and exit work as in PrivateChatActivity, and
 * the filter button listener is attached between onStart and onStop as in UsersListActivity.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;

import unnamed.ButtonLabel;
import unnamed.ChatInformationFragment;
import unnamed.ChatInformationRouter;
import unnamed.ChatFragment;
import unnamed.ChatRouter;
import unnamed.ContactManager;
import unnamed.EmptyChatFragment;
import unnamed.GridUsersListFragment;
import unnamed.MarketConfig;
import unnamed.MarketItem;
import unnamed.PhotoManagerRouter;
import unnamed.PhotoPickerDialog;
import unnamed.SearchFilterFragment;
import unnamed.SearchFilterRouter;
import unnamed.UploadDialogFragment;
import unnamed.UsersListRouter;
import unnamed.WatchVideoFragment;
import unnamed.WatchVideoRouter;

public class UsersListAndPrivateChatActivity extends MainActivityCommon implements ChatInformationRouter, ChatRouter, SearchFilterRouter, UsersListRouter, PhotoManagerRouter, WatchVideoRouter {

    /**
     * Looked up in onCreate; its click listener is attached in onStart and removed in onStop.
     */
    private FloatingActionButton floatingActionButton;

    @Override
    protected boolean isInterstitialAllowed() {
        // This screen answers true to the base class's interstitial hook.
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.users_list_and_chat_activity);

        super.onCreate(savedInstanceState);

        floatingActionButton = findViewById(R.id.btn_filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is set again on each start because onStop clears it.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new SearchFilterFragment().withUuid("filter").show(getSupportFragmentManager(), "filter");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        floatingActionButton.setOnClickListener(null);
    }

    @Override
    public void routeToAddAttachment(Fragment fragmentForCallBack, int mediaTypeId) {
        // The request code given to setTargetFragment is mediaTypeId, so the picked media can
        // reach the requesting fragment under that code.
        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog().withUuid("picker");
        photoPickerDialog.setTargetFragment(fragmentForCallBack, mediaTypeId);
        photoPickerDialog.show(getSupportFragmentManager(), "picker");
    }

    @Override
    public void routeToChat(String userId) {
        // The header card may have been hidden by the empty state in startLocalFragments, so it is
        // shown again before the new chat is placed.
        findViewById(R.id.cv_chat_header).setVisibility(View.VISIBLE);
        // Each replace drops the previous user's fragment from that container, so switching users
        // leaves one chat on screen.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_chat_header,
                        ChatInformationFragment
                                .newInstance(userId)
                                .withUuid("privateChatInformation" + userId),
                        "privateChat" + userId)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_chat,
                        ChatFragment.newInstance(userId).setUuid("privateChat" + userId),
                        "privateChat" + userId)
                .commit();

        // The video pane is filled only here and in the non-null branch of startLocalFragments;
        // the empty state leaves fl_video untouched.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_video,
                        WatchVideoFragment.newInstance(userId).setUuid("video" + userId),
                        "video" + userId)
                .commit();
    }

    @Override
    public void routeToExit() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MenuActivity, and the
        // intent carries EXIT set to true.
        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    public void routeToExitFullScreen() {
        // This undoes routeToFullScreen by showing all three panes again, including the list.
        findViewById(R.id.fl_users_list).setVisibility(View.VISIBLE);
        findViewById(R.id.cv_chat_header).setVisibility(View.VISIBLE);
        findViewById(R.id.fl_chat).setVisibility(View.VISIBLE);
    }

    @Override
    public void routeToFullScreen() {
        // Unlike the phone chat screen, the user list is hidden as well, so only fl_video stays on
        // screen.
        findViewById(R.id.fl_users_list).setVisibility(View.GONE);
        findViewById(R.id.cv_chat_header).setVisibility(View.GONE);
        findViewById(R.id.fl_chat).setVisibility(View.GONE);
    }

    public void routeToInsertPicture(String base64) {
    }

    @Override
    public void routeToLevelUp() {
        // Header and id both get the MARKET label text before the item is added to the shared
        // MarketConfig.
        MarketItem marketItem = new MarketItem();
        marketItem.setHeader(ButtonLabel.MARKET.getValue());
        marketItem.setId(ButtonLabel.MARKET.getValue());
        MarketConfig.INSTANCE.addItem(marketItem);
    }

    @Override
    public void routeToNotWatching(String userId) {
        // Removes the watching tag for this user id from the shared ContactManager;
        // routeToWatching adds it.
        ContactManager.INSTANCE.removeTag(userId);
    }

    @Override
    public void routeToPhotoManager() {
        new UploadDialogFragment().withUuid("photoUpload").show(getSupportFragmentManager(), "photoUpload");
    }

    @Override
    public void routeToWatching(String userId) {
        ContactManager.INSTANCE.addTag(userId);
    }

    @Override
    protected void startLocalFragments() {
        // The id is null when the screen is opened without a conversation, for example from the
        // menu or the filter dialog.
        String userId = getIntent().getStringExtra("conversation_id");

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_users_list,
                        new GridUsersListFragment().withUuid("user_list"),
                        "user_list")
                .commit();

        // With no id the header card is hidden and EmptyChatFragment fills the chat pane, so a
        // later routeToChat has to show the card again.
        if (userId == null) {
            findViewById(R.id.cv_chat_header).setVisibility(View.GONE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_chat,
                            new EmptyChatFragment(),
                            "privateChatEmpty")
                    .commit();
        } else {
            // With an id, the same three fragments as in routeToChat are placed, so opening
            // straight into a chat looks the same as picking the user from the list.
            findViewById(R.id.cv_chat_header).setVisibility(View.VISIBLE);

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_chat_header,
                            ChatInformationFragment
                                    .newInstance(userId)
                                    .withUuid("privateChatInformation" + userId),
                            "privateChat" + userId)
                    .commit();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_chat,
                            ChatFragment.newInstance(userId).setUuid("privateChat" + userId),
                            "privateChat" + userId)
                    .commit();

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_video,
                            WatchVideoFragment.newInstance(userId).setUuid("video" + userId),
                            "video" + userId)
                    .commit();
        }
    }
}
