/*
 * Phone user list that puts a grid user list fragment into its container and opens the search
 * filter dialog from a floating button. Choosing a user starts PrivateChatActivity with that
 * user's id as conversation_id, and exit returns to MenuActivity with the task cleared above it.
 * The button's click listener is attached only between onStart and onStop.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import lonely.hearts.video.chat.flirt.dating.R;

import unnamed.GridUsersListFragment;
import unnamed.SearchFilterFragment;
import unnamed.SearchFilterRouter;
import unnamed.UsersListRouter;

public class UsersListActivity extends MainActivityCommon implements SearchFilterRouter, UsersListRouter {

    /**
     * Looked up in onCreate after the layout is set, and used by onStart and onStop.
     */
    private FloatingActionButton floatingActionButton;

    @Override
    protected boolean isInterstitialAllowed() {
        // This screen answers true to the base class's interstitial hook.
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.users_list_activity);

        super.onCreate(savedInstanceState);

        floatingActionButton = findViewById(R.id.btn_filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is set on every start and cleared in onStop, so clicks are handled only
        // while the screen is started.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag "filter" matches the one MenuActivity.routeToDone checks.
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
    public void routeToChat(String userId) {
        Intent intent = new Intent(this, PrivateChatActivity.class);
        // PrivateChatActivity reads this same "conversation_id" key in its startLocalFragments.
        intent.putExtra("conversation_id", userId);
        startActivity(intent);
    }

    @Override
    public void routeToExit() {
        // Same as the other screens' exit: it clears activities above MenuActivity and sets EXIT
        // to true.
        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
    }

    @Override
    protected void startLocalFragments() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_users_list,
                        new GridUsersListFragment().withUuid("user_list"),
                        "user_list")
                .commit();
    }
}
