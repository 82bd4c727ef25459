/*
 * Holds one progress value. Equality and hash depend only on that value, so two states with the
 * same value compare equal.
 */
package unnamed;

public class RegistrationState {

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegistrationState that = (RegistrationState) o;

        return value == that.value;

    }

    @Override
    public int hashCode() {
        return value;
    }
}
