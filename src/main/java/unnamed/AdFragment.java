/*
 * Fragment whose whole view is a banner AdView built in code. It takes its unit id from
 * UuidHolder, starts loading the ad at once, and destroys the ad view in onDestroyView.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner ad at the bottom of the main screens, for the banner unit id held in UuidHolder.
 */
public class AdFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AdView banner = new AdView(getContext());
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(UuidHolder.INSTANCE.getUuid());
        banner.loadAd(new AdRequest.Builder().build());
        return banner;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // Destroying the ad view releases its resources; the type check also skips a null view.
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
        super.onDestroyView();
    }
}
