package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A single interstitial shared by the app. initialize must run before show, showAd, isLoaded or
 * loadAd.
 */
public enum InterstitialAdManager {
    INSTANCE;

    /**
     * The defaults put at least 61 s between ads and 20 s between load retries.
     */
    private int intervalSeconds = 61;
    private int loadRetryDelaySeconds = 20;
    private int maxFailures = 5;
    private int maxLoads = 5;
    // Status
    private int loadsLeft = maxLoads;
    private int failuresLeft = maxFailures;
    private long lastAdTime;
    private Handler mainHandler;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    private AdDismissCallback handler;

    private AdListener adListener;

    InterstitialAdManager() {
        // The first interval counts from first use of INSTANCE.
        lastAdTime = System.currentTimeMillis();
        // Binds to the looper of the thread that first touches INSTANCE, and retries run on that
        // thread.
        mainHandler = new Handler();
        adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The next ad starts loading as soon as one closes.
                loadAd();
                if (handler != null) {
                    handler.onAdDismissed();
                    // The callback fires once and is then cleared.
                    handler = null;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                onAdFailed(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Intervals are measured from when an ad opens.
                lastAdTime = System.currentTimeMillis();
            }
        };
    }

    private void onAdFailed(int errorCode) {
        if (failuresLeft > 0) {
            // Only internal errors and no-fill use up the budget, and the budget is reset only by
            // setMaxFailures. With 5, five counted failures still retry and the sixth stops
            // retrying.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                case AdRequest.ERROR_CODE_NO_FILL: {
                    failuresLeft--;
                    break;
                }
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, loadRetryDelaySeconds * 1000);
        }
    }

    public void show(@NonNull AdDismissCallback callback) {
        this.handler = callback;
        interstitialAd.show();
    }

    public static interface AdDismissCallback {
        void onAdDismissed();
    }

    public void setLoadRetryDelay(int seconds) {
        this.loadRetryDelaySeconds = seconds;
    }

    public void setMaxFailures(int count) {
        // Also refills the remaining budget.
        this.failuresLeft = count;
        this.maxFailures = count;
    }

    public void setIntervalSeconds(int seconds) {
        this.intervalSeconds = seconds;
    }

    public void setMaxLoads(int count) {
        this.maxLoads = count;
        this.loadsLeft = count;
    }

    public boolean isIntervalElapsed() {
        // At the default of 61 s the threshold is 61000 ms.
        return (System.currentTimeMillis() - lastAdTime) >= intervalSeconds * 1000;
    }

    protected void loadAd() {
        // Skipped while an ad is already waiting.
        if (!interstitialAd.isLoaded()) {
            interstitialAd.loadAd(adRequest != null ? adRequest : new AdRequest.Builder().build());
        }
    }

    void resetTimer() {
        lastAdTime = System.currentTimeMillis();
    }

    public void initialize(Context context, String adUnitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(adListener);
        interstitialAd.setAdUnitId(adUnitId);
        loadAd();
    }

    public boolean isLoaded() {
        // Each call uses up one load. When none are left the call returns false and the budget
        // refills, so with 5, every sixth call returns false. A maxLoads of 0 or less always
        // returns false.
        if (maxLoads > 0) {
            if (loadsLeft == 0) {
                loadsLeft = maxLoads;
                return false;
            } else {
                loadsLeft--;
                return interstitialAd.isLoaded();
            }
        }
        return false;
    }

    public void showAd() {
        interstitialAd.show();
    }
}
