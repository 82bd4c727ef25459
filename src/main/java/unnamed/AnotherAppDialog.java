/*
 * A yes/no dialog that cannot be canceled and shows the another-app recommendation text. Yes tries
 * a rewarded video first, then an interstitial ad, and tells the listener there was nothing to
 * show if neither is loaded. No goes straight to the listener. The listener is optional and is set
 * from outside.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class AnotherAppDialog extends DialogFragment {
  private Listener listener;

  /**
   * Called when the dialog closes without showing any ad, either because the user refused or
   * because no ad was ready.
   */
  public interface Listener {
    public void nothingToShow();
  }

  private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
    @Override public void onClick(DialogInterface dialog, int which) {
          // One listener serves both buttons, so which tells them apart. Other values, such as the
          // neutral button, match no case and do nothing.
          switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
          // Rewarded video comes first: when both ad types are loaded, only the video is shown.
          if (RewardedVideoManager.INSTANCE.isLoaded()) {
            RewardedVideoManager.INSTANCE.show();
          } else if (InterstitialAdManager.INSTANCE.isLoaded()) {
            InterstitialAdManager.INSTANCE.showAd();
          } else {
            if (listener != null) {
              listener.nothingToShow();
            }
          }
          break;
        case DialogInterface.BUTTON_NEGATIVE:
          if (listener != null) {
            listener.nothingToShow();
          }
          break;
      }
    }
  };

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override @NonNull public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new AlertDialog.Builder(getContext())
        .setMessage(AppRecommendation.ANOTHER_APP_RECOMENDATION.getValue())
        .setPositiveButton(android.R.string.yes, clickListener)
        .setNegativeButton(android.R.string.no, clickListener)
        .create();
  }

  @Nullable
  @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // With cancelation off, the back key and outside touches cannot close the dialog. Only the two
    // buttons end it, so the listener hears about every way out that shows no ad.
    setCancelable(false);
    return super.onCreateView(inflater, container, savedInstanceState);
  }
}
