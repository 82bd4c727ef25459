/*
 * Paging contract: set a page size, then request pages by item offset.
 */
package unnamed;

public interface PagingListener {
    void setPageSize(int pageSize);

    void loadPage(int offset);
}
