package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthInterceptorTest {

    @Test
    public void everyRequestCarriesSiteKeyAndLanguage() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        try {
            SipSettingsApi api = ApiClient.createService(SipSettingsApi.class,
                    server.url("/api/").toString(), "SITE", "en");
            api.getSipSettings(1).execute();

            HttpUrl url = server.takeRequest().getRequestUrl();
            assertEquals("SITE", url.queryParameter("site_key"));
            assertEquals("en", url.queryParameter("lang"));
            assertEquals("1", url.queryParameter("user_gender"));
        } finally {
            server.shutdown();
        }
    }
}
