package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextBinderRegistryTest {

    enum Sample implements ValueSink {
        HELLO_WORLD;
        String value;

        @Override
        public void setValue(String value) {
            this.value = value;
        }
    }

    @Test
    public void serverTextsReachEachRegisteredBinderOnce() {
        TextBinderRegistry.INSTANCE.register(new TextBinder<Sample>() {
            @Override
            protected Class<Sample> getTextsEnum() {
                return Sample.class;
            }
        });
        HashMap<String, String> first = new HashMap<>();
        first.put("hello_world", "Hello");
        TextBinderRegistry.INSTANCE.dispatch(first);
        assertEquals("Hello", Sample.HELLO_WORLD.value);

        HashMap<String, String> second = new HashMap<>();
        second.put("hello_world", "Again");
        TextBinderRegistry.INSTANCE.dispatch(second);
        assertEquals("Hello", Sample.HELLO_WORLD.value);
    }
}
