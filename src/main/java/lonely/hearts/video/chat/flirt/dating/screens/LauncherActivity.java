/*
 * Forwards every launch to MenuActivity and finishes: a MAIN-action launch gets a fresh intent,
 * while any other intent is reused with its action, data and extras but retargeted to
 * MenuActivity.
 */
package lonely.hearts.video.chat.flirt.dating.screens;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class LauncherActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent inIntent;
        if (!"android.intent.action.MAIN".equals(getIntent().getAction())) {
            inIntent = getIntent();
        } else {
            inIntent = new Intent(this, MenuActivity.class);
        }
        inIntent.setClass(this, MenuActivity.class);
        startActivity(inIntent);
        finish();
    }
}
