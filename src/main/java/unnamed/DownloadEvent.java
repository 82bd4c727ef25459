package unnamed;

/**
 * Download event for AppDetailScreen.onDownloadEvent. It carries nothing yet; download state
 * reaches the screen through showDownloading, setProgress, restoreState and showInstallPath.
 */
public class DownloadEvent {
}
