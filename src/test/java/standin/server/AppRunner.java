package standin.server;

import java.io.IOException;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs tests in the app as its host does: MainApplication, named by the manifest, talks to the
 * server stand-in, which this runner starts once per JVM on loopback, outside the app's sandbox,
 * and names to the app through the system properties that MainApplication reads.
 */
public class AppRunner extends RobolectricTestRunner {

    private static AppServer server;

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized AppServer server() {
        if (server == null) {
            try {
                server = AppServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("app.api.url", server.apiUrl());
            System.setProperty("app.photo.url", server.photoUrl());
        }
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.server")
                .build();
    }
}
