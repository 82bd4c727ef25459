package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Filter dialog: SearchFilterFragment → SearchFilterManager → presenter → ContactManager and the store. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchFilterTest {
    public static class Host extends AppCompatActivity implements SearchFilterRouter {
        DialogFragment done, cancelled;

        @Override
        protected void onCreate(Bundle state) {
            setTheme(lonely.hearts.video.chat.flirt.dating.R.style.AppTheme);
            super.onCreate(state);
        }

        public void routeToDone(DialogFragment fragment) { done = fragment; fragment.dismiss(); }
        public void routeToCancel(DialogFragment fragment) { cancelled = fragment; fragment.dismiss(); }
    }

    private Host host;
    private PreferenceStore store;
    private DialogFragment dialog;

    @Before
    public void setUp() {
        WorkerThreadHelper.INSTANCE.init(RuntimeEnvironment.getApplication());
        ContactManager.INSTANCE.updateSettings(new SearchFilterSettings());
        store = new PreferenceStore(RuntimeEnvironment.getApplication());
        host = Robolectric.setupActivity(Host.class);
    }

    private View open() throws Exception {
        dialog = new SearchFilterFragment().withUuid("filter");
        dialog.show(host.getSupportFragmentManager(), "filter");
        ListsHost.settle();
        return dialog.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void searchAppliesTheFilterWithoutABlankNameAndKeepsIt() throws Exception {
        View view = open();
        ((Spinner) view.findViewById(R.id.sp_gender_list)).setSelection(1);
        ((TextView) view.findViewById(R.id.et_start_age)).setText("20");
        ((TextView) view.findViewById(R.id.et_stop_age)).setText("30");
        ((TextView) view.findViewById(R.id.tv_search_string)).setText("   ");
        view.findViewById(R.id.btn_apply).performClick();
        ListsHost.settle();

        SearchFilterSettings applied = ContactManager.INSTANCE.getSettings();
        assertEquals(1, applied.getGender());
        assertEquals(Integer.valueOf(20), applied.getAgeStart());
        assertEquals(Integer.valueOf(30), applied.getAgeEnd());
        assertNull(applied.getNameContains());
        assertEquals(applied, store.get("search_filter_setting"));
        assertSame(dialog, host.done);
    }

    @Test
    public void dialogShowsTheKeptFilterResetClearsItAndCancelAppliesNothing() throws Exception {
        SearchFilterSettings kept = new SearchFilterSettings();
        kept.setAgeStart(25);
        kept.setNameContains("ann");
        store.put("search_filter_setting", kept);
        View view = open();
        assertEquals("25", text(view, R.id.et_start_age));
        assertEquals("ann", text(view, R.id.tv_search_string));

        view.findViewById(R.id.btn_clear).performClick();
        ListsHost.settle();
        assertEquals("", text(view, R.id.et_start_age));
        assertEquals(new SearchFilterSettings(), store.get("search_filter_setting"));

        ((TextView) view.findViewById(R.id.et_stop_age)).setText("40");
        view.findViewById(R.id.btn_cancel).performClick();
        ListsHost.settle();
        assertEquals(new SearchFilterSettings(), ContactManager.INSTANCE.getSettings());
        assertEquals(new SearchFilterSettings(), store.get("search_filter_setting"));
        assertSame(dialog, host.cancelled);
    }
}
