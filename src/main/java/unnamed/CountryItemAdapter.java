/*
 * Binds CountryItem values into the country spinner's row layout through the shared base spinner
 * adapter, showing an icon, a name and a count.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CountryItemAdapter extends BaseSpinnerAdapter<CountryItem> {

  public CountryItemAdapter(Context context, List<CountryItem> items) {
    super(context, AppResources.LayoutIds.search_filter_country_spinner_item, items);
  }

  @Override
  protected void bindView(View view, CountryItem item) {
    // The row layout must contain iv_icon, tv_name and tv_count, or the casts and setText calls
    // below fail.
    ImageView icon = (ImageView) view.findViewById(AppResources.Ids.iv_icon);
    TextView nameTextView = (TextView) view.findViewById(AppResources.Ids.tv_name);
    TextView countTextView = (TextView) view.findViewById(AppResources.Ids.tv_count);

    // An icon is requested only for a non-null, non-empty URL. Picasso loads it asynchronously and
    // applies CropTransformation, then RoundedCornerTransformation, in that order. Otherwise the
    // ImageView is left as it was.
    if (item.getIconUrl() != null && !item.getIconUrl().isEmpty()) {
      Picasso.with(icon.getContext())
          .load(item.getIconUrl())
          .transform(new CropTransformation())
          .transform(new RoundedCornerTransformation())
          .into(icon);
    }

    nameTextView.setText(item.getName());
    countTextView.setText(item.getCount());
  }
}
