/*
 * View contract: states arrive through convert, route data through convertBack.
 */
package unnamed;

public interface WatchVideoView extends Converter {
}
