/*
 * Binds GenderItem values into the gender spinner's row layout through the shared base spinner
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class GenderItemAdapter extends BaseSpinnerAdapter<GenderItem> {

  public GenderItemAdapter(Context context, List<GenderItem> items) {
    super(context, AppResources.LayoutIds.search_filter_gender_spinner_item, items);
  }

  /**
   * Sets the label, then handles the icon. A resource id of 0 clears the icon; any other id is
   * inflated as a vector drawable with no theme. So the label-only first row shows text alone.
   */
  @Override
  protected void bindView(View view, GenderItem item) {
    final TextView nameTextView = (TextView) view.findViewById(AppResources.Ids.tv_name);
    final ImageView iconImageView = (ImageView) view.findViewById(AppResources.Ids.iv_icon);

    nameTextView.setText(item.getName());
    iconImageView.setImageDrawable(item.getIconRes() == 0 ? null :
        VectorDrawableCompat.create(view.getContext().getResources(), item.getIconRes(), null));
  }
}
