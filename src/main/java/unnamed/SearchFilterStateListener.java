/*
 * Names the Converter pairing of view state and route data used throughout the filter.
 */
package unnamed;

interface SearchFilterStateListener extends Converter<SearchFilterViewState, SearchFilterRouteData> {

}
