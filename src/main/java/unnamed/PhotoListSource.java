/*
 * Source of photo pages; results return through Callback2 as a list or Integer error code.
 */
package unnamed;

import java.util.List;

public interface PhotoListSource extends BidirectionalCallbacks {
	void fetchPhotos(String userId, Integer limit, Integer startFrom, Integer photoSize, Callback2<List<Photo>, Integer> callbacks);
}
