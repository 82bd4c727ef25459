package org.apache.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;

import unnamed.AppModule;

/**
 * Lets the user resolve a failed connection to Google Play services: runs the resolution that the
 * location tracker passed, or shows the error dialog for its error code. Unless the tracker asked
 * to ignore the result, it then reconnects the tracker, or tells its observers that it failed.
 */
public class ConnectionResolutionActivity extends Activity {

    private static final int REQUEST_RESOLUTION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent resolution = getIntent().getParcelableExtra("resolution");
        try {
            if (resolution != null) {
                startIntentSenderForResult(resolution.getIntentSender(), REQUEST_RESOLUTION, null, 0, 0, 0);
                return;
            }
            if (GoogleApiAvailability.getInstance().showErrorDialogFragment(this, getIntent().getIntExtra("errorCode", 0),
                    REQUEST_RESOLUTION, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finishWith(false);
                        }
                    })) {
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
        finishWith(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finishWith(resultCode == RESULT_OK);
    }

    private void finishWith(boolean resolved) {
        if (!getIntent().getBooleanExtra("ignoreResult", false)) {
            report(resolved);
        }
        finish();
    }

    protected void report(boolean resolved) {
        AppModule.INSTANCE.getLocationTracker().setActive(resolved);
    }
}
