/*
 * A pager adapter that makes one page fragment per category and titles each page with the category
 * title.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MarketPagerAdapter extends FragmentPagerAdapter {
  private List<CategoryItem> items = new ArrayList<>();

  public MarketPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  /**
   * Copies the given items into its own list, so later changes to the caller's list do not alter
   * the pages until the next call.
   */
  public void setItems(List<CategoryItem> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Fragment getItem(int position) {
    // The key is the title followed by the id, so title "Games" with id 12 gives "Games12".
    return CategoryPages.forCategory(items.get(position).getCategoryId())
        .withKey(items.get(position).getTitle() + items.get(position).getCategoryId());
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return items.get(position).getTitle();
  }
}
