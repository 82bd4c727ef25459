/*
 * Wraps MessagePresenter.sendMessage so that each successful send stores the user level in
 * ApiClient.apiSecret before the caller's callback runs; errors pass through unchanged.
 */
package unnamed;

public class RoomInfoStore extends MessagePresenter<Message, ImMessageContent> {

    public RoomInfoStore(Class<ImMessageContent> type) {
        super(type);
    }

    @Override
    public void sendMessage(String text, final String uuid, final Integer timeStamp, final BidirectionalCallbacks.Callback2<SendMessageResponse, Integer> callback) {
        super.sendMessage(text, uuid, timeStamp, new BidirectionalCallbacks.Callback2<SendMessageResponse, Integer>() {
            @Override
            public void onFirst(SendMessageResponse object) {
                notifySuccess(object);
            }

            @Override
            public void onSecond(Integer i) {
                notifyError(i);
            }

            private void notifySuccess(SendMessageResponse object) {
                // The level is stored as its decimal string, so level 12 becomes "12", before the
                // caller hears of success.
                ApiClient.apiSecret = String.valueOf(object.getUserLevel());
                callback.onFirst(object);
            }

            private void notifyError(Integer i) {
                callback.onSecond(i);
            }
        });
    }
}
