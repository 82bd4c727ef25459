/*
 * Screen side of startup: it receives texts and the session, permission requests, progress
 * fractions after a reset, and error codes.
 */
package unnamed;

import java.util.HashMap;

public interface StartupView {

    void saveProperties(HashMap<String, String> properties);

    void saveSession(Device deviceInfo);

    void requestPermissions(String[] permissions, boolean fallback);

    void resetProgress();

    void setProgress(double v);

    void showError(int error);
}
