/*
 * Keeps VoteSettings in a PreferenceStore under one key and answers load synchronously on the
 * caller's thread.
 */
package unnamed;

public class VoteStoreImpl implements VoteStore {

    private PreferenceStore preferences;

    public void setPreferences(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    @Override
    public void save(VoteSettings settings) {
        preferences.put("vote_app_setting", settings);
    }

    public void destroy(){
        this.preferences = null;
    }

    @Override
    public void load(BidirectionalCallbacks.Callback2<VoteSettings, Object> callback2) {
        VoteSettings settings = (VoteSettings) preferences.get("vote_app_setting");
        // When nothing is stored yet, a default VoteSettings is passed on, so onFirst never
        // receives null and this class never uses the error branch.
        if (settings == null)
            settings = new VoteSettings();
        callback2.onFirst(settings);
    }
}
