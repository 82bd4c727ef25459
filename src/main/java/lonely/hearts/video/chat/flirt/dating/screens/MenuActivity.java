/*
 * Full-screen main menu that shows a grid menu fragment and a vote dialog, and turns menu item
 * clicks into navigation to the search filter dialog, new messages, profile editing or the user
 * list. When it is created it can forward the launch elsewhere: a matching view link goes to the
 * market screen, and a conversation_id extra goes to a chat screen. Back presses first pop the
 * fragment back stack. After that they go through a DoubleBackPresser, whose second press either
 * shows an AnotherAppDialog or exits, depending on a device count from the shared Session.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;
import lonely.hearts.video.chat.flirt.dating.double_back.DoubleBackPresser;
import lonely.hearts.video.chat.flirt.dating.double_back.IDoubleBackListener;

import unnamed.AnotherAppDialog;
import unnamed.MarketTexts;
import unnamed.GridMenuFragment;
import unnamed.MarketItem;
import unnamed.MenuRouter;
import unnamed.SearchFilterFragment;
import unnamed.SearchFilterRouter;
import unnamed.Session;
import unnamed.VoteDialog;

public class MenuActivity extends MainActivityCommon implements SearchFilterRouter, MenuRouter {

    /**
     * Assigned in onCreate and dereferenced in onBackPressed, so it must exist before the first
     * back press.
     */
    DoubleBackPresser doubleBackPresser;

    @Override
    public void advertClick(String appId) {
        // Long.parseLong throws NumberFormatException for a non-numeric id such as "abc"; the
        // broad catch prints it and the click does nothing.
        try {
            AboutActivityWithButton.showInfoActivityIntent(this, Long.parseLong(appId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isInterstitialAllowed() {
        return false;
    }

    @Override
    public void marketClick() {
        ThreadsActivity.showMarketActivity(this);
    }

    @Override
    public void menuClick(MarketItem marketItem) {
        // Dispatch is by exact id string. Any other id, for example "market", falls through to
        // default and opens the user list.
        switch (marketItem.getId()) {
            case "searchUsers": {
                // The tag "filter" is the one routeToDone checks before it opens the user list
                // once the dialog is done.
                new SearchFilterFragment().withUuid("filter").show(getSupportFragmentManager(), "filter");
                break;
            }
            case "newMessages": {
                routeToNewMessages();
                break;
            }
            case "editProfile": {
                startActivity(new Intent(this, ProfileActivity.class));
                break;
            }
            default: {
                // The R.bool.tablet resource picks the screen: true opens the combined
                // list-and-chat screen, false opens the list alone.
                startActivity(new Intent(this, getResources().getBoolean(R.bool.tablet)
                        ? UsersListAndPrivateChatActivity.class
                        : UsersListActivity.class));
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Stacked fragment entries are popped one per press; only an empty stack reaches the
        // double-back handling.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            doubleBackPresser.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The platform requires requestWindowFeature before setContentView, so the window setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.menu_activity);

        super.onCreate(savedInstanceState);
        // A matching view intent has already started the market screen inside matchMarketIntent,
        // so the menu closes itself.
        if (ThreadsActivity.matchMarketIntent(getIntent(), this)) {
            finish();
        }

        doubleBackPresser = new DoubleBackPresser(
                new IDoubleBackListener() {

                    @Override
                    public void onBackOnce() {
                        // The Snackbar is anchored to R.id.frame, the container that
                        // startLocalFragments fills with the menu grid.
                        Snackbar.make(findViewById(R.id.frame), MarketTexts.TOUCH_AGAIN_TO_EXIT.getValue(), Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onDoubleBack() {
                        // With a count of 2 or more the dialog is shown and the exit waits for its
                        // nothingToShow callback; with 1 or 0 the screen exits at once.
                        if (Session.INSTANCE.getDeviceInfo().getCount() > 1) {
                            AnotherAppDialog rewardVideoFragment = new AnotherAppDialog();
                            rewardVideoFragment.setListener(new AnotherAppDialog.Listener() {

                                @Override
                                public void nothingToShow() {
                                    // MenuActivity.super calls the base back handling directly,
                                    // skipping this class's override so it does not loop back into
                                    // the double-back presser.
                                    MenuActivity.super.onBackPressed();
                                }
                            });
                            rewardVideoFragment.show(getSupportFragmentManager(), "rewardedDialog");
                        } else {
                            MenuActivity.super.onBackPressed();
                        }
                    }
                }
        );
    }

    @Override
    public void routeToDone(DialogFragment dialogFragment) {
        // Only the search filter dialog leads to the user list; any other dialog is just
        // dismissed.
        if ("filter".equals(dialogFragment.getTag())) {
            startActivity(new Intent(this, getResources().getBoolean(R.bool.tablet)
                    ? UsersListAndPrivateChatActivity.class
                    : UsersListActivity.class));
        }
        dialogFragment.dismiss();
    }

    @Override
    protected void startLocalFragments() {
        // The chat screen gets the same id. The extra is then removed so that a later run with the
        // same intent does not open the chat again.
        if (getIntent().getStringExtra("conversation_id") != null) {
            startActivity(new Intent(this, getResources().getBoolean(R.bool.tablet)
                    ? UsersListAndPrivateChatActivity.class
                    : PrivateChatActivity.class).putExtra("conversation_id", getIntent().getStringExtra("conversation_id")));
            getIntent().removeExtra("conversation_id");
        }
        // Replacing under the tag "menu" keeps a single grid in the frame instead of stacking a
        // new one each time.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame, new GridMenuFragment().withUuid("menu"), "menu").commit();
        // The vote dialog is shown on every run of this method.
        new VoteDialog().setUuid("vote").show(getSupportFragmentManager(), "vote");
    }
}
