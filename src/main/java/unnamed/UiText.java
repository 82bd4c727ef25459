/*
 * Keys of texts supplied at run time. Each constant holds one mutable string, filled through
 * ValueSink.setValue and read with getValue. Because enum constants are single instances, a value
 * set once is seen everywhere in the process.
 */
package unnamed;

public enum UiText implements ValueSink {
    ADD_COMMENT, AGE, ALL_USERS_COUNT, ALL_VIDEO, ANY_CITY, ANY_COUNTRY, ANY_LANGUAGE, ATTACH_PHOTO,
    BLOCKED_LIST, BLOCK_PERSON, CHAT, CHAT_SETTINGS, DELETE_ALL_FRIENDS, DELETE_ALL_MESSAGES,
    DELETE_FROM_FRIENDS, DELIVERED, DONE, FEMALE, GENDER, IM_TEXT, MALE, MESSAGE_NOT_SEND,
    NAME_CONTAIN, NEW_MESSAGES, NO, NOT_FOUND, NOW_CHATTING_WITH, NOW_CHATTING_WITH_YOU,
    ONLY_FRIENDS, POPULARITY, PROFILE, REPORT_ABUSE, RESET, SEARCH, SELECT_USER, SENT_YOU_MESSAGE,
    SHARED_PHOTO, UNBLOCK_PERSON, USERS, USER_IS_FEMALE, VOICE_IN_NOTIFICATION, WRONG_GENDER, YES;

    private String value;

    /**
     * Returns null until a non-null value has been set; callers that concatenate it, such as the
     * user count labels, then show "null".
     */
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(String value) {
        // The server sends no text for this key: the previous value stays.
        if (value != null) {
            this.value = value;
        }
    }
}
