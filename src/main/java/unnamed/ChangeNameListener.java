/*
 * Entry point a view calls to submit an edited name, birth year and gender.
 */
package unnamed;

public interface ChangeNameListener {
    void submitChange(String name, Integer birthday, Integer gender);
}
