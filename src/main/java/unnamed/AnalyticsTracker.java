/*
 * A process-wide singleton. Its track call builds a TrackerService through ApiClient from the
 * given category, action and label, and the label is annotated as two characters.
 */
package unnamed;

import android.support.annotation.Size;

public enum AnalyticsTracker {
  INSTANCE;

  private TrackerService tracker;

  public void track(String category, String action, @Size(2) String label) {
    tracker = ApiClient.createService(TrackerService.class,
        category,
        action,
        label
    );
  }
}
