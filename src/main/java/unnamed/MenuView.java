/*
 * Menu screen contract: receives the item holder or an integer code through Converter.
 */
package unnamed;

public interface MenuView extends Converter<ItemListHolder, Integer> {
}
