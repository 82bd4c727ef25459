/*
 * Starts the shared speech engine, registers a text binder backed by the TtsTexts enum, and hands
 * out a lifecycle tracker. initialize needs a non-null context, because startEngine throws
 * otherwise.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public class Bootstrap {
    public static Bootstrap initialize(Context context) {
        TtsManager ttsManager = TtsManager.getInstance();
        ttsManager.startEngine(context);

        TextBinder ttsTextBinder = new TextBinder() {
            @Override
            protected Class getTextsEnum() {
                return TtsTexts.class;
            }
        };
        TextBinderRegistry.INSTANCE.register(ttsTextBinder);

        return new Bootstrap();
    }

    public static Application.ActivityLifecycleCallbacks createLifecycleCallbacks() {
        return new LifecycleTracker();
    }
}
