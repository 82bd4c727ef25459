/*
 * Hands the given Context to the app module's geocoder and location tracker, then returns a new
 * VoteInitializer.
 */
package unnamed;

import android.content.Context;

public class VoteInitializer {

    public static VoteInitializer init(Context context) {
        AppModule.INSTANCE.getGeocoder().setContext(context);
        AppModule.INSTANCE.getLocationTracker().setContext(context);
        return new VoteInitializer();
    }

}
