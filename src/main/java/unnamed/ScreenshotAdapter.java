/*
 * Keeps its own copy of the URL list and binds each position to a plain ImageView created in code,
 * which Picasso fills from that position's URL.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of an app's screenshots, loaded from their URLs.
 */
public class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.Shot> {
  private final List<String> screenshots = new ArrayList<>();

  public void setScreenshots(List<String> screenshots) {
    this.screenshots.clear();
    // The entries are copied, so later changes to the caller's list reach the adapter only on the
    // next call.
    this.screenshots.addAll(screenshots);
    notifyDataSetChanged();
  }

  @Override public Shot onCreateViewHolder(ViewGroup parent, int viewType) {
    ImageView image = new ImageView(parent.getContext());
    image.setAdjustViewBounds(true);
    // The height matches the strip; with adjustViewBounds, the width follows the image's aspect
    // ratio.
    image.setLayoutParams(new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    return new Shot(image);
  }

  @Override public void onBindViewHolder(Shot holder, int position) {
    // Picasso cancels any earlier request on a recycled ImageView, so a late image for an old
    // position does not land in it.
    Picasso.with(holder.itemView.getContext()).load(screenshots.get(position))
        .into((ImageView) holder.itemView);
  }

  @Override public int getItemCount() {
    return screenshots.size();
  }

  static class Shot extends RecyclerView.ViewHolder {
    Shot(ImageView image) {
      super(image);
    }
  }
}
