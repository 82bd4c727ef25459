package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import java.util.List;

import org.apache.android.AppDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.AppServer;
import standin.server.State;

/** Report abuse: the dialog loads the user from the server, refuses an empty comment, sends the report and blocks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportAbuseTest {
    private AppServer server;
    private AppDatabase database;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        database = ListsHost.start();
        ApiClient.apiKey = "101";
        WorkerThreadHelper.INSTANCE.postToWorker(() -> ApiHolder.INSTANCE.init(server.apiUrl(), "key", "en"));
        UiText.ADD_COMMENT.setValue("Add a comment");
    }

    @After
    public void tearDown() throws Exception {
        ListsHost.close();
        database.close();
        server.close();
    }

    @Test
    public void emptyCommentIsRefusedThenTheReportIsSentAndTheUserBlocked() throws Exception {
        SendReportDialog dialog = SendReportDialog.newInstance("102," + server.socketUrl()).withConfigUuid("report102");
        ListsHost host = ListsHost.open(dialog, "report102");
        ListsHost.await(() -> dialog.getView().findViewById(R.id.btn_apply).isEnabled() ? true : null);

        dialog.getView().findViewById(R.id.btn_apply).performClick();
        TextInputLayout comment = dialog.getView().findViewById(R.id.til_comment);
        ListsHost.await(() -> comment.getError() != null ? true : null);
        assertEquals("Add a comment", comment.getError().toString());
        assertTrue(server.state().reports().isEmpty());

        ((EditText) dialog.getView().findViewById(R.id.tv_comment)).setText("spam");
        dialog.getView().findViewById(R.id.btn_apply).performClick();
        ListsHost.await(() -> host.routes.contains("done") && !server.state().reports().isEmpty() ? true : null);
        List<State.Report> reports = server.state().reports();
        assertEquals("101 102 1 spam", reports.get(0).from + " " + reports.get(0).reported + " " + reports.get(0).type + " " + reports.get(0).text);
        assertTrue(ContactManager.INSTANCE.isBlocked(new User("102")));
    }
}
