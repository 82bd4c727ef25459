/*
 * Router that can also ask for one list row, by adapter position, to be refreshed.
 */
package unnamed;

public interface ProfileAdapterCallback extends ProfileRouter2 {

    void update(int adapterPosition);
}
