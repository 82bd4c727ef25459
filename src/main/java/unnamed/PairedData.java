/*
 * A generic holder for two values of possibly different types. Both values stay null with the
 * no-arg constructor, and only the two-argument constructor sets them. Equality and hashing treat
 * null as equal to null.
 */
package unnamed;

public class PairedData<L, R> {
    private L left = null;
    private R right = null;

    public PairedData() {}

    public PairedData(L left, R right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PairedData pair = (PairedData) o;

        if (left != null ? !left.equals(pair.left) : pair.left != null) return false;
        return right != null ? right.equals(pair.right) : pair.right == null;

    }

    @Override
    public int hashCode() {
        // Combines the two hashes as 31*left+right, so swapping the two values usually changes the
        // hash.
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (right != null ? right.hashCode() : 0);
        return result;
    }

    public L getLeft() {
        return left;
    }

    public R getRight() {
        return right;
    }

    @Override
    public String toString() {
        return "PairedData{" +
                "leftData=" + left +
                ", rightData=" + right +
                '}';
    }
}
