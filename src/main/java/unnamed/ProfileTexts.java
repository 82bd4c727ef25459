package unnamed;

public enum ProfileTexts implements ValueSink {
    FEMALE, LATER, LIKE_VOTE, MALE, NO, PROFILE, UNKNOWN, YEAR_OF_BIRTH, YES;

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
