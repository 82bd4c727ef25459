package unnamed;

public enum MarketTexts implements ValueSink {
    TOUCH_AGAIN_TO_EXIT;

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
