/*
 * Chat view contract: a message list goes in, route events go back, plus send and loading state.
 */
package unnamed;

import java.util.List;

public interface ChatView3 extends TtsActions,
        Converter<List<MessageItem>, PrivateChatRouteData> {
    void setSendEnabled(boolean enabled);

    void setLoading(boolean loading);
}
