package org.apache.android;

import unnamed.AppModule;

/**
 * Lets the user turn on the location settings that the tracker needs; when they are on, the
 * tracker checks them again and starts its updates, otherwise its observers learn that it stopped.
 */
public class PermissionResolutionActivity extends ConnectionResolutionActivity {

    @Override
    protected void report(boolean resolved) {
        AppModule.INSTANCE.getLocationTracker().setTracking(resolved);
    }
}
