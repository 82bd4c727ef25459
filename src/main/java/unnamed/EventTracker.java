/*
 * Factory-created wrapper that passes a category, an action and a label annotated @Size(2)
 * straight to ApiHolder3.INSTANCE.init.
 */
package unnamed;

import android.support.annotation.Size;

public class EventTracker {
    public static EventTracker create() {
        return new EventTracker();
    }

    public void track(final String category, final String action, @Size(2) final String label) {
        ApiHolder3.INSTANCE.init(category, action, label);
    }
}
