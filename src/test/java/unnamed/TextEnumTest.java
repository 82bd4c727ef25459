package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class TextEnumTest {

    @Test
    public void serverTextIsTakenAndKeptWhenALaterAnswerLacksIt() {
        ApiInitializer.create();
        HashMap<String, String> texts = new HashMap<>();
        texts.put("connection_error", "No connection");
        TextBinderRegistry.INSTANCE.dispatch(texts);
        assertEquals("No connection", MessageKey.CONNECTION_ERROR.getValue());

        ApiInitializer.create();
        TextBinderRegistry.INSTANCE.dispatch(new HashMap<String, String>());
        assertEquals("No connection", MessageKey.CONNECTION_ERROR.getValue());
    }
}
