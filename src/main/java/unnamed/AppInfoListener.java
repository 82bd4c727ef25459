package unnamed;

/**
 * Receives an AppInfo for the implementing view to display.
 */
public interface AppInfoListener {
  public void showAppInfo(AppInfo info);
}
