package unnamed;

/**
 * Receives an AppSummary for the implementing view to display.
 */
public interface AppInfoListener {
  public void showAppInfo(AppSummary info);
}
