package unnamed;

public enum PhotoUiText implements ValueSink {
    CHOOSE_PHOTO, MODERATION, UPLOAD;

    private String value;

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
