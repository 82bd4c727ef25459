package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MenuTilesTest {

    public static class Host extends FragmentActivity implements MenuRouter {
        final List<String> routes = new ArrayList<>();
        @Override public void marketClick() { routes.add("market"); }
        @Override public void menuClick(MarketItem item) { routes.add("menu " + item.getId()); }
        @Override public void advertClick(String id) { routes.add("advert " + id); }
    }

    private static MarketItem tile(String id, String header, int iconResId) {
        MarketItem item = new MarketItem();
        item.setId(id);
        item.setHeader(header);
        item.setIconResId(iconResId);
        return item;
    }

    @Test
    public void eachTileKindReachesItsRouteAndTapsWithinASecondAreDropped() {
        MarketConfig.INSTANCE.items = null;
        MarketConfig.INSTANCE.addItem(tile("start", "", R.drawable.start));
        MarketConfig.INSTANCE.addItem(tile("newMessages", "", R.drawable.newmessages));
        MarketConfig.INSTANCE.addItem(tile(null, ButtonLabel.MARKET.getValue(), 0));
        MarketConfig.INSTANCE.addItem(tile("77", "Other app", 0));

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GridMenuFragment().withUuid("menu")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.menuList);
        assertEquals(4, list.getAdapter().getItemCount());

        for (int i = 0; i < 4; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }

        assertEquals("[menu start, menu newMessages, market, advert 77]", host.routes.toString());
    }
}
