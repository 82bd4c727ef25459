/*
 * Binds LanguageItem values into the language spinner's row layout, showing only a name and a
 * count.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class LanguageItemAdapter extends BaseSpinnerAdapter<LanguageItem> {

  public LanguageItemAdapter(Context context, List<LanguageItem> items) {
    super(context, AppResources.LayoutIds.search_filter_language_spinner_item, items);
  }

  /**
   * The row layout must provide tv_name and tv_count. The count string is shown exactly as the
   * model formatted it.
   */
  @Override
  protected void bindView(View view, LanguageItem item) {
    TextView nameTextView = (TextView) view.findViewById(AppResources.Ids.tv_name);
    TextView countTextView = (TextView) view.findViewById(AppResources.Ids.tv_count);

    nameTextView.setText(item.getName());
    countTextView.setText(item.getCount());
  }
}
