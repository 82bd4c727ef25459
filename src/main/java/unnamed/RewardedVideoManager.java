/*
 * Process-wide holder of one rewarded video ad. initialize binds it to a context and an ad unit
 * and starts loading, show plays the ad if it is loaded, and failed loads are retried after a
 * delay. isLoaded and show need initialize to have run first.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public enum RewardedVideoManager {
  INSTANCE;

  private RewardedVideoAd rewardedAd;
  private String adUnitId;
  private AdRequest adRequest;
  /**
   * Delay between reload attempts in seconds; 20 gives 20000 ms.
   */
  private int reloadDelaySeconds = 20;
  /**
   * Attempts left in the current retry run, reset to maxRetries when an ad opens.
   */
  private int retriesLeft = 5;
  private int maxRetries = 5;

  private RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
    @Override public void onRewarded(RewardItem rewardItem) {

    }

    @Override public void onRewardedVideoAdLeftApplication() {

    }

    @Override public void onRewardedVideoAdClosed() {

    }

    @Override public void onRewardedVideoAdFailedToLoad(int i) {
      onLoadFailed(i);
    }

    @Override public void onRewardedVideoAdLoaded() {

    }

    @Override public void onRewardedVideoAdOpened() {
      // Start loading the next ad as soon as this one opens
      retriesLeft = maxRetries;
      loadAd();
    }

    @Override public void onRewardedVideoStarted() {

    }
  };

  /**
   * Created with the enum, so it posts to the looper of the thread that first touches INSTANCE.
   */
  Handler handler = new Handler();

  private void onLoadFailed(int error) {
    // Only internal-error and no-fill failures use up a retry; other codes reschedule without
    // counting down. With 5 and repeated no-fill, the count goes from 5 to 0 over five failures,
    // each one scheduling a reload, and the sixth failure schedules nothing.
    if (retriesLeft > 0) {
      if (error == AdRequest.ERROR_CODE_INTERNAL_ERROR || error == AdRequest.ERROR_CODE_NO_FILL) {
        retriesLeft--;
      }
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          loadAd();
        }
      }, reloadDelaySeconds * 1000);
    }
  }

  private void loadAd() {
    // Skips the request while an ad is already loaded.
    if (!rewardedAd.isLoaded()) {
      // Uses the stored request, or a default one when none is set.
      rewardedAd.loadAd(adUnitId, adRequest == null ? new AdRequest.Builder().build() : adRequest);
    }
  }

  public void setReloadDelaySeconds(int reloadDelaySeconds) {
    this.reloadDelaySeconds = reloadDelaySeconds;
  }

  public void setMaxRetries(int maxRetries) {
    // Also resets the current count, so a run already in progress gets the new budget.
    this.retriesLeft = maxRetries;
    this.maxRetries = maxRetries;
  }

  public void initialize(Context context, String unitId) {
    rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
    rewardedAd.setRewardedVideoAdListener(adListener);
    adUnitId = unitId;
    loadAd();
  }

  public boolean isLoaded() {
    return rewardedAd.isLoaded();
  }

  public void show() {
    if (rewardedAd.isLoaded()) {
      rewardedAd.show();
    }
  }
}
