/*
 * Full-screen chat with one conversation, whose id comes from the conversation_id extra. It places
 * three fragments built for that id: an information header, the chat and a video view. Requests
 * from those fragments come back through router methods. They open an attachment picker or an
 * upload dialog, hide and restore the header and chat for full-screen video, add and remove a
 * watching tag on the shared ContactManager, and add a market item to MarketConfig. Exit returns
 * to MenuActivity.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;

import unnamed.ChatInformationFragment;
import unnamed.ChatInformationRouter;
import unnamed.ChatFragment;
import unnamed.ChatRouter;
import unnamed.ButtonLabel;
import unnamed.ContactManager;
import unnamed.MarketConfig;
import unnamed.MarketItem;
import unnamed.PhotoPickerDialog;
import unnamed.PhotoManagerRouter;
import unnamed.UploadDialogFragment;
import unnamed.WatchVideoFragment;
import unnamed.WatchVideoRouter;

public class PrivateChatActivity extends MainActivityCommon implements ChatInformationRouter, ChatRouter, PhotoManagerRouter, WatchVideoRouter {

    @Override
    protected boolean isInterstitialAllowed() {
        // This screen answers true to the base class's interstitial hook.
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.private_chat_activity);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void routeToAddAttachment(Fragment fragmentForCallBack, int mediaTypeId) {
        // The request code given to setTargetFragment is mediaTypeId, so the picker's result can
        // reach the requesting fragment with that code.
        PhotoPickerDialog photoPickerDialog = new PhotoPickerDialog().withUuid("picker");
        photoPickerDialog.setTargetFragment(fragmentForCallBack, mediaTypeId);
        photoPickerDialog.show(getSupportFragmentManager(), "picker");
    }

    @Override
    public void routeToExit() {
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MenuActivity in the
        // task, and the intent carries EXIT set to true.
        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    public void routeToExitFullScreen() {
        // This restores the two containers hidden by routeToFullScreen, while fl_video stays as it
        // was.
        findViewById(R.id.fl_chat_header).setVisibility(View.VISIBLE);
        findViewById(R.id.fl_chat).setVisibility(View.VISIBLE);
    }

    @Override
    public void routeToFullScreen() {
        // GONE rather than INVISIBLE, so the header and chat also give up their layout space and
        // only fl_video remains shown.
        findViewById(R.id.fl_chat_header).setVisibility(View.GONE);
        findViewById(R.id.fl_chat).setVisibility(View.GONE);
    }

    public void routeToInsertPicture(String base64) {
    }

    @Override
    public void routeToLevelUp() {
        // Header and id both get the MARKET label text, and the item is added to the shared
        // MarketConfig singleton.
        MarketItem marketItem = new MarketItem();
        marketItem.setHeader(ButtonLabel.MARKET.getValue());
        marketItem.setId(ButtonLabel.MARKET.getValue());
        MarketConfig.INSTANCE.addItem(marketItem);
    }

    @Override
    public void routeToNotWatching(String userId) {
        // Removes the tag keyed by this user id from the shared ContactManager; routeToWatching
        // adds it.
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
        // If the extra is absent the id is null, and string concatenation then yields uuids and
        // tags such as "privateChatnull".
        String userId = getIntent().getStringExtra("conversation_id");

        // Each container gets its own transaction, and replace drops whatever fragment was there
        // before.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_chat_header,
                        ChatInformationFragment.newInstance(userId)
                                .withUuid("privateChatInformation" + userId),
                        "privateChat" + userId)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_chat,
                        ChatFragment.newInstance(userId)
                                .setUuid("privateChat" + userId),
                        "privateChat" + userId)
                .commit();

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_video,
                        WatchVideoFragment.newInstance(userId)
                                .setUuid("video" + userId),
                        "video" + userId)
                .commit();
    }
}
