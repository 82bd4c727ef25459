/*
 * A view receives user state through convert and coded route events through convertBack.
 */
package unnamed;

public interface ChatInformationView extends Converter<ChatInformationState, ChatInformationRouteData> {
}
