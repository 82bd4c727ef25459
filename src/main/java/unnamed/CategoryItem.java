/*
 * Wraps a category and exposes its id and title for display. Equality and hash code come from the
 * wrapped category, so two items over equal categories count as the same.
 */
package unnamed;

public class CategoryItem {
  private Category category;

  public CategoryItem(Category category) {
    this.category = category;
  }

  public long getCategoryId() {
    return category.getCategoryId();
  }

  public String getTitle() {
    return category.getTitle();
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    CategoryItem that = (CategoryItem) o;
    // Two items with null categories are equal; a null one and a non-null one are not.
    return category != null ? category.equals(that.category) : that.category == null;
  }

  @Override public int hashCode() {
    return category != null ? category.hashCode() : 0;
  }

  @Override public String toString() {
    return "CategoryItem{" +
        "category=" + category +
        '}';
  }
}
