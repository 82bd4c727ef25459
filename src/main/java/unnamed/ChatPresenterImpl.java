/*
 * Keeps chat state and pushes it to a ChatView3 as numbered PrivateChatRouteData events. The state
 * is the messages, the loading and send flags, and one undelivered event. The view may be absent:
 * state changes are still recorded, and bindView replays the list, the flags and any pending event
 * once a view is set. Speech requests skip texts ending in .jpg, strip links, and hand plain text
 * to the PhotoRequests instance under the "private_chat" tag.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatPresenterImpl implements ChatView2 {
    private ChatView3 view;
    /**
     * The same list object goes to the view in bindView, so later adds are visible there;
     * copy-on-write lets the view iterate while items are added.
     */
    private CopyOnWriteArrayList<MessageItem> messages = new CopyOnWriteArrayList<>();
    private boolean loading;
    private boolean sendEnabled = true;
    /**
     * Only attachment requests and send errors are held here while no view is set; bindView
     * delivers the event once and then clears it.
     */
    private PrivateChatRouteData pendingEvent;

    private PhotoRequests speech;

    public void setView(ChatView3 view) {
        this.view = view;
    }

    public void setSpeech(PhotoRequests speech) {
        this.speech = speech;
    }

    public void bindView() {
        if (view != null) {
            view.convert(messages);
            view.setLoading(loading);
            view.setSendEnabled(sendEnabled);

            if (pendingEvent != null) {
                view.convertBack(pendingEvent);
                pendingEvent = null;
            }
        }
    }

    @Override
    public void showProgress() {
        sendEnabled = false;
        loading = true;

        if (view != null) {
            view.setLoading(true);
            view.setSendEnabled(sendEnabled);
        }
    }

    @Override
    public void hideProgress() {
        sendEnabled = true;
        loading = false;

        if (view != null) {
            view.setLoading(false);
            view.setSendEnabled(sendEnabled);
        }
    }

    @Override
    public void showWelcome() {
        if (view != null) {
            // Code 7, which ChatFragment routes to the level-up screen; it is dropped when no view
            // is set.
            view.convertBack(new PrivateChatRouteData(7, null));
        }
    }

    @Override
    public void requestAttachment() {
        pendingEvent = new PrivateChatRouteData(8, "");
        if (view != null) {
            view.convertBack(pendingEvent);
            pendingEvent = null;
        }
    }

    @Override
    public void clear() {
        // Code 2 then tells the view to rebuild all rows from the emptied list.
        messages.clear();

        if (view != null) {
            view.convertBack(new PrivateChatRouteData(2, null));
        }
    }

    /**
     * After this, every method that touches messages or speech throws, so nothing may call
     * in afterwards.
     */
    public void destroy() {
        // The tag must match the one that speakNow and speakQueued use, so only this chat's speech
        // is cancelled.
        speech.cancelSpeech("private_chat");
        speech = null;
        view = null;
        messages = null;
        pendingEvent = null;
    }

    @Override
    public void addMessage(final Message message) {
        MessageItem item = new MessageItem(message);
        // Emits code 1 to refresh, then 6 for an incoming item or 3 for an outgoing one;
        // ChatFragment plays a sound on 6 and clears the text box on 3.
        messages.add(item);

        if (view != null) {
            view.convertBack(new PrivateChatRouteData(1, null));
            if (item.isIncoming()) {
                view.convertBack(new PrivateChatRouteData(6, null));
            } else {
                view.convertBack(new PrivateChatRouteData(3, null));
            }
        }
    }

    @Override
    public void speakNow(Message message) {
        // Texts ending in .jpg in any case, with at least one character before the dot, are not
        // spoken: "a.JPG" is skipped, while ".jpg" is spoken.
        if (!message.getImText().matches("^.+\\.(([jJ][pP][gG]))$")) {
            // Links are stripped before speaking, so only the surrounding words are read.
            MessageItem item = MessageLinkHelper.containsLink(message.getImText()) ?
                    new MessageItem(message.withImText(MessageLinkHelper.stripLinks(message.getImText()))) : new MessageItem(message);
            speech.speakNow(item.getPlainText(), "private_chat", new UtteranceCallbackAdapter() {
                @Override
                protected TtsActions getActions() {
                    // TTS problems go to whatever view is set when the callback fires, not when
                    // speaking started.
                    return view;
                }
            });
        }
    }

    @Override
    public void speakQueued(Message message) {
        if (!message.getImText().matches("^.+\\.(([jJ][pP][gG]))$")) {
            MessageItem item = MessageLinkHelper.containsLink(message.getImText()) ?
                    new MessageItem(message.withImText(MessageLinkHelper.stripLinks(message.getImText()))) : new MessageItem(message);
            // Same filtering as speakNow, but the text is queued behind what is being spoken.
            speech.speakQueued(item.getPlainText(), "private_chat", new UtteranceCallbackAdapter() {
                @Override
                protected TtsActions getActions() {
                    return view;
                }
            });
        }
    }

    @Override
    public void showError(final int error) {
        // Only error code 0 is shown; any other code is ignored.
        if (error == 0) {
            pendingEvent = new PrivateChatRouteData(5, UiText.MESSAGE_NOT_SEND.getValue());
            if (view != null) {
                view.convertBack(pendingEvent);
                pendingEvent = null;
            }
        }
    }

    @Override
    public void showMessages(final List<Message> list) {
        // All messages are added before a single code 1 refresh, rather than one event per
        // message.
        for (Message item : list) {
            messages.add(new MessageItem(item));
        }

        if (view != null) {
            view.convertBack(new PrivateChatRouteData(1, null));
        }
    }
}
