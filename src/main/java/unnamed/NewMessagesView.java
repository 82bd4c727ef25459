package unnamed;

import java.util.List;

/**
 * Contract of the new messages list view.
 */
public interface NewMessagesView extends Converter<List<ConversationController>, Object> {

    void setDeleteEnabled(boolean value);

    /**
     * Sent once the list has no items left. The dialog closes itself in response.
     */
    void onCleared();

    void onItemInserted(ConversationController item);

    void setEmptyVisible(boolean value);

    void setListVisible(boolean value);

    void removeItem(final int position);

}
