/*
 * Process-wide enum singleton holding the current user, the device record used by User's avatar
 * helpers, registered job runners and a text map; each value is null until its setter runs, except
 * the runner list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public enum Session {
    INSTANCE;

    private User currentUser;
    private Device deviceInfo;
    private ArrayList<JobRunner> listeners = new ArrayList<>();
    private HashMap<String, String> texts;

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public void setDeviceInfo(Device deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void addListener(JobRunner jr) {
        listeners.add(jr);
    }

    public void setTexts(HashMap<String, String> texts) {
        this.texts = texts;
    }

    /**
     * Returns the live list, so changes by a caller alter the session's runners.
     */
    public ArrayList<JobRunner> getListeners() {
        return listeners;
    }

    public Device getDeviceInfo() {
        return deviceInfo;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public HashMap<String, String> getTexts() {
        return texts;
    }
}
