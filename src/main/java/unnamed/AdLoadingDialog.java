/*
 * Shows a transparent, non-cancelable progress dialog while an interstitial ad is shown or an
 * advert id is fetched, then dismisses itself. On first creation onCreate picks one of three
 * paths. If the dialog is not forced and the interval has not elapsed, it goes straight to
 * finishLoading. If an ad is already loaded, it shows that ad after a delay. Otherwise it fetches
 * an advert through loadAd. finishLoading dismisses at once when resumed, or stores pendingDismiss
 * for onResume to run. All delayed steps share one Handler bound to the thread that constructs the
 * fragment.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdLoadingDialog extends DialogFragment {
    /**
     * The no-argument Handler binds to the constructing thread's looper, so every posted step runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private DismissCallback dismissCallback;
    private AdListener2 adListener;
    /**
     * Set by finishLoading when the fragment is not resumed; onResume runs it once and then clears
     * it.
     */
    private Runnable pendingDismiss;

    /**
     * With forced true, onCreate skips the interval check and always goes on to show or load an
     * ad.
     */
    public static AdLoadingDialog newInstance(boolean forced) {
        Bundle args = new Bundle();
        args.putBoolean("forced", forced);

        AdLoadingDialog fragment = new AdLoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, AdsResources.StyleIds.Theme_AppTheme_Dialog_Transparent);
        // Retained, so the same instance and its queued handler steps outlive a configuration
        // change.
        setRetainInstance(true);

        // The ad flow starts only on a first creation, not when the fragment is restored from
        // saved state.
        if (savedInstanceState == null) {
            if (!getArguments().getBoolean("forced")
                    && !InterstitialAdManager.INSTANCE.isIntervalElapsed()) {
                finishLoading();
            } else {
                if (InterstitialAdManager.INSTANCE.isLoaded()) {
                    // Waits 2000 ms before showing, then 500 ms after the show callback before
                    // finishing.
                    handler.postDelayed(() -> InterstitialAdManager.INSTANCE.show(() -> {
                        handler.postDelayed(() -> finishLoading(), 500);
                    }), 2000);
                } else {
                    loadAd();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(AdsResources.LayoutIds.progress_plain, container);
        setCancelable(false);
        return v;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            // Clearing the dismiss message stops the retained dialog from being dismissed when its
            // view is torn down.
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs a dismissal that finishLoading deferred while the fragment was not resumed.
        if (pendingDismiss != null) {
            pendingDismiss.run();
            pendingDismiss = null;
        }
    }

    private void loadAd() {
        // Without an API instance there is nothing to request, so loading ends at once.
        if (isAdConfigMissing()) {
            finishLoading();
            return;
        }

        ApiHolder3.INSTANCE.getApi().getAdvert().enqueue(new Callback<AdIdHolder>() {
            @Override
            public void onResponse(Call<AdIdHolder> call, Response<AdIdHolder> response) {
                // A missing body, a null id and the id "0" all count as no advert.
                if (response.body() != null && response.body().getAdvId() != null
                        && !response.body().getAdvId().equals("0")) {
                    // Posted so the listener runs on the handler's thread; the timer resets only
                    // when a listener is set.
                    handler.post(() -> {
                        if (adListener != null) {
                            adListener.showYourAdvert(response.body());
                            InterstitialAdManager.INSTANCE.resetTimer();
                        }
                    });
                }
                // Finishing follows 2000 ms later in both cases, whether or not an advert was
                // passed on.
                handler.postDelayed(() -> finishLoading(), 2000);
            }

            @Override
            public void onFailure(Call<AdIdHolder> call, Throwable t) {
                // A failed request ends loading immediately, without the 2000 ms delay.
                finishLoading();
            }
        });
    }

    /**
     * dismissCallback is notified right away, even when the dismissal itself is deferred to
     * onResume.
     */
    private void finishLoading() {
        if (isResumed()) {
            dismiss();
        } else {
            pendingDismiss = () -> dismiss();
        }

        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    /**
     * Logs a warning and reports true when there is no API instance.
     */
    private boolean isAdConfigMissing() {
        if (ApiHolder3.INSTANCE.getApi() == null) {
            Log.w("PlainAddLoadingFragment", "AdsModuleConfigurator need init first");
            return true;
        }
        return false;
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public AdLoadingDialog setAdListener(AdListener2 listener) {
        adListener = listener;
        return this;
    }

    /**
     * Called by finishLoading each time loading ends.
     */
    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * Receives the holder when loadAd gets a usable advert id.
     */
    public interface AdListener2 {
        void showYourAdvert(AdIdHolder holder);
    }
}
