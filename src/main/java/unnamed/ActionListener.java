/*
 * Fixes Converter's types so listeners take Object in convert and VoteAction in convertBack.
 */
package unnamed;

public interface ActionListener extends Converter<Object, VoteAction> {

}
