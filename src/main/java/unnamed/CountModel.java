package unnamed;

/**
 * The number a counter bubble shows.
 */
public class CountModel {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
