package lonely.hearts.video.chat.flirt.dating;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesAndEveryDrawableLoads() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> names = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            names.add(file.replace(".xml", ""));
        }
        names.add("black_list_item");
        names.add("followers_list_item");
        names.add("new_messages_list");
        names.add("new_messages_button_bubble_bottom");
        names.add("choose_year_dialog");
        for (String name : names) {
            int id = R.layout.class.getField(name).getInt(null);
            assertNotNull(name, inflater.inflate(id, new FrameLayout(context), false));
        }
        for (String file : new File("src/main/res/drawable").list()) {
            int id = R.drawable.class.getField(file.replace(".xml", "")).getInt(null);
            assertNotNull(file, ContextCompat.getDrawable(context, id));
        }
        AnimatedVectorDrawableCompat.create(context, R.drawable.heart_animation).start();
    }
}
