package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    @Test
    public void voteSettingsSavedAreReadBackByALaterStore() {
        VoteStoreImpl store = new VoteStoreImpl();
        store.setPreferences(new PreferenceStore(RuntimeEnvironment.getApplication()));
        store.save(new VoteSettings(3, true));

        VoteStoreImpl later = new VoteStoreImpl();
        later.setPreferences(new PreferenceStore(RuntimeEnvironment.getApplication()));
        final VoteSettings[] loaded = new VoteSettings[1];
        later.load(new BidirectionalCallbacks.Callback2<VoteSettings, Object>() {
            @Override public void onFirst(VoteSettings value) {
                loaded[0] = value;
            }
            @Override public void onSecond(Object value) {
            }
        });

        assertEquals(new VoteSettings(3, true), loaded[0]);
    }
}
